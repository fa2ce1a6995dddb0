/*
 * Holds two XfsjBean lists, type3 and type5, the numbers that XfsjListWeek and XfsjListJidu do not
 * carry; both stay null until set.
 */
package com.lorsanix.zs119.moduleQygl.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class XfsjListMonth implements Serializable{
    private ArrayList<XfsjBean> type3;
    private ArrayList<XfsjBean> type5;

    public ArrayList<XfsjBean> getType3() {
        return type3;
    }

    public void setType3(ArrayList<XfsjBean> type3) {
        this.type3 = type3;
    }

    public ArrayList<XfsjBean> getType5() {
        return type5;
    }

    public void setType5(ArrayList<XfsjBean> type5) {
        this.type5 = type5;
    }
}
