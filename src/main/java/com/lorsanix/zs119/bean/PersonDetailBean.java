/*
 * Detail of an in-site message: overview, title, publish date, editor name and content, each read
 * from a key with the f_ prefix and exposed only through getters.
 */
package com.lorsanix.zs119.bean;

/**
 * 站内信息详情
 */
public class PersonDetailBean {
    private String f_overview;
    private String f_title;
    private String f_pubdate;
    private String f_editorname;
    private String f_content;

    public String getF_overview() {
        return f_overview;
    }

    public String getF_title() {
        return f_title;
    }

    public String getF_pubdate() {
        return f_pubdate;
    }

    public String getF_editorname() {
        return f_editorname;
    }

    public String getF_content() {
        return f_content;
    }
}
