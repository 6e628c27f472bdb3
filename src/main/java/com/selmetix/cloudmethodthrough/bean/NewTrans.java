/*
 * Answer of the transaction-detail call: a code plus a list whose rows reuse
 * TransDetailsBean.TransactionBean rather than a nested type of their own.
 */
package com.selmetix.cloudmethodthrough.bean;

import java.util.List;

/**
 * 交易明细 (getTransactionInfo).
 */
public class NewTrans {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<TransDetailsBean.TransactionBean> transaction;

        public List<TransDetailsBean.TransactionBean> getTransaction() {
            return transaction;
        }
    }
}
