/*
 * One department with an id and department_name; unlike the unit bean it has setters, so code can
 * also build or change it.
 */
package com.lorsanix.zs119.bean;

/**
 * 部门
 */
public class DepartmentBean {
    private String id;
    private String department_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDepartment_name() {
        return department_name;
    }

    public void setDepartment_name(String department_name) {
        this.department_name = department_name;
    }
}
