/*
 * Wraps one phone string with accessors and a toString that quotes it, which gives
 * MessageBean{phone='null'} when the phone is unset.
 */
package com.selmetix.cloudmethodthrough.bean;

public class MessageBean {
    private String phone;

    @Override
    public String toString() {
        return "MessageBean{" +
                "phone='" + phone + '\'' +
                '}';
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
