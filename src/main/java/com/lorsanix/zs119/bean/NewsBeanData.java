/*
 * One news item as parsed by Gson and as stored whole, as JSON, in DBUtil's news cache.
 */
package com.lorsanix.zs119.bean;

import java.util.ArrayList;

/**
 * 一条消防资讯
 */
public class NewsBeanData {
    /**
     * listorder, createtime and newid are public, so they can be read or written directly as well
     * as through getters.
     */
    public String listorder;
    public String createtime;
    public String newid;
    private String title;
    private String pic;
    /**
     * DBUtil overwrites this on reading the cache with the stored recommend column, so the value
     * inside the cached JSON is replaced.
     */
    private String isRecommend;
    private String is_video;
    private String new_content;
    /** 详情中的图片 */
    private ArrayList<Picture> pictures;

    public String getNewid() {
        return newid;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getIs_video() {
        return is_video;
    }

    public String getNew_content() {
        return new_content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public ArrayList<Picture> getPictures() {
        return pictures;
    }
}
