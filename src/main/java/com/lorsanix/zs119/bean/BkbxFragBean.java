/*
 * One page of articles together with a total count, used as the data part of a list reply.
 */
package com.lorsanix.zs119.bean;

import java.util.ArrayList;

/**
 * 安全课堂/文章列表（fireLAS/list）的data：一页文章与总条数
 */
public class BkbxFragBean {
    private ArrayList<BkbxFragDetailBean> list;
    private int count;

    public ArrayList<BkbxFragDetailBean> getList() {
        return list;
    }

    public int getCount() {
        return count;
    }
}
