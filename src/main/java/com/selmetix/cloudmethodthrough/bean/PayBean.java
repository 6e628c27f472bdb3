/*
 * Write-only request for placing a certificate order, filled field by field from several screens
 * before it is sent.
 */
package com.selmetix.cloudmethodthrough.bean;

/**
 * 出证下单参数 (saveOrder). Applicant data and image urls come from the earlier screens, the
 * recipient fields from the pay form. The company fields stay empty for a personal order.
 */
public class PayBean {
    /**
     * Without getters the values can only be read by reflection, as a Gson writer does, so field
     * names act as the JSON keys and must keep their spelling, rigisterno included.
     */
    private String name;
    private String idcard;
    private String phone2;
    private String use;
    private String mandateurl;
    private String idcardurl;
    private String idcardurl2;
    private String idcardfreeurl;
    private String recordid;
    /**
     * Primitive int and double fields are never null: unless set they go out as 0, which looks the
     * same as an explicit 0.
     */
    private int certificatetype;
    /**
     * 1 支付宝, 2 余额
     */
    private int paymethod;
    private int type;
    private String companyurl;
    private String company;
    private String rigisterno;
    private String recipient;
    private String telephone;
    private String address;
    private int num;
    /**
     * money is a double here, while the order list carries its money as text.
     */
    private double money;
    private String legalmandateurl;
    /**
     * The user id as stored at login.
     */
    private String id;

    public void setName(String name) {
        this.name = name;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public void setUse(String use) {
        this.use = use;
    }

    public void setMandateurl(String mandateurl) {
        this.mandateurl = mandateurl;
    }

    public void setIdcardurl(String idcardurl) {
        this.idcardurl = idcardurl;
    }

    public void setIdcardurl2(String idcardurl2) {
        this.idcardurl2 = idcardurl2;
    }

    public void setIdcardfreeurl(String idcardfreeurl) {
        this.idcardfreeurl = idcardfreeurl;
    }

    public void setRecordid(String recordid) {
        this.recordid = recordid;
    }

    public void setCertificatetype(int certificatetype) {
        this.certificatetype = certificatetype;
    }

    /**
     * Only 1 and 2 are listed; 0 is what the order carries if this setter is never called.
     */
    public void setPaymethod(int paymethod) {
        this.paymethod = paymethod;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCompanyurl(String companyurl) {
        this.companyurl = companyurl;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setRigisterno(String rigisterno) {
        this.rigisterno = rigisterno;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setLegalmandateurl(String legalmandateurl) {
        this.legalmandateurl = legalmandateurl;
    }

    public void setId(String id) {
        this.id = id;
    }
}
