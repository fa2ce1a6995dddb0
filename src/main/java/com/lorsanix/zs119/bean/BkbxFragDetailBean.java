/*
 * An article record that Gson fills from the server and that DBUtil stores as JSON in the collect
 * table, keyed by id. It implements Serializable, so it can be passed whole through Java
 * serialisation.
 */
package com.lorsanix.zs119.bean;

import java.io.Serializable;

/**
 * 一篇安全课堂文章，也是收藏中保存的条目
 */
public class BkbxFragDetailBean implements Serializable {
    /**
     * Key of the saved collection row: saving another article with the same id replaces the
     * earlier entry.
     */
    private String id;
    private String title;
    private String content;
    private String pic_thumb;
    /**
     * Has no setter, so only parsing fills it.
     */
    private String share_content;
    private String createtime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic_thumb() {
        return pic_thumb;
    }

    public void setPic_thumb(String pic_thumb) {
        this.pic_thumb = pic_thumb;
    }

    public String getShare_content() {
        return share_content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
