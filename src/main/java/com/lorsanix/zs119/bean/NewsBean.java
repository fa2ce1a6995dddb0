/*
 * Reply for the home page news carousel: a result string and the list of news items.
 */
package com.lorsanix.zs119.bean;

import java.util.ArrayList;

/**
 * 首页轮播新闻列表
 */
public class NewsBean {
    private String result;
    private ArrayList<NewsBeanData> data;

    public String getResult() {
        return result;
    }

    public ArrayList<NewsBeanData> getData() {
        return data;
    }
}
