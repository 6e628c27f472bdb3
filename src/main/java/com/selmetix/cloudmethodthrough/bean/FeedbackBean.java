/*
 * Holds a feedback text, its ctime and an isdelete int, with a toString that lists all three.
 */
package com.selmetix.cloudmethodthrough.bean;

import java.math.BigInteger;

public class FeedbackBean {
    private String feedback;
    /**
     * BigInteger holds ctime without the range limit of long, and it stays null until set, unlike
     * isdelete, which defaults to 0.
     */
    private BigInteger ctime;
    private int isdelete;

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public BigInteger getCtime() {
        return ctime;
    }

    public void setCtime(BigInteger ctime) {
        this.ctime = ctime;
    }

    public int getIsdelete() {
        return isdelete;
    }

    public void setIsdelete(int isdelete) {
        this.isdelete = isdelete;
    }

    @Override
    public String toString() {
        // feedback is printed inside single quotes and ctime and isdelete bare; a null ctime
        // prints as ctime=null.
        return "FeedbackBean{" +
                "feedback='" + feedback + '\'' +
                ", ctime=" + ctime +
                ", isdelete=" + isdelete +
                '}';
    }
}
