/*
 * Holds a page of downline users made of two count strings and a list of VipInfo entries, one
 * entry per lower-level user. The outer object keeps the list reference it is given and never
 * counts the entries. As a result, count_n and count_y stay exactly as supplied and are not kept
 * in step with the list size. VipInfo is a non-static inner class, so entries can only be built
 * through an existing holder, as in holder.new VipInfo().
 */
package com.cq.cbcm.model;

import java.util.ArrayList;

public class UserDownLineVip {

    /**
     * count_n数量
     */
    private String count_n;

    /**
     * count_y
     */
    private String count_y;

    /**
     * 数据
     */
    private ArrayList<VipInfo> list;

    public String getCount_n() {
        return count_n;
    }

    public String getCount_y() {
        return count_y;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through the result changes
     * this object's data. It is null until setList is called.
     */
    public ArrayList<VipInfo> getList() {
        return list;
    }

    public void setCount_n(String count_n) {
        this.count_n = count_n;
    }

    public void setCount_y(String count_y) {
        this.count_y = count_y;
    }

    /**
     * Keeps the caller's list reference without copying it, so later changes the caller makes to
     * that list show up here too.
     */
    public void setList(ArrayList<VipInfo> list) {
        this.list = list;
    }

    /**
     * 下级用户信息
     */
    public class VipInfo {

        /**
         * 时间
         */
        private String ctime;

        /**
         * 是否VIP
         */
        private String is_active;

        /**
         * 是否认证
         */
        private String is_verify;

        /**
         * 下级人数
         */
        private String lower_num;

        /**
         * 手机号
         */
        private String mobile;

        /**
         * 头像
         */
        private String pic;

        /**
         * 性别
         */
        private String sex;

        /**
         * 总收益
         */
        private String total_income;

        /**
         * 用户编号
         */
        private String user_account;

        public String getCtime() {
            return ctime;
        }

        /**
         * The flag is stored as text, and its values are not interpreted anywhere in this class.
         */
        public String getIs_active() {
            return is_active;
        }

        public String getIs_verify() {
            return is_verify;
        }

        /**
         * The count of lower users is text; a caller totalling several entries must parse each
         * value and handle null.
         */
        public String getLower_num() {
            return lower_num;
        }

        public String getMobile() {
            return mobile;
        }

        public String getPic() {
            return pic;
        }

        public String getSex() {
            return sex;
        }

        /**
         * Income is returned as stored text and is not summed into the outer counts.
         */
        public String getTotal_income() {
            return total_income;
        }

        public String getUser_account() {
            return user_account;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public void setIs_active(String is_active) {
            this.is_active = is_active;
        }

        public void setIs_verify(String is_verify) {
            this.is_verify = is_verify;
        }

        public void setLower_num(String lower_num) {
            this.lower_num = lower_num;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setTotal_income(String total_income) {
            this.total_income = total_income;
        }

        public void setUser_account(String user_account) {
            this.user_account = user_account;
        }
    }
}
