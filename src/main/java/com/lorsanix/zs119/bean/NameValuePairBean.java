/*
 * A parameter name and its value, set only through the constructor and never changed afterwards.
 */
package com.lorsanix.zs119.bean;

/**
 * 参数名与值
 */
public class NameValuePairBean {
    private String name;
    private String value;

    public NameValuePairBean(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
