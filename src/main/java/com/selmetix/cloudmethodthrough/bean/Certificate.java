package com.selmetix.cloudmethodthrough.bean;

/**
 * 出证订单请求参数. An empty recordid asks for the orders of every record.
 */
public class Certificate {
    private int page;
    private String recordid;

    public void setPage(int page) {
        this.page = page;
    }

    public void setRecordid(String recordid) {
        this.recordid = recordid;
    }
}
