/*
 * Holds a list of per-user entries in ListBean plus one UserInfoBean for a single user. Both
 * nested types carry sex, tx_pic and user_account strings and add fields of their own.
 */
package com.cq.cbcm.model;

import java.util.List;

public class GetTopInfo
{

    /**
     * Null until setList is called; getList returns the stored list itself.
     */
    private List<ListBean> list;
    /**
     * A single entry, separate from the list above; nothing here checks that it also appears in
     * the list.
     */
    private UserInfoBean user_info;

    public GetTopInfo()
    {
    }

    public List<ListBean> getList()
    {
        return list;
    }

    public UserInfoBean getUser_info()
    {
        return user_info;
    }

    public void setList(List<ListBean> list)
    {
        this.list = list;
    }

    public void setUser_info(UserInfoBean user_info)
    {
        this.user_info = user_info;
    }

    /**
     * One list entry; all five fields are strings, including num and top_num, so comparing them
     * orders text, not numbers: "10" sorts before "9".
     */
    public static class ListBean
    {

        private String num;
        private String sex;
        private String top_num;
        /**
         * tx_pic is held as a plain string with no check on its form.
         */
        private String tx_pic;
        private String user_account;

        /**
         * Getters return fields as set, null for any never assigned.
         */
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

        public ListBean()
        {
        }
    }

    /**
     * The single user's record; all_num, percent and user_top are likewise strings, and percent is
     * stored as given with no range check.
     */
    public static class UserInfoBean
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

        public UserInfoBean()
        {
        }
    }
}
