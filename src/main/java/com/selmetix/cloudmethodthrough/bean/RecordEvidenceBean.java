/*
 * Answer of the call-recording list: a text status code, a count and RecordBean entries that are
 * Serializable and carry a local download flag next to the server fields.
 */
package com.selmetix.cloudmethodthrough.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 取证记录 (getRecord). code is read as text and compared with "0".
 */
public class RecordEvidenceBean {
    /**
     * Held as a String, so the success test must be "0".equals(code); == compares references and
     * would miss an equal string.
     */
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int count;
        private List<RecordBean> record;

        public int getCount() {
            return count;
        }

        public List<RecordBean> getRecord() {
            return record;
        }

        /**
         * One call recording. btime, etime and ntime are epoch seconds as text; stat is a number
         * as text.
         */
        public static class RecordBean implements Serializable {
            private String id;
            private String iid;
            private String caller;
            private String called;
            /**
             * Times are text seconds: parse with Long.parseLong and multiply by 1000 for Date,
             * e.g. "1500" becomes 1500000 ms.
             */
            private String btime;
            private String etime;
            private String ntime;
            private String savetime;
            /**
             * dur and stat are text too; an empty or non-numeric value makes Integer.parseInt
             * throw, so parse defensively.
             */
            private String dur;
            private String stat;
            private String descripe;
            private String url;
            /**
             * Set locally when <iid>.wav is already in the Downloads folder; not sent by the server.
             */
            private boolean download;

            public String getId() {
                return id;
            }

            public String getIid() {
                return iid;
            }

            public String getCaller() {
                return caller;
            }

            public String getCalled() {
                return called;
            }

            public String getBtime() {
                return btime;
            }

            public String getEtime() {
                return etime;
            }

            public String getNtime() {
                return ntime;
            }

            public String getSavetime() {
                return savetime;
            }

            public String getDur() {
                return dur;
            }

            public String getStat() {
                return stat;
            }

            public String getDescripe() {
                return descripe;
            }

            public String getUrl() {
                return url;
            }

            public boolean isDownload() {
                return download;
            }

            /**
             * The flag is not stored anywhere by this class; only Java serialization of the object
             * carries it along.
             */
            public void setDownload(boolean download) {
                this.download = download;
            }
        }
    }
}
