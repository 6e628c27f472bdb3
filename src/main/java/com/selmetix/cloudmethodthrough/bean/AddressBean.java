/*
 * Holds a recipient, a phone and an address as three strings with plain accessors.
 */
package com.selmetix.cloudmethodthrough.bean;

public class AddressBean {
    private String recipent;
    private String telephone;
    private String address;

    /**
     * getName and setName act on the field recipent, and getPhone and setPhone act on telephone,
     * so field-based serializers see those field names instead.
     */
    public String getName() {
        return recipent;
    }

    public void setName(String name) {
        this.recipent = name;
    }

    public String getPhone() {
        return telephone;
    }

    public void setPhone(String phone) {
        this.telephone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
