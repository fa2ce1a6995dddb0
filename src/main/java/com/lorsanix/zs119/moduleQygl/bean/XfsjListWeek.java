/*
 * Holds five XfsjBean lists: type1, type2, type4, type6 and type7. The remaining numbers 3, 5 and
 * 8 sit in XfsjListMonth and XfsjListJidu. Each list is null until its setter runs, so readers
 * need a null check before iterating. Setters store the caller's list itself.
 */
package com.lorsanix.zs119.moduleQygl.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class XfsjListWeek implements Serializable{
    private ArrayList<XfsjBean> type1;
    private ArrayList<XfsjBean> type2;
    private ArrayList<XfsjBean> type4;
    private ArrayList<XfsjBean> type6;
    private ArrayList<XfsjBean> type7;

    public ArrayList<XfsjBean> getType1() {
        return type1;
    }

    public void setType1(ArrayList<XfsjBean> type1) {
        this.type1 = type1;
    }

    public ArrayList<XfsjBean> getType2() {
        return type2;
    }

    public void setType2(ArrayList<XfsjBean> type2) {
        this.type2 = type2;
    }

    public ArrayList<XfsjBean> getType4() {
        return type4;
    }

    public void setType4(ArrayList<XfsjBean> type4) {
        this.type4 = type4;
    }

    public ArrayList<XfsjBean> getType6() {
        return type6;
    }

    public void setType6(ArrayList<XfsjBean> type6) {
        this.type6 = type6;
    }

    public ArrayList<XfsjBean> getType7() {
        return type7;
    }

    public void setType7(ArrayList<XfsjBean> type7) {
        this.type7 = type7;
    }
}
