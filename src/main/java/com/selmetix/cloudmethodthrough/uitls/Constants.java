package com.selmetix.cloudmethodthrough.uitls;

public class Constants {

    /**
     * 出证价格(元): the certificate costs BASEPRICE, each paper copy adds PAPER.
     */
    public static class CertificatePrice {
        public static final Double BASEPRICE = 100.0;
        public static final Double PAPER = 10.0;
    }
}
