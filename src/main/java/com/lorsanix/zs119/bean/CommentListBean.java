/*
 * A list of comments together with the total number reported by the server.
 */
package com.lorsanix.zs119.bean;

import java.util.ArrayList;

/**
 * 跟帖列表
 */
public class CommentListBean {
    private ArrayList<CommentBean> list;
    private int total;

    public ArrayList<CommentBean> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
