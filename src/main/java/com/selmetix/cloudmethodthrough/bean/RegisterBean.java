/*
 * Request for registering or resetting a password; any field not set stays null.
 */
package com.selmetix.cloudmethodthrough.bean;

/**
 * 注册 / 找回密码请求参数. Finding the password sends only phone, password and vcode.
 */
public class RegisterBean {
    private String phone;
    private String password;
    private String vcode;
    private String deviceToken;
    private String rigisterid;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    /**
     * rigisterid keeps the server's spelling of the key, so the field must not be renamed.
     */
    public void setRigisterid(String rigisterid) {
        this.rigisterid = rigisterid;
    }
}
