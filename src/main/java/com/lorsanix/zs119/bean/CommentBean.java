/*
 * One comment with the author's name, its text, and its age in seconds kept as an int.
 */
package com.lorsanix.zs119.bean;

/**
 * 一条跟帖
 */
public class CommentBean {
    private String user_name;
    /** 发表至今的秒数 */
    private int time;
    private String comment;

    public String getUser_name() {
        return user_name;
    }

    public int getTime() {
        return time;
    }

    public String getComment() {
        return comment;
    }
}
