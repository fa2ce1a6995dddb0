/*
 * Combines a DianpuXfInfoList under QRCode with a List of QrItemBean under finish; the two parts
 * are set independently and either may be null.
 */
package com.lorsanix.zs119.moduleQygl.bean;

import java.io.Serializable;
import java.util.List;

public class DianpuXfInfoQRCodeBean implements Serializable {
  private static final long serialVersionUID = 1L;
  private DianpuXfInfoList QRCode;
  private List<QrItemBean> finish;
  
  
  public DianpuXfInfoList getQRCode() {
    return QRCode;
  }
  public void setQRCode(DianpuXfInfoList qRCode) {
    QRCode = qRCode;
  }
  public List<QrItemBean> getFinish() {
    return finish;
  }
  public void setFinish(List<QrItemBean> finish) {
    this.finish = finish;
  }
  
  
  
}
