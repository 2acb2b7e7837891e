/*
 * Holds one withdrawal entry made of an amount, a status code with its display name, a creation
 * time, a payout method and a withdrawal number, all as mutable strings. The status code and its
 * name are set independently, so nothing keeps them matching.
 */
package com.cq.cbcm.model;

public class WithdrawRecord {

    /**
     * 提现金额
     */
    private String cash;

    /**
     * 提现状态
     */
    private String cash_status;

    /**
     * 提现状态名称
     */
    private String cash_status_name;

    /**
     * 创建时间
     */
    private String ctime;

    /**
     * 提现方式
     */
    private String pay_type;

    /**
     * 提现编号
     */
    private String withdraw_number;

    /**
     * The amount is text. Summing records means parsing each one, for example "5.00" plus "2.50"
     * gives 7.50, with null and malformed text left to the caller.
     */
    public String getCash() {
        return cash;
    }

    public String getCash_status() {
        return cash_status;
    }

    public String getCash_status_name() {
        return cash_status_name;
    }

    public String getCtime() {
        return ctime;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getWithdraw_number() {
        return withdraw_number;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public void setCash_status(String cash_status) {
        this.cash_status = cash_status;
    }

    /**
     * Set independently of cash_status, so callers that change the status must update this name
     * themselves.
     */
    public void setCash_status_name(String cash_status_name) {
        this.cash_status_name = cash_status_name;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setWithdraw_number(String withdraw_number) {
        this.withdraw_number = withdraw_number;
    }
}
