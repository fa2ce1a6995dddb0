/*
 * Version check reply: isUpdate and forceUpdate are ints, so Gson leaves them at 0 when absent,
 * while result and url are strings.
 */
package com.lorsanix.zs119.bean;

import java.io.Serializable;

/**
 * 版本检查结果
 */
public class VersionDetialInfo implements Serializable {
    private String result;
    private int isUpdate;
    private int forceUpdate;
    private String url;

    public String getResult() {
        return result;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public String getUrl() {
        return url;
    }
}
