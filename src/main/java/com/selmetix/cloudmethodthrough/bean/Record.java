/*
 * Request for one page of recording records filtered by phone and date; page picks which block of
 * 10 records comes back.
 */
package com.selmetix.cloudmethodthrough.bean;

/**
 * 取证记录请求参数; the server answers 10 records a page.
 */
public class Record {
    private String phone;
    private String date;
    private int page;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
