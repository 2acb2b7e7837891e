/*
 * Holds a smaller login result made of an invite code, last login time, mobile number, token key
 * and uid, all as mutable strings and without any account totals. Each getter returns what its
 * setter last stored, or null before any set.
 */
package com.cq.cbcm.model;

public class UserMsgLoginInfo {

    /**
     * 邀请码
     */
    private String invite_code;

    /**
     * 上次登录时间
     */
    private String last_login_time;

    /**
     * 手机号
     */
    private String mobile;

    /**
     * Token标记码
     */
    private String token_key;
    /**
     * 用户uid标记id
     */
    private String uid;

    public String getInvite_code() {
        return invite_code;
    }

    public String getLast_login_time() {
        return last_login_time;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * The token is held as plain text, with no expiry or validity tracked here.
     */
    public String getToken_key() {
        return token_key;
    }

    public String getUid() {
        return uid;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public void setLast_login_time(String last_login_time) {
        this.last_login_time = last_login_time;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setToken_key(String token_key) {
        this.token_key = token_key;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
