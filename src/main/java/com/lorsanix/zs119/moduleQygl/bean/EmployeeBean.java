/*
 * Serializable record of one shop member's user id, name, phone and permission id; with no setters
 * or constructor, nothing in this class assigns them.
 */
package com.lorsanix.zs119.moduleQygl.bean;

import java.io.Serializable;

/**
 * 店铺人员
 */
public class EmployeeBean implements Serializable {

  private static final long serialVersionUID = 1L;

  private String user_id;
  private String username;
  private String phone;
  private String permissionId;

  public String getUser_id() {
    return user_id;
  }

  public String getUsername() {
    return username;
  }

  public String getPhone() {
    return phone;
  }

  public String getPermissionId() {
    return permissionId;
  }
}
