package com.selmetix.cloudmethodthrough.bean;

/**
 * The pay order string the server answers, handed to the pay channel.
 */
public class RequestPayBean {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
