package com.selmetix.cloudmethodthrough.bean;

/**
 * Holder for the user object (data.userInfo) that login stores in preferences.
 */
public class Bean {

    /**
     * Only the fields the screens read; Gson skips the other keys of the stored JSON.
     */
    public static class UserInfoBean {
        private String name;
        private String phone2;
        private String idcard;
        private String location;
        private String idcardurl;
        private String idcardurl2;
        private String idcardfreeurl;
        private String recipient;
        private String telephone;
        private String address;

        public String getName() {
            return name;
        }

        public String getPhone2() {
            return phone2;
        }

        public String getIdcard() {
            return idcard;
        }

        public String getLocation() {
            return location;
        }

        public String getIdcardurl() {
            return idcardurl;
        }

        public String getIdcardurl2() {
            return idcardurl2;
        }

        public String getIdcardfreeurl() {
            return idcardfreeurl;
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
