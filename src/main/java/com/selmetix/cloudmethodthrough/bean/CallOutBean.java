/*
 * Holds one call's time, caller, called and call400 strings and an isdelete int, with a toString
 * that prints every field.
 */
package com.selmetix.cloudmethodthrough.bean;

public class CallOutBean {
    /**
     * time is a long, and isdelete is an int that stays 0 until it is set.
     */
    private long time;
    private String caller;
    private String called;
    private String call400;
    private int isdelete;

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        // The string fields are wrapped in single quotes even when null, so an unset caller prints
        // as caller='null', while time and isdelete print bare.
        return "CallOutBean{" +
                "time=" + time +
                ", caller='" + caller + '\'' +
                ", called='" + called + '\'' +
                ", call400='" + call400 + '\'' +
                ", isdelete=" + isdelete +
                '}';
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getCaller() {
        return caller;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public String getCalled() {
        return called;
    }

    public void setCalled(String called) {
        this.called = called;
    }

    public String getCall400() {
        return call400;
    }

    public void setCall400(String call400) {
        this.call400 = call400;
    }

    public int getIsdelete() {
        return isdelete;
    }

    public void setIsdelete(int isdelete) {
        this.isdelete = isdelete;
    }
}
