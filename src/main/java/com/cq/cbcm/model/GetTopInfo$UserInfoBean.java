package com.cq.cbcm.model;

/**
 * The current user's own figures in the top list response; the counts and the percent are held as
 * strings.
 */
public class GetTopInfo$UserInfoBean
{

    private String all_num;
    private String percent;
    private String sex;
    private String tx_pic;
    private String user_account;
    private String user_top;

    public String getAll_num()
    {
        return all_num;
    }

    public String getPercent()
    {
        return percent;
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

    public String getUser_top()
    {
        return user_top;
    }

    public void setAll_num(String all_num)
    {
        this.all_num = all_num;
    }

    public void setPercent(String percent)
    {
        this.percent = percent;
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

    public void setUser_top(String user_top)
    {
        this.user_top = user_top;
    }

    public GetTopInfo$UserInfoBean()
    {
    }
}
