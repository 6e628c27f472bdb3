package com.selmetix.cloudmethodthrough.bean;

/**
 * Holder for one transaction row of NewTrans.
 */
public class TransDetailsBean {

    public static class TransactionBean {
        /**
         * "0" 通话录音, "1" 网页取证, "2" 摘要取证, "3" 充值, "4" 出证
         */
        private String type;
        private String money;
        /**
         * millis as text
         */
        private String ctime;

        public String getType() {
            return type;
        }

        public String getMoney() {
            return money;
        }

        public String getCtime() {
            return ctime;
        }
    }
}
