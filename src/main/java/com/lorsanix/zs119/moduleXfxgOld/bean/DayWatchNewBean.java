/*
 * Plain data holder for one weekly fire-facility item on a given day. It holds a status code, the
 * number of unfinished child items, a type code, a picId and a resTitle, with getters, setters and
 * a field-by-field toString.
 */
package com.lorsanix.zs119.moduleXfxgOld.bean;

/**
 * 一种周项消防设施的当日巡更情况
 */
public class DayWatchNewBean {

    /**
     * -2未定，-1无数据，0未绑定二维码，1已完成，2未完成
     */
    private int status;
    /**
     * Defaults to 0 until set, so an untouched bean reports nothing unfinished.
     */
    private int unfinishChildCount = 0;
    private int type;
    /**
     * picId and resTitle are stored and returned as given, with no check of their values.
     */
    private int picId;
    private String resTitle;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUnfinishChildCount() {
        return unfinishChildCount;
    }

    public void setUnfinishChildCount(int unfinishChildCount) {
        this.unfinishChildCount = unfinishChildCount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPicId() {
        return picId;
    }

    public void setPicId(int picId) {
        this.picId = picId;
    }

    public String getResTitle() {
        return resTitle;
    }

    public void setResTitle(String resTitle) {
        this.resTitle = resTitle;
    }

    @Override
    public String toString() {
        return "DayWatchNewBean{" +
                "status=" + status +
                ", unfinishChildCount=" + unfinishChildCount +
                ", type=" + type +
                ", picId=" + picId +
                ", resTitle='" + resTitle + '\'' +
                '}';
    }
}
