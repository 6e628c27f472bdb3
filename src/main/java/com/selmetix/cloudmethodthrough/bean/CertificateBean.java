/*
 * Declares code, msg and a nested RecordEvidenceBean.DataBean but no accessors, so only reflection
 * reaches them.
 */
package com.selmetix.cloudmethodthrough.bean;

public class CertificateBean {
    private int code;
    private String msg;
    private RecordEvidenceBean.DataBean data;
}
