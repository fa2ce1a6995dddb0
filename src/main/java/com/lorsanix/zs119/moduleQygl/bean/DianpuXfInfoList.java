/*
 * Groups XfsjBean entries into seven separate ArrayLists, type1 through type7, each with its own
 * getter and setter. The lists share no state: setting one leaves the others untouched. Any list
 * not set stays null, so readers must check each one before iterating. DianpuXfInfoQRCodeBean
 * holds one instance under QRCode.
 */
package com.lorsanix.zs119.moduleQygl.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DianpuXfInfoList implements Serializable {
  
  private static final long serialVersionUID = -201075244888849159L;

  private ArrayList<XfsjBean> type1;
  private ArrayList<XfsjBean> type2;
  private ArrayList<XfsjBean> type3;
  private ArrayList<XfsjBean> type4;
  private ArrayList<XfsjBean> type5;
  private ArrayList<XfsjBean> type6;
  private ArrayList<XfsjBean> type7;
  
  
  /**
   * Getters return the stored list itself rather than a copy, so adding to the result changes this
   * object.
   */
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
