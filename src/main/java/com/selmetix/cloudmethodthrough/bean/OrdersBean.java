/*
 * Carries twenty-five private fields: int codes, many URL and identity strings, a BigInteger ctime
 * and a BigDecimal money amount. Every field has a plain getter and setter with no checks or
 * conversion, so any setter accepts null or any int. toString prints all twenty-five fields in
 * declaration order.
 */
package com.selmetix.cloudmethodthrough.bean;

import java.math.BigDecimal;
import java.math.BigInteger;

public class OrdersBean {
    /**
     * BigInteger gives ctime an unbounded integer range; unlike the int fields, it stays null
     * rather than 0 until set.
     */
    private BigInteger ctime;
    /**
     * paymethod, certificatetype, notary, state, num, type and isdelete are ints, so a value never
     * set reads back as 0 and cannot be told apart from an explicit 0.
     */
    private int paymethod;
    private int certificatetype;
    private int notary;
    private String use;
    /**
     * The url fields are plain strings, and their setters check no format.
     */
    private String mandateurl;
    private String notaryurl;
    private String companyname;
    private String rigisterno;
    private String companyurl;
    private String name;
    private String idcard;
    private String idcardurl;
    private String idcardurl2;
    private String idcardfreeurl;
    /**
     * BigDecimal keeps money as an exact decimal: built from "0.1", adding "0.2" gives exactly 0.3
     * instead of a binary float approximation; it is null until set.
     */
    private BigDecimal money;
    private int state;
    private int num;
    private int type;
    private String electronicnotaryurl;
    private String logisticsnumber;

    /**
     * recipient, telephone and address form a separate group of three strings; AddressBean holds
     * the same kind of trio under the field names recipent, telephone and address.
     */
    private String recipient;
    private String telephone;
    private String address;

    private int isdelete;

    public BigInteger getCtime() {
        return ctime;
    }

    public void setCtime(BigInteger ctime) {
        this.ctime = ctime;
    }

    public int getPaymethod() {
        return paymethod;
    }

    public void setPaymethod(int paymethod) {
        this.paymethod = paymethod;
    }

    public int getCertificatetype() {
        return certificatetype;
    }

    public void setCertificatetype(int certificatetype) {
        this.certificatetype = certificatetype;
    }

    public int getNotary() {
        return notary;
    }

    public void setNotary(int notary) {
        this.notary = notary;
    }

    public String getUse() {
        return use;
    }

    public void setUse(String use) {
        this.use = use;
    }

    public String getMandateurl() {
        return mandateurl;
    }

    public void setMandateurl(String mandateurl) {
        this.mandateurl = mandateurl;
    }

    public String getNotaryurl() {
        return notaryurl;
    }

    public void setNotaryurl(String notaryurl) {
        this.notaryurl = notaryurl;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getRigisterno() {
        return rigisterno;
    }

    public void setRigisterno(String rigisterno) {
        this.rigisterno = rigisterno;
    }

    public String getCompanyurl() {
        return companyurl;
    }

    public void setCompanyurl(String companyurl) {
        this.companyurl = companyurl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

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

    public BigDecimal getMoney() {
        return money;
    }

    /**
     * The setter stores the caller's BigDecimal reference as given, and because BigDecimal is
     * immutable, sharing it cannot change this amount later.
     */
    public void setMoney(BigDecimal money) {
        this.money = money;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getElectronicnotaryurl() {
        return electronicnotaryurl;
    }

    public void setElectronicnotaryurl(String electronicnotaryurl) {
        this.electronicnotaryurl = electronicnotaryurl;
    }

    public String getLogisticsnumber() {
        return logisticsnumber;
    }

    public void setLogisticsnumber(String logisticsnumber) {
        this.logisticsnumber = logisticsnumber;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIsdelete() {
        return isdelete;
    }

    public void setIsdelete(int isdelete) {
        this.isdelete = isdelete;
    }

    @Override
    public String toString() {
        // String fields print inside single quotes and numbers print bare; money uses BigDecimal's
        // own toString, so a value set from "9.90" prints money=9.90 with its scale kept, and a
        // null string prints as 'null'.
        return "OrdersBean{" +
                "ctime=" + ctime +
                ", paymethod=" + paymethod +
                ", certificatetype=" + certificatetype +
                ", notary=" + notary +
                ", use='" + use + '\'' +
                ", mandateurl='" + mandateurl + '\'' +
                ", notaryurl='" + notaryurl + '\'' +
                ", companyname='" + companyname + '\'' +
                ", rigisterno='" + rigisterno + '\'' +
                ", companyurl='" + companyurl + '\'' +
                ", name='" + name + '\'' +
                ", idcard='" + idcard + '\'' +
                ", idcardurl='" + idcardurl + '\'' +
                ", idcardurl2='" + idcardurl2 + '\'' +
                ", idcardfreeurl='" + idcardfreeurl + '\'' +
                ", money=" + money +
                ", state=" + state +
                ", num=" + num +
                ", type=" + type +
                ", electronicnotaryurl='" + electronicnotaryurl + '\'' +
                ", logisticsnumber='" + logisticsnumber + '\'' +
                ", recipient='" + recipient + '\'' +
                ", telephone='" + telephone + '\'' +
                ", address='" + address + '\'' +
                ", isdelete=" + isdelete +
                '}';
    }
}
