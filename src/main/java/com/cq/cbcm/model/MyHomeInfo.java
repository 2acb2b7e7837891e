/*
 * Holds seventeen string fields about one user, from account and name fields to level, empiric and
 * message count values, each with a getter and a setter. No field is initialized, so any value
 * never set reads as null. No field is checked or converted; the object stores whatever strings it
 * is given.
 */
package com.cq.cbcm.model;

public class MyHomeInfo
{

    /**
     * empiric and next_empiric are separate strings; nothing here relates one to the other.
     */
    private String empiric;
    /**
     * level, level_name and level_remark are set independently, so they agree only if the caller
     * sets them together.
     */
    private String level;
    private String level_name;
    private String level_remark;
    private String mobile;
    /**
     * mobile_verify is stored apart from mobile; setting the number does not change it.
     */
    private String mobile_verify;
    private String next_empiric;
    /**
     * noreadmsg_num is a string, so counting it up or comparing it as a number needs a parse
     * first; as text, "10" sorts before "9".
     */
    private String noreadmsg_num;
    private String open_id;
    /**
     * set_user_pwd is a String, not a boolean; any check on it is a text comparison.
     */
    private String set_user_pwd;
    private String sex;
    private String tx_pic;
    private String user_account;
    /**
     * user_id and user_account are two distinct fields; neither is derived from the other.
     */
    private String user_id;
    private String user_name;
    private String withdraw_msg;
    /**
     * zfb_account and open_id are plain strings with no format check.
     */
    private String zfb_account;

    public MyHomeInfo()
    {
    }

    public String getEmpiric()
    {
        return empiric;
    }

    public String getLevel()
    {
        return level;
    }

    public String getLevel_name()
    {
        return level_name;
    }

    public String getLevel_remark()
    {
        return level_remark;
    }

    public String getMobile()
    {
        return mobile;
    }

    public String getMobile_verify()
    {
        return mobile_verify;
    }

    public String getNext_empiric()
    {
        return next_empiric;
    }

    public String getNoreadmsg_num()
    {
        return noreadmsg_num;
    }

    public String getOpen_id()
    {
        return open_id;
    }

    public String getSet_user_pwd()
    {
        return set_user_pwd;
    }

    public String getSex()
    {
        return sex;
    }

    public String getTx_pic()
    {
        return tx_pic;
    }

    public String getUser_account()
    {
        return user_account;
    }

    public String getUser_id()
    {
        return user_id;
    }

    public String getUser_name()
    {
        return user_name;
    }

    public String getWithdraw_msg()
    {
        return withdraw_msg;
    }

    public String getZfb_account()
    {
        return zfb_account;
    }

    public void setEmpiric(String empiric)
    {
        this.empiric = empiric;
    }

    public void setLevel(String level)
    {
        this.level = level;
    }

    public void setLevel_name(String level_name)
    {
        this.level_name = level_name;
    }

    public void setLevel_remark(String level_remark)
    {
        this.level_remark = level_remark;
    }

    public void setMobile(String mobile)
    {
        this.mobile = mobile;
    }

    public void setMobile_verify(String mobile_verify)
    {
        this.mobile_verify = mobile_verify;
    }

    public void setNext_empiric(String next_empiric)
    {
        this.next_empiric = next_empiric;
    }

    public void setNoreadmsg_num(String noreadmsg_num)
    {
        this.noreadmsg_num = noreadmsg_num;
    }

    public void setOpen_id(String open_id)
    {
        this.open_id = open_id;
    }

    public void setSet_user_pwd(String set_user_pwd)
    {
        this.set_user_pwd = set_user_pwd;
    }

    public void setSex(String sex)
    {
        this.sex = sex;
    }

    public void setTx_pic(String tx_pic)
    {
        this.tx_pic = tx_pic;
    }

    public void setUser_account(String user_account)
    {
        this.user_account = user_account;
    }

    public void setUser_id(String user_id)
    {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name)
    {
        this.user_name = user_name;
    }

    public void setWithdraw_msg(String withdraw_msg)
    {
        this.withdraw_msg = withdraw_msg;
    }

    public void setZfb_account(String zfb_account)
    {
        this.zfb_account = zfb_account;
    }
}
