/*
 * Carries one record of nine String fields with plain accessors and a toString that prints each
 * value quoted. Nothing is parsed or validated; DianpuBsInfoList collects instances in an
 * ArrayList.
 */
package com.lorsanix.zs119.moduleQygl.bean;

import java.io.Serializable;

public class DianpuBsInfoBean implements Serializable {
  
  /**
   * Same number as in DianpuBsInfoList and DianpuXfInfoList; serialization compares the UID only
   * within one class, so sharing it causes no clash, but changing it breaks reading older
   * serialized instances.
   */
  private static final long serialVersionUID = -201075244888849159L;
  
  private String id;
  private String user_id;
  private String wgh_id;
  private String wgh_area;
  private String job_id;
  private String permission_id;
  private String qyjc;
  /**
   * A String here, whereas DianpuXfInfoQRCodeBean uses the same property name QRCode for a
   * DianpuXfInfoList object.
   */
  private String QRCode;
  private String version;

  
  public String getId() {
    return id;
  }

  
  public void setId(String id) {
    this.id = id;
  }

  
  public String getUser_id() {
    return user_id;
  }

  
  public void setUser_id(String user_id) {
    this.user_id = user_id;
  }

  
  public String getWgh_id() {
    return wgh_id;
  }

  
  public void setWgh_id(String wgh_id) {
    this.wgh_id = wgh_id;
  }

  
  public String getWgh_area() {
    return wgh_area;
  }

  
  public void setWgh_area(String wgh_area) {
    this.wgh_area = wgh_area;
  }

  
  public String getJob_id() {
    return job_id;
  }

  
  public void setJob_id(String job_id) {
    this.job_id = job_id;
  }

  
  public String getPermission_id() {
    return permission_id;
  }

  
  public void setPermission_id(String permission_id) {
    this.permission_id = permission_id;
  }

  
  public String getQyjc() {
    return qyjc;
  }

  
  public void setQyjc(String qyjc) {
    this.qyjc = qyjc;
  }

  
  public String getQRCode() {
    return QRCode;
  }

  
  /**
   * The parameter qRCode differs from the field QRCode only in case, which Java treats as distinct
   * names, so the plain assignment writes the field without needing this.
   */
  public void setQRCode(String qRCode) {
    QRCode = qRCode;
  }


  
  public String getVersion() {
    return version;
  }


  
  public void setVersion(String version) {
    this.version = version;
  }


  @Override
  public String toString() {
    // Wraps each value in single quotes, so an empty string prints as '' while null prints as
    // 'null'.
    return "DianpuBsInfoBean{" +
        "id='" + id + '\'' +
        ", user_id='" + user_id + '\'' +
        ", wgh_id='" + wgh_id + '\'' +
        ", wgh_area='" + wgh_area + '\'' +
        ", job_id='" + job_id + '\'' +
        ", permission_id='" + permission_id + '\'' +
        ", qyjc='" + qyjc + '\'' +
        ", QRCode='" + QRCode + '\'' +
        ", version='" + version + '\'' +
        '}';
  }
}
