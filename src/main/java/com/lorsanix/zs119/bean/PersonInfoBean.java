/*
 * One personal message with its id, title, content, sender name and creation time.
 */
package com.lorsanix.zs119.bean;

/**
 * 一条个人消息
 */
public class PersonInfoBean {
    private String id;
    /**
     * A string flag exactly as the server sends it, not a boolean.
     */
    private String read;
    private String title;
    private String content;
    private String username;
    private String createtime;

    public String getId() {
        return id;
    }

    public String getRead() {
        return read;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUsername() {
        return username;
    }

    public String getCreatetime() {
        return createtime;
    }
}
