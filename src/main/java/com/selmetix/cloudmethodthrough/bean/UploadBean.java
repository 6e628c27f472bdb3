/*
 * Holds the installed version string sent when asking the server whether an update exists.
 */
package com.selmetix.cloudmethodthrough.bean;

/**
 * 检查更新请求参数: the installed versionName, e.g. "1.2.3".
 */
public class UploadBean {
    private String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
