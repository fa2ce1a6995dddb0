/*
 * Holds one picture string from a news item's detail; it is Serializable.
 */
package com.lorsanix.zs119.bean;

import java.io.Serializable;

/**
 * 一张资讯图片
 */
public class Picture implements Serializable {
    private String picture;

    public String getPicture() {
        return picture;
    }
}
