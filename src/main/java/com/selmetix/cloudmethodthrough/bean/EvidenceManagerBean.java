/*
 * Answer of the certificate-order list: a status code and the orders under data.order, each order
 * read through getters only.
 */
package com.selmetix.cloudmethodthrough.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 出证订单列表 (getOrderInfo).
 */
public class EvidenceManagerBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<OrderBean> order;

        public List<OrderBean> getOrder() {
            return order;
        }

        /**
         * Passed to CertificateActivity as the "detail" extra.
         */
        public static class OrderBean implements Serializable {
            private int id;
            private String ordercode;
            private String recordcode;
            private String recordid;
            /**
             * millis
             */
            private long ctime;
            /**
             * The amount arrives as text, unlike PayBean's double money, so parse it before any
             * arithmetic.
             */
            private String money;
            /**
             * 0 出证中, 1 出证完成, 2 未付款, 3 出证失败
             */
            private int state;
            private int num;
            /**
             * 1 支付宝, 2 余额
             */
            private int paymethod;
            /**
             * The same three delivery fields appear in PayBean.
             */
            private String recipient;
            private String telephone;
            private String address;

            public int getId() {
                return id;
            }

            public String getOrdercode() {
                return ordercode;
            }

            public String getRecordcode() {
                return recordcode;
            }

            public String getRecordid() {
                return recordid;
            }

            public long getCtime() {
                return ctime;
            }

            public String getMoney() {
                return money;
            }

            /**
             * Returns the raw code; mapping it to the labels in the state comment is left to the
             * caller, and values outside 0 to 3 are not handled here.
             */
            public int getState() {
                return state;
            }

            public int getNum() {
                return num;
            }

            public int getPaymethod() {
                return paymethod;
            }

            public String getRecipient() {
                return recipient;
            }

            public String getTelephone() {
                return telephone;
            }

            public String getAddress() {
                return address;
            }
        }
    }
}
