/*
 * Gson target for a server reply with result, msg and nums; ModifyPswActivity reads result and msg
 * from it.
 */
package com.lorsanix.zs119.bean;

/**
 * 登录注册接口返回（验证码 nums 由服务器下发）
 */
public class BaseBeanLogin {
    private String result;
    private String msg;
    private String nums;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public String getNums() {
        return nums;
    }
}
