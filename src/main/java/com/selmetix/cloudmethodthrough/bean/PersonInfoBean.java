/*
 * Holds a name, an idcard string, three idcard URL strings, a phone and an address, each with a
 * plain getter and setter.
 */
package com.selmetix.cloudmethodthrough.bean;

public class PersonInfoBean {
    private String name;
    private String idcard;
    private String idcardfreeurl;
    private String idcardurl;
    private String idcardurl2;
    private String phone2;
    private String location;

    /**
     * The three URL fields are plain strings with no format check, and they are null until set.
     */
    public String getIdcardurl() {
        return idcardurl;
    }

    public void setIdcardurl(String idcardurl) {
        this.idcardurl = idcardurl;
    }

    public String getIdcardurl2() {
        return idcardurl2;
    }

    public void setIdcardurl2(String idcardurl2) {
        this.idcardurl2 = idcardurl2;
    }

    public String getIdcardfreeurl() {
        return idcardfreeurl;
    }

    public void setIdcardfreeurl(String idcardfreeurl) {
        this.idcardfreeurl = idcardfreeurl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * getPhone and setPhone read and write the field phone2, and getAddress and setAddress the
     * field location, so field-based serializers use those names rather than phone and address.
     */
    public String getPhone() {
        return phone2;
    }

    public void setPhone(String phone) {
        this.phone2 = phone;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getAddress() {
        return location;
    }

    public void setAddress(String address) {
        this.location = address;
    }
}
