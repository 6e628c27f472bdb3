/*
 * Pairs a contract string with a boolean flag; the only constructor sets both, and the setters can
 * change them later.
 */
package com.selmetix.cloudmethodthrough.bean;

public class ApplyEvidenceBean {
    private String mcontract;
    private boolean mboolean;

    /**
     * The class declares no no-argument constructor, so code calling new must supply both values.
     */
    public ApplyEvidenceBean(String mcontract, boolean mboolean) {
        this.mcontract = mcontract;
        this.mboolean = mboolean;
    }

    public String getMcontract() {
        return mcontract;
    }

    public void setMcontract(String mcontract) {
        this.mcontract = mcontract;
    }

    public boolean isMboolean() {
        return mboolean;
    }

    public void setMboolean(boolean mboolean) {
        this.mboolean = mboolean;
    }
}
