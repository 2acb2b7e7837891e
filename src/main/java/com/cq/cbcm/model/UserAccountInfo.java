/*
 * Holds one user's account snapshot as mutable string properties plus a nested level record, each
 * reached only through its own getter and setter pair. Nothing here parses, checks or derives
 * values. Balances, totals, flags and experience are all kept as text, so any arithmetic or
 * comparison is left to the caller after conversion. The level type is a non-static inner class,
 * so a level instance can only be created through an existing UserAccountInfo, as in account.new
 * level(), and is then attached with setLevel.
 */
package com.cq.cbcm.model;

/**
 * 类描述：用户信息
 */
public class UserAccountInfo {

    /**
     * level
     */
    private level level;

    /**
     * 当前经验值
     */
    private String empiric_value;

    /**
     * 邀请码
     */
    private String invite_code;

    /**
     * 手机号
     */
    private String mobile;

    /**
     * 手机账号是否认证
     */
    private String mobile_verify;

    /**
     * This getter sits above the field it reads, which is allowed because Java resolves fields by
     * name wherever they are declared. It returns whatever setNewhand_task last stored, or null if
     * that was never called.
     */
    public String getNewhand_task() {
        return newhand_task;
    }

    /**
     * Stores the switch value exactly as given, with no check on its content; passing null clears
     * it.
     */
    public void setNewhand_task(String newhand_task) {
        this.newhand_task = newhand_task;
    }

    /**
     * 新手任务开关
     */
    private String newhand_task;

    /**
     * 微信open_id
     */
    private String open_id;

    /**
     * 上级邀请账号
     */
    private String parent_id;

    /**
     * 用户账户余额
     */
    private String remainder;

    /**
     * 性别
     */
    private String sex;

    /**
     * 用户账号状态
     */
    private String status;

    /**
     * 个人总收益
     */
    private String total_income;

    /**
     * 累计提现
     */
    private String total_withdraw;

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
     * Returns the attached level object itself, not a copy, so changes made through its setters
     * are seen by every holder of this account.
     */
    public level getLevel() {
        return level;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMobile_verify() {
        return mobile_verify;
    }

    public String getOpen_id() {
        return open_id;
    }

    public String getParent_id() {
        return parent_id;
    }

    /**
     * Balance comes back as the stored text. A caller needing a number must parse it, for example
     * "12.50" into 12.50, and must handle null or non-numeric text itself.
     */
    public String getRemainder() {
        return remainder;
    }

    public String getSex() {
        return sex;
    }

    public String getStatus() {
        return status;
    }

    public String getTotal_income() {
        return total_income;
    }

    public String getTotal_withdraw() {
        return total_withdraw;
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

    /**
     * Replaces the level reference; passing null detaches it, after which getLevel returns null.
     */
    public void setLevel(level level) {
        this.level = level;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobile_verify(String mobile_verify) {
        this.mobile_verify = mobile_verify;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    /**
     * No rounding or format check is applied, so "12.5" and "12.50" are kept as different strings.
     */
    public void setRemainder(String remainder) {
        this.remainder = remainder;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotal_income(String total_income) {
        this.total_income = total_income;
    }

    public void setTotal_withdraw(String total_withdraw) {
        this.total_withdraw = total_withdraw;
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

    /**
     * 等级信息
     */
    public class level {

        /**
         * 升级条件
         */
        private String condition;

        /**
         * 当前经验
         */
        private String empiric;

        /**
         * 等级
         */
        private String level;

        /**
         * 等级名称
         */
        private String name;

        /**
         * 升级所需经验值
         */
        private String next_empiric;

        /**
         * 等级备注
         */
        private String remark;

        /**
         * 等级奖励
         */
        private String reward;

        public String getCondition() {
            return condition;
        }

        public String getEmpiric() {
            return empiric;
        }

        /**
         * Inside this class the name level refers to the inner String field, which shadows the
         * outer field of type level. This returns the level text, not a level object.
         */
        public String getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        /**
         * Kept separately from empiric, and no progress is computed here. To get the remaining
         * points from "30" and "100", a caller must parse both and subtract, giving 70.
         */
        public String getNext_empiric() {
            return next_empiric;
        }

        public String getRemark() {
            return remark;
        }

        public String getReward() {
            return reward;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        public void setEmpiric(String empiric) {
            this.empiric = empiric;
        }

        /**
         * Shares its name with the outer setLevel but takes a String, so it only sets this
         * record's own level text.
         */
        public void setLevel(String level) {
            this.level = level;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNext_empiric(String next_empiric) {
            this.next_empiric = next_empiric;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setReward(String reward) {
            this.reward = reward;
        }
    }
}
