/*
 * News list reply split into one headline item, ispostion, and the remaining news items.
 */
package com.lorsanix.zs119.bean;

import java.util.ArrayList;

/**
 * 资讯列表：头图新闻和列表新闻
 */
public class IspostionBaseBean {
    private NewsBeanData ispostion;
    private ArrayList<NewsBeanData> news;

    public NewsBeanData getIspostion() {
        return ispostion;
    }

    public ArrayList<NewsBeanData> getNews() {
        return news;
    }
}
