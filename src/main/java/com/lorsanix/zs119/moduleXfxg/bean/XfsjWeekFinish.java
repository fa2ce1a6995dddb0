/*
 * Serializable holder for one week entry: a name, a list of date strings, and four XfsjBean lists
 * under type1, type2, type6 and type7. XfsjListAll keeps a list of these beside single month and
 * Jidu holders. Each setter stores the given reference as it is and each getter returns it, so
 * callers share the lists, and unset fields stay null.
 */
package com.lorsanix.zs119.moduleXfxg.bean;

import com.lorsanix.zs119.moduleQygl.bean.XfsjBean;

import java.io.Serializable;
import java.util.ArrayList;

public class XfsjWeekFinish implements Serializable {

    private String name;
    private ArrayList<String> date;
    private ArrayList<XfsjBean> type1;
    private ArrayList<XfsjBean> type2;
    private ArrayList<XfsjBean> type6;
    private ArrayList<XfsjBean> type7;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<String> getDate() {
        return date;
    }

    public void setDate(ArrayList<String> date) {
        this.date = date;
    }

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
