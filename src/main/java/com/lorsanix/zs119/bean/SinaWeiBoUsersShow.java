/*
 * Keeps only the name field from the Weibo user lookup reply.
 */
package com.lorsanix.zs119.bean;

/**
 * 新浪微博users/show返回的用户信息
 */
public class SinaWeiBoUsersShow {
    private String name;

    public String getName() {
        return name;
    }
}
