/*
 * Holds a user's session and account details as mutable strings, covering identity and contact
 * fields, a token key and uid, money totals and the last login time. Nothing here issues, checks
 * or expires the token; getToken_key just returns what setToken_key stored. Unlike
 * UserAccountInfo, it carries no level object or verification flag.
 */
package com.cq.cbcm.model;

public class UserLoginInfo {

    /**
     * 当前用户经验
     */
    private String empiric_value;

    /**
     * 邀请码
     */
    private String invite_code;

    /**
     * 用户上次登录时间
     */
    private String last_login_time;

    /**
     * 手机号
     */
    private String mobile;

    /**
     * 微信开放号
     */
    private String open_id;

    /**
     * 用户账户余额
     */
    private String remainder;

    /**
     * token标记码
     */
    private String token_key;

    /**
     * 用户收益
     */
    private String total_income;

    /**
     * 累计提现
     */
    private String total_withdraw;

    /**
     * uid标记numid
     */
    private String uid;

    /**
     * 用户编号
     */
    private String user_account;

    /**
     * 用户昵称
     */
    private String user_name;

    /**
     * 支付宝账号
     */
    private String zfb_account;

    public String getEmpiric_value() {
        return empiric_value;
    }

    public String getInvite_code() {
        return invite_code;
    }

    /**
     * Returned as the stored text, with no time zone or format applied.
     */
    public String getLast_login_time() {
        return last_login_time;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOpen_id() {
        return open_id;
    }

    /**
     * The balance is stored on its own and is not computed from the income and withdrawal fields.
     * For example, income "100" and withdrawals "30" do not force a balance of "70".
     */
    public String getRemainder() {
        return remainder;
    }

    /**
     * Returns the token text exactly as set. The class holds no expiry or validity state, so a
     * caller cannot tell from this object whether the token is still usable.
     */
    public String getToken_key() {
        return token_key;
    }

    public String getTotal_income() {
        return total_income;
    }

    public String getTotal_withdraw() {
        return total_withdraw;
    }

    /**
     * The uid is kept apart from user_account, and neither value is derived from the other.
     */
    public String getUid() {
        return uid;
    }

    public String getUser_account() {
        return user_account;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getZfb_account() {
        return zfb_account;
    }

    public void setEmpiric_value(String empiric_value) {
        this.empiric_value = empiric_value;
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

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public void setRemainder(String remainder) {
        this.remainder = remainder;
    }

    public void setToken_key(String token_key) {
        this.token_key = token_key;
    }

    public void setTotal_income(String total_income) {
        this.total_income = total_income;
    }

    public void setTotal_withdraw(String total_withdraw) {
        this.total_withdraw = total_withdraw;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUser_account(String user_account) {
        this.user_account = user_account;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setZfb_account(String zfb_account) {
        this.zfb_account = zfb_account;
    }
}
