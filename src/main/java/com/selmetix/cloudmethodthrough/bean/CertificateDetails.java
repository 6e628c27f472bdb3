/*
 * Wraps one record id string in a public field that also has a getter and a setter.
 */
package com.selmetix.cloudmethodthrough.bean;

public class CertificateDetails {
    public String recordid;

    public String getRecordid() {
        return recordid;
    }

    public void setRecordid(String recordid) {
        this.recordid = recordid;
    }
}
