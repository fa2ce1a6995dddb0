/*
 * Serializable holder pairing an int finish value with a list of XfsjBean items under type8;
 * XfsjListAll carries one beside its week and month holders.
 */
package com.lorsanix.zs119.moduleXfxg.bean;

import com.lorsanix.zs119.moduleQygl.bean.XfsjBean;

import java.io.Serializable;
import java.util.ArrayList;

public class XfsjJiduFinish implements Serializable {
    private int finish;
    private ArrayList<XfsjBean> type8;

    public int getFinish() {
        return finish;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    public void setType8(ArrayList<XfsjBean> type8) {
        this.type8 = type8;
    }

    public ArrayList<XfsjBean> getType8() {
        return type8;
    }
}
