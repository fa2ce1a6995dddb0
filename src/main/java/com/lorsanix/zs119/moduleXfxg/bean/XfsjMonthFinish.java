/*
 * Serializable holder for an int finish value and three XfsjBean lists, type3, type4 and type5;
 * with the week holder's type1, type2, type6, type7 and the Jidu holder's type8, each of types one
 * to eight appears in exactly one holder. Setters store the given lists without copying.
 */
package com.lorsanix.zs119.moduleXfxg.bean;

import com.lorsanix.zs119.moduleQygl.bean.XfsjBean;

import java.io.Serializable;
import java.util.ArrayList;

public class XfsjMonthFinish implements Serializable {
    private int finish;
    private ArrayList<XfsjBean> type3;
    private ArrayList<XfsjBean> type4;
    private ArrayList<XfsjBean> type5;

    public int getFinish() {
        return finish;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    public ArrayList<XfsjBean> getType3() {
        return type3;
    }

    public void setType3(ArrayList<XfsjBean> type3) {
        this.type3 = type3;
    }

    public ArrayList<XfsjBean> getType4() {
        return type4;
    }

    public void setType4(ArrayList<XfsjBean> type4) {
        this.type4 = type4;
    }

    public ArrayList<XfsjBean> getType5() {
        return type5;
    }

    public void setType5(ArrayList<XfsjBean> type5) {
        this.type5 = type5;
    }
}
