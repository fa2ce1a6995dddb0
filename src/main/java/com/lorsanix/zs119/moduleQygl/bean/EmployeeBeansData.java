/*
 * Serializable wrapper whose list field carries the shop's member records, exposed only through
 * getList.
 */
package com.lorsanix.zs119.moduleQygl.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class EmployeeBeansData implements Serializable {

  private static final long serialVersionUID = 1L;

  private ArrayList<EmployeeBean> list;

  public ArrayList<EmployeeBean> getList() {
    return list;
  }
}
