/*
 * List reply for personal messages. Unlike most replies here, result and total are ints, so they
 * stay 0 when the keys are absent.
 */
package com.lorsanix.zs119.bean;

import java.util.ArrayList;

/**
 * 个人消息列表
 */
public class InfoBean_Person {
    private int result;
    private int total;
    private ArrayList<PersonInfoBean> data;

    public int getResult() {
        return result;
    }

    public int getTotal() {
        return total;
    }

    public ArrayList<PersonInfoBean> getData() {
        return data;
    }
}
