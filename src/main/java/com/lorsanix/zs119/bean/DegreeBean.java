/*
 * One unit as parsed by Gson: its id and groups_name, both strings.
 */
package com.lorsanix.zs119.bean;

/**
 * 单位
 */
public class DegreeBean {
    private String id;
    private String groups_name;

    public String getId() {
        return id;
    }

    public String getGroups_name() {
        return groups_name;
    }
}
