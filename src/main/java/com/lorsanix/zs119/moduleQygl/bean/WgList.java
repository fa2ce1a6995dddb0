/*
 * Wraps an ArrayList of WgInfoBean under list; the field is declared after its accessors, which
 * Java allows, and starts null.
 */
package com.lorsanix.zs119.moduleQygl.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class WgList implements Serializable{
  
  private static final long serialVersionUID = 6693077278063160641L;
  
  public ArrayList<WgInfoBean> getList() {
    return list;
  }

  public void setList(ArrayList<WgInfoBean> list) {
    this.list = list;
  }

  private ArrayList<WgInfoBean> list;
}
