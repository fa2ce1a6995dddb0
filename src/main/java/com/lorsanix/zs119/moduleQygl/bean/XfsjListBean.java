/*
 * Bundles three holders of XfsjBean lists, XfsjListWeek, XfsjListMonth and XfsjListJidu, which
 * between them carry the lists type1 through type8, each number once. Only getters and setters;
 * every holder stays null until it is set.
 */
package com.lorsanix.zs119.moduleQygl.bean;

import java.io.Serializable;

public class XfsjListBean implements Serializable{
    private XfsjListWeek weekFinish;
    private XfsjListMonth monthFinish;
    private XfsjListJidu JiduFinish;

    public void setWeekFinish(XfsjListWeek weekFinish) {
        this.weekFinish = weekFinish;
    }

    public void setMonthFinish(XfsjListMonth monthFinish) {
        this.monthFinish = monthFinish;
    }

    public void setJiduFinish(XfsjListJidu jiduFinish) {
        JiduFinish = jiduFinish;
    }

    public XfsjListWeek getWeekFinish() {
        return weekFinish;
    }

    public XfsjListMonth getMonthFinish() {
        return monthFinish;
    }

    public XfsjListJidu getJiduFinish() {
        return JiduFinish;
    }
}
