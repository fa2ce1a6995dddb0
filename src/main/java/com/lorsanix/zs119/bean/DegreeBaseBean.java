/*
 * Reply holding a result string, a message read through getessage, and the list of units.
 */
package com.lorsanix.zs119.bean;

import java.util.ArrayList;

/**
 * 单位列表接口返回
 */
public class DegreeBaseBean {
    private String result;
    private String message;
    private ArrayList<DegreeBean> data;

    public String getResult() {
        return result;
    }

    public String getessage() {
        return message;
    }

    public ArrayList<DegreeBean> getData() {
        return data;
    }
}
