package com.selmetix.cloudmethodthrough.bean;

/**
 * Only the nested type CertificateActivity declares a field of; nothing fills it.
 */
public class OrderData {

    public static class OrderBean {

        public static class RecordBean {
        }
    }
}
