/*
 * Reply to posting a comment: a result string and a message.
 */
package com.lorsanix.zs119.bean;

/**
 * 发表评论的结果
 */
public class DiscussBean {
    private String result;
    private String message;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
