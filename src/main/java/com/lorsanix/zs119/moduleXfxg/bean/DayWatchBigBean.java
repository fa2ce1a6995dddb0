/*
 * Plain data holder for one kind of fire facility in a weekly patrol. It holds a type code and
 * name, a status code, an exstatus flag, a count and the number of unfinished child items, with
 * getters, setters and a toString listing every field.
 */
package com.lorsanix.zs119.moduleXfxg.bean;

/**
 * 一次周巡更中一种消防设施的巡更情况
 */
public class DayWatchBigBean {

    /**
     * type and status are plain ints with no range check, so values outside the documented status
     * codes pass through unchanged.
     */
    private int type;
    private String name;
    /**
     * -1无数据，0未绑定二维码，1已完成，2未完成
     */
    private int status;
    private boolean exstatus;
    private int count;
    /**
     * Starts at 0, so a bean whose setter is never called reports no unfinished child items.
     */
    private int unfinishChildCount = 0;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean getExstatus() {
        return exstatus;
    }

    public void setExstatus(boolean exstatus) {
        this.exstatus = exstatus;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getUnfinishChildCount() {
        return unfinishChildCount;
    }

    public void setUnfinishChildCount(int unfinishChildCount) {
        this.unfinishChildCount = unfinishChildCount;
    }

    @Override
    public String toString() {
        return "DayWatchBigBean{" +
                "type=" + type +
                ", name='" + name + '\'' +
                ", status=" + status +
                ", exstatus=" + exstatus +
                ", count=" + count +
                ", unfinishChildCount=" + unfinishChildCount +
                '}';
    }
}
