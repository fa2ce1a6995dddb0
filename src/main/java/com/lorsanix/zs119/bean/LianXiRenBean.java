/*
 * An emergency contact whose name and number start as empty strings until they are filled.
 */
package com.lorsanix.zs119.bean;

/**
 * 紧急联系人，空位的姓名和电话为""
 */
public class LianXiRenBean {
    private String name = "";
    private String telNum = "";

    public String getName() {
        return name;
    }

    public String getTelNum() {
        return telNum;
    }
}
