/*
 * Gson target for a login reply carrying the result, a message, the user id and the user's type,
 * all as strings.
 */
package com.lorsanix.zs119.bean;

/**
 * 登录接口返回
 */
public class BaseBeanLoginxf {
    private String result;
    private String msg;
    private String userId;
    private String type;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public String getUserId() {
        return userId;
    }

    public String getType() {
        return type;
    }
}
