/*
 * Holds the user's job and department as plain strings.
 */
package com.lorsanix.zs119.bean;

/**
 * 用户职务、部门信息
 */
public class GameUserBean {
    private String job;
    private String department;

    public String getJob() {
        return job;
    }

    public String getDepartment() {
        return department;
    }
}
