/*
 * Serializable container grouping a list of XfsjWeekFinish, one XfsjMonthFinish and one
 * XfsjJiduFinish; accessors store and return the given references as they are, so unset parts stay
 * null. toString prints each part by its own toString, and since the week, month and Jidu holders
 * define none, they print as class name and hash code.
 */
package com.lorsanix.zs119.moduleXfxg.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
* 消防实绩清单
*/
public class XfsjListAll implements Serializable {
    private ArrayList<XfsjWeekFinish> weekFinish;
    private XfsjMonthFinish monthFinish;
    private XfsjJiduFinish JiduFinish;

    public ArrayList<XfsjWeekFinish> getWeekFinish() {
        return weekFinish;
    }

    public void setWeekFinish(ArrayList<XfsjWeekFinish> weekFinish) {
        this.weekFinish = weekFinish;
    }

    public XfsjMonthFinish getMonthFinish() {
        return monthFinish;
    }

    public void setMonthFinish(XfsjMonthFinish monthFinish) {
        this.monthFinish = monthFinish;
    }

    public XfsjJiduFinish getJiduFinish() {
        return JiduFinish;
    }

    public void setJiduFinish(XfsjJiduFinish jiduFinish) {
        JiduFinish = jiduFinish;
    }

    @Override
    public String toString() {
        return "XfsjListAll{" +
                "weekFinish=" + weekFinish +
                ", monthFinish=" + monthFinish +
                ", JiduFinish=" + JiduFinish +
                '}';
    }
}
