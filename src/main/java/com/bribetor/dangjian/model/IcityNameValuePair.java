/*
 * Serializable mutable pair of strings for a request parameter; both start null and nothing is
 * validated.
 */
package com.bribetor.dangjian.model;

import java.io.Serializable;

/**
 * 请求参数的名值对
 */
public class IcityNameValuePair implements Serializable {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
