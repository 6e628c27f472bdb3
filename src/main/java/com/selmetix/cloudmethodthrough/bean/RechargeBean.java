/*
 * Pairs an amount kept as a String, not a number, with a boolean flag; the only constructor
 * supplies both, so any arithmetic needs parsing first.
 */
package com.selmetix.cloudmethodthrough.bean;

public class RechargeBean {
    private String mMoney;
    private boolean mBoolean;

    public RechargeBean(String mMoney, boolean mBoolean) {
        this.mMoney = mMoney;
        this.mBoolean = mBoolean;
    }

    public String getmMoney() {
        return mMoney;
    }

    public void setmMoney(String mMoney) {
        this.mMoney = mMoney;
    }

    public boolean ismBoolean() {
        return mBoolean;
    }

    public void setmBoolean(boolean mBoolean) {
        this.mBoolean = mBoolean;
    }
}
