package com.cq.cbcm.model;

/**
 * One entry in the top list; all fields, including the counts, are strings.
 */
public class GetTopInfo$ListBean
{

    private String num;
    private String sex;
    private String top_num;
    private String tx_pic;
    private String user_account;

    public String getNum()
    {
        return num;
    }

    public String getSex()
    {
        return sex;
    }

    public String getTop_num()
    {
        return top_num;
    }

    public String getTx_pic()
    {
        return tx_pic;
    }

    public String getUser_account()
    {
        return user_account;
    }

    public void setNum(String num)
    {
        this.num = num;
    }

    public void setSex(String sex)
    {
        this.sex = sex;
    }

    public void setTop_num(String top_num)
    {
        this.top_num = top_num;
    }

    public void setTx_pic(String tx_pic)
    {
        this.tx_pic = tx_pic;
    }

    public void setUser_account(String user_account)
    {
        this.user_account = user_account;
    }

    public GetTopInfo$ListBean()
    {
    }
}
