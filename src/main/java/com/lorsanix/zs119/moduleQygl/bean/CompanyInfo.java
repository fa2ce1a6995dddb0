/*
 * Pairs a single Company, stored under the property named list although it holds one object, with
 * a List of Qyxz entries under type; both start null.
 */
package com.lorsanix.zs119.moduleQygl.bean;

import java.io.Serializable;
import java.util.List;

public class CompanyInfo implements Serializable{
  private static final long serialVersionUID = 1L;
  private Company list;
  private List<Qyxz> type;
  
  
  public void setList(Company list) {
    this.list = list;
  }
  public void setType(List<Qyxz> type) {
    this.type = type;
  }
  public Company getList() {
    return list;
  }
  public List<Qyxz> getType() {
    return type;
  }
  
  
}
