/*
 * Request that identifies the user to fetch by phone number alone.
 */
package com.selmetix.cloudmethodthrough.bean;

/**
 * 获取用户信息请求参数.
 */
public class UserBean {
    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
