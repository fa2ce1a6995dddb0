/*
 * One job with an id and job_name, both settable; createtime can be set but has no getter in this
 * class.
 */
package com.lorsanix.zs119.bean;

/**
 * 职务
 */
public class JobBean {
    private String id;
    private String job_name;
    private String createtime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJob_name() {
        return job_name;
    }

    public void setJob_name(String job_name) {
        this.job_name = job_name;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
