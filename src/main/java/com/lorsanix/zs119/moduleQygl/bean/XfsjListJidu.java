/*
 * Holds the single XfsjBean list type8, which stays null until setType8 is called.
 */
package com.lorsanix.zs119.moduleQygl.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class XfsjListJidu implements Serializable{
    private ArrayList<XfsjBean> type8;

    public void setType8(ArrayList<XfsjBean> type8) {
        this.type8 = type8;
    }

    public ArrayList<XfsjBean> getType8() {
        return type8;
    }
}
