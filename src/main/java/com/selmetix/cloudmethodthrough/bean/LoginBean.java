package com.selmetix.cloudmethodthrough.bean;

/**
 * 登录请求参数. password is the upper-case MD5 of what the user typed.
 */
public class LoginBean {
    private String phone;
    private String password;
    private String deviceToken;
    private String rigisterid;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    /**
     * The push registration id; the key is spelled rigisterid.
     */
    public void setRigisterid(String rigisterid) {
        this.rigisterid = rigisterid;
    }
}
