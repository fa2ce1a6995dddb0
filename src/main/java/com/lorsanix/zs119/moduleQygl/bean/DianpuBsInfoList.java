/*
 * Wraps an ArrayList of DianpuBsInfoBean under the property list; the getter returns the stored
 * list itself, so changes made through it affect this object.
 */
package com.lorsanix.zs119.moduleQygl.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DianpuBsInfoList implements Serializable {

  private static final long serialVersionUID = -201075244888849159L;

  private ArrayList<DianpuBsInfoBean> list;


  public ArrayList<DianpuBsInfoBean> getList() {
    return list;
  }

  public void setList(ArrayList<DianpuBsInfoBean> list) {
    this.list = list;
  }
}
