/*
 * A system message with its title, creation time and content, all strings filled by Gson.
 */
package com.lorsanix.zs119.bean;

/**
 * 一条系统消息
 */
public class InfoBean {
    private String title;
    private String createtime;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getContent() {
        return content;
    }
}
