/*
 * Request holder for a phone number and its verification code; write-only, with setters and no
 * getters.
 */
package com.selmetix.cloudmethodthrough.bean;

/**
 * 校验验证码请求参数.
 */
public class CodeBean {
    private String phone;
    private String vcode;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }
}
