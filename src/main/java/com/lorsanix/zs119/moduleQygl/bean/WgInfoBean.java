/*
 * Serializable entry with a string id and name, both read-only, used for any level of the grid
 * hierarchy.
 */
package com.lorsanix.zs119.moduleQygl.bean;

import java.io.Serializable;

/**
 * 网格（区县、街道、社区）
 */
public class WgInfoBean implements Serializable {

  private static final long serialVersionUID = 1L;

  private String id;
  private String name;

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }
}
