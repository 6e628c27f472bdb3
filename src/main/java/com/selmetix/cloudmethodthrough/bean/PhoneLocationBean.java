/*
 * Holder for a phone-number location lookup: the nested result carries province, city and company,
 * and any of them stays null when nothing filled it.
 */
package com.selmetix.cloudmethodthrough.bean;

/**
 * 手机号归属地查询结果; only result is read.
 */
public class PhoneLocationBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String province;
        private String city;
        private String company;

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getCompany() {
            return company;
        }
    }
}
