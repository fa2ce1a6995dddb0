/*
 * Account details parsed by Gson: user name, phone, area, and the avatar URL under the key
 * avator_url.
 */
package com.lorsanix.zs119.bean;

/**
 * 账户信息
 */
public class UserInfoBean {
    private String username;
    private String phone;
    private String area;
    private String avator_url;

    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
    }

    public String getArea() {
        return area;
    }

    public String getAvator_url() {
        return avator_url;
    }
}
