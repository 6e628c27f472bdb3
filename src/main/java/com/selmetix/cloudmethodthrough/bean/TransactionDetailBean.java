/*
 * Request holding only the page number of the transaction list.
 */
package com.selmetix.cloudmethodthrough.bean;

/**
 * 交易明细请求参数.
 */
public class TransactionDetailBean {
    private int page;

    public void setPage(int page) {
        this.page = page;
    }
}
