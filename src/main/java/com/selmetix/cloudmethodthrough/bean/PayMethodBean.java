/*
 * Holds a label string mPay, two ints micon and paymethod, and a boolean is_check, with accessors
 * for each.
 */
package com.selmetix.cloudmethodthrough.bean;

public class PayMethodBean {
    private String mPay;
    private int micon;
    private int paymethod;
    private boolean is_check;

    /**
     * The getter for is_check is named is_check(), not isIs_check or getIs_check.
     */
    public boolean is_check() {
        return is_check;
    }

    public void setIs_check(boolean is_check) {
        this.is_check = is_check;
    }

    /**
     * The constructor leaves is_check unset, so every new instance starts with it false until
     * setIs_check is called.
     */
    public PayMethodBean(String mPay, int micon, int paymethod) {
        this.mPay = mPay;
        this.micon = micon;
        this.paymethod = paymethod;
    }

    public String getmPay() {
        return mPay;
    }

    public void setmPay(String mPay) {
        this.mPay = mPay;
    }

    public int getMicon() {
        return micon;
    }

    public void setMicon(int micon) {
        this.micon = micon;
    }

    public int getPaymethod() {
        return paymethod;
    }

    public void setPaymethod(int paymethod) {
        this.paymethod = paymethod;
    }
}
