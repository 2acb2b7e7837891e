/*
 * Wraps a single code string in a mutable holder with one getter and one setter.
 */
package com.cq.cbcm.model;

/**
 * 类描述：验证码
 */
public class VerificationCode {

    /**
     * 验证码
     */
    private String code_name;

    public String getCode_name() {
        return code_name;
    }

    public void setCode_name(String code_name) {
        this.code_name = code_name;
    }
}
