/*
 * Generic reply wrapper: result, code, msg and message are strings, and data is parsed as T, which
 * Gson can only do when the full generic type is passed in.
 */
package com.lorsanix.zs119.bean;

/**
 * 接口返回的通用结构
 */
public class BaseDataBean<T> {
    private String result;
    private String code;
    private String msg;
    private String message;
    private T data;

    public String getResult() {
        return result;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
