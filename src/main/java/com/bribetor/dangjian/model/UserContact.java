/*
 * Serializable mutable bean holding one contact's name and phone number as strings, both null
 * until set.
 */
package com.bribetor.dangjian.model;

import java.io.Serializable;

/**
 * 通讯录联系人
 */
public class UserContact implements Serializable {

    private String contactName;
    private String contactPhone;

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }
}
