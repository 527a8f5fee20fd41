/*
 * Serializable mutable bean for a delivery address: recipient name, mobile, city, street address
 * and postal code, all strings stored as given, null until set, with no format checks.
 */
package com.bribetor.dangjian.model;

import java.io.Serializable;

/**
 * 用户收货地址
 */
public class UserAddress implements Serializable {

    private String name;
    private String mobile;
    private String city;
    private String address;
    private String postCode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }
}
