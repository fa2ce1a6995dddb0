/*
 * Carries an int wgId and a String jobId, both read-only through getters, in a Serializable
 * object.
 */
package com.lorsanix.zs119.moduleQygl.bean;

import java.io.Serializable;

/**
 * 扫码加入店铺的返回数据
 */
public class JiaRu implements Serializable {

  private static final long serialVersionUID = 1L;

  private int wgId;
  private String jobId;

  public int getWgId() {
    return wgId;
  }

  public String getJobId() {
    return jobId;
  }
}
