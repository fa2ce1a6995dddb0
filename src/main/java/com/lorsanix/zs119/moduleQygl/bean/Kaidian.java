/*
 * Holds a single QRCode string read through a getter; toString renders it as Kaidian [QRCode=...].
 */
package com.lorsanix.zs119.moduleQygl.bean;

import java.io.Serializable;

/**
 * 开店的返回数据：管理人二维码
 */
public class Kaidian implements Serializable {

  private static final long serialVersionUID = 1L;

  private String QRCode;

  public String getQRCode() {
    return QRCode;
  }

  @Override
  public String toString() {
    return "Kaidian [QRCode=" + QRCode + "]";
  }
}
