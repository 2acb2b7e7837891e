/*
 * Holds a user's profile details, such as age, area, birthday, income, education, interests, trade
 * and linked payment ids, as independent mutable strings. Each getter returns the last value its
 * setter stored, or null if it was never set. No field is checked, converted or derived from
 * another, so age and birthday are never reconciled.
 */
package com.cq.cbcm.model;

public class UserInfo {

    /**
     * 年龄
     */
    private String age;

    /**
     * 地区
     */
    private String area;

    /**
     * 生日
     */
    private String birthday;


    /**
     * 月收入
     */
    private String earnings;


    /**
     * 学历
     */
    private String education;


    /**
     * 兴趣爱好
     */
    private String interest;


    /**
     * 微信open_id
     */
    private String open_id;


    /**
     * 性别
     */
    private String sex;


    /**
     * 行业
     */
    private String trade;

    /**
     * 用户编号
     */
    private String user_account;


    /**
     * 支付宝账号
     */
    private String zfb_account;

    /**
     * Age is text, not a number. Comparing "9" with "10" as strings puts "10" first, so parse
     * before comparing and handle null.
     */
    public String getAge() {
        return age;
    }

    public String getArea() {
        return area;
    }

    /**
     * No date format is enforced here; the string comes back exactly as it was stored.
     */
    public String getBirthday() {
        return birthday;
    }

    /**
     * Monthly income is kept as text, with no currency or range check.
     */
    public String getEarnings() {
        return earnings;
    }

    public String getEducation() {
        return education;
    }

    public String getInterest() {
        return interest;
    }

    public String getOpen_id() {
        return open_id;
    }

    public String getSex() {
        return sex;
    }

    public String getTrade() {
        return trade;
    }

    public String getUser_account() {
        return user_account;
    }

    public String getZfb_account() {
        return zfb_account;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setEarnings(String earnings) {
        this.earnings = earnings;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setTrade(String trade) {
        this.trade = trade;
    }

    public void setUser_account(String user_account) {
        this.user_account = user_account;
    }

    public void setZfb_account(String zfb_account) {
        this.zfb_account = zfb_account;
    }
}
