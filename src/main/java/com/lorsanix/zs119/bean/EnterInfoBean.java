/*
 * A person's details as returned by the server: name, ID card number, department id, area and job
 * id, plus lists of units and jobs.
 */
package com.lorsanix.zs119.bean;

import java.util.ArrayList;

/**
 * 个人详细信息
 */
public class EnterInfoBean {
    private String username;
    private String idcard;
    /**
     * Ids here are strings, like the id fields of DegreeBean and JobBean.
     */
    private String depart_id;
    private String area;
    private String job_id;
    private ArrayList<DegreeBean> groups;
    private ArrayList<JobBean> job;

    public String getUsername() {
        return username;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getDepart_id() {
        return depart_id;
    }

    public String getArea() {
        return area;
    }

    public String getJob_id() {
        return job_id;
    }

    public ArrayList<DegreeBean> getGroups() {
        return groups;
    }

    public ArrayList<JobBean> getJob() {
        return job;
    }
}
