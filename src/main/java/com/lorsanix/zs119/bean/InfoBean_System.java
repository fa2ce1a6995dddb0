/*
 * Wraps the list of system messages found under data.
 */
package com.lorsanix.zs119.bean;

import java.util.ArrayList;

/**
 * 系统消息列表
 */
public class InfoBean_System {
    private ArrayList<InfoBean> data;

    public ArrayList<InfoBean> getData() {
        return data;
    }
}
