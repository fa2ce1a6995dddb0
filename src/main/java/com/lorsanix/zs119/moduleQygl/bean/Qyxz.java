/*
 * Serializable entry with an int id, a name and an int type, each read-only through its getter.
 */
package com.lorsanix.zs119.moduleQygl.bean;

import java.io.Serializable;

/**
 * 企业性质
 */
public class Qyxz implements Serializable {

  private static final long serialVersionUID = 1L;

  private int id;
  private String name;
  private int type;

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public int getType() {
    return type;
  }
}
