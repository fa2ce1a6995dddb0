/*
 * Holds one company record as plain text fields with matching getters and setters, plus a toString
 * that prints them all. Every field is a String, including counts, areas, dates, coordinates and
 * picture references, so nothing is parsed, checked or converted here. A setter stores exactly
 * what it is given, null included. The class keeps no link between fields, so callers must keep
 * related values, such as the delete markers, consistent themselves. CompanyInfo holds one
 * instance of it.
 */
package com.lorsanix.zs119.moduleQygl.bean;

import java.io.Serializable;

public class Company implements Serializable {
  /**
   * Fixed at 1L; Java serialization checks this value when reading, so changing it makes
   * previously serialized Company objects fail to deserialize with an InvalidClassException.
   */
  private static final long serialVersionUID = 1L;
  /**
   * Held as text like every other field; nothing here assigns or checks it, so a new Company has
   * id null until setId is called.
   */
  private String id;
  private String name;// 企业名称
  private String qyjc;// 企业简称
  private String qyxz;// 企业性质
  private String gsh;// 工商号
  private String dz;// 地址
  private String fddbr;// 法定代表人
  private String fddbr_sjh;// 法人手机号
  private String xfaqglr;// 消防安全管理人
  private String xfaqglr_sjh;// 管理人手机号
  /**
   * Stored as text, so any numeric work must parse it first; compared as strings, "90" sorts after
   * "120" because only the first characters '9' and '1' decide.
   */
  private String yymj;// 营业面积
  private String qyrs;// 企业人数
  /**
   * The *_pic fields hold only a String value; this class neither loads nor validates anything
   * that value points to.
   */
  private String yyzz_pic;// 营业执照
  private String mmzp_pic;// 门面照片
  private String nbzp_pic;// 内部照片
  private String aqcksl;// 安全出口数量
  private String sstdsl;
  private String yjdsl;// 应急灯数量
  private String sszsbzsl;
  private String xhssl;// 消火栓数量
  private String yydsl;
  private String yydqxrq;
  private String mhqsl;// 灭火器数量
  /**
   * Kept as a String with no format enforced here, so date comparisons depend on whatever format
   * the producer used.
   */
  private String mhqnjrq;// 灭火器年检日期
  private String mhqwzsl;
  private String ydqx_pic;
  private String xfssjcbg_pic;
  private String pxyxzp_pic;
  /**
   * A String rather than a boolean, so the meaning of its values is decided outside this class;
   * setting it does not fill reason, delete_time or delete_username, which must each be set
   * separately.
   */
  private String is_delete;
  private String username;// 用户名
  private String reason;// 被删除原因
  private String delete_time;// 标记为删除的时间
  private String delete_username;// 标记为删除的后台名称
  /**
   * One String for the whole coordinate; nothing here splits it into parts or checks its form.
   */
  private String point;//坐标
  private String attr;//属性
  private String evaluate;
  private String createtime;//创建时间


  /**
   * Each accessor pair below reads or writes its field directly, with no copying, trimming or
   * validation.
   */
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getQyjc() {
    return qyjc;
  }

  public void setQyjc(String qyjc) {
    this.qyjc = qyjc;
  }

  public String getQyxz() {
    return qyxz;
  }

  public void setQyxz(String qyxz) {
    this.qyxz = qyxz;
  }

  public String getGsh() {
    return gsh;
  }

  public void setGsh(String gsh) {
    this.gsh = gsh;
  }

  public String getDz() {
    return dz;
  }

  public void setDz(String dz) {
    this.dz = dz;
  }

  public String getFddbr() {
    return fddbr;
  }

  public void setFddbr(String fddbr) {
    this.fddbr = fddbr;
  }

  public String getFddbr_sjh() {
    return fddbr_sjh;
  }

  public void setFddbr_sjh(String fddbr_sjh) {
    this.fddbr_sjh = fddbr_sjh;
  }

  public String getXfaqglr() {
    return xfaqglr;
  }

  public void setXfaqglr(String xfaqglr) {
    this.xfaqglr = xfaqglr;
  }

  public String getXfaqglr_sjh() {
    return xfaqglr_sjh;
  }

  public void setXfaqglr_sjh(String xfaqglr_sjh) {
    this.xfaqglr_sjh = xfaqglr_sjh;
  }

  public String getYymj() {
    return yymj;
  }

  public void setYymj(String yymj) {
    this.yymj = yymj;
  }

  public String getQyrs() {
    return qyrs;
  }

  public void setQyrs(String qyrs) {
    this.qyrs = qyrs;
  }

  public String getYyzz_pic() {
    return yyzz_pic;
  }

  public void setYyzz_pic(String yyzz_pic) {
    this.yyzz_pic = yyzz_pic;
  }

  public String getMmzp_pic() {
    return mmzp_pic;
  }

  public void setMmzp_pic(String mmzp_pic) {
    this.mmzp_pic = mmzp_pic;
  }

  public String getNbzp_pic() {
    return nbzp_pic;
  }

  public void setNbzp_pic(String nbzp_pic) {
    this.nbzp_pic = nbzp_pic;
  }

  public String getAqcksl() {
    return aqcksl;
  }

  public void setAqcksl(String aqcksl) {
    this.aqcksl = aqcksl;
  }

  public String getSstdsl() {
    return sstdsl;
  }

  public void setSstdsl(String sstdsl) {
    this.sstdsl = sstdsl;
  }

  public String getYjdsl() {
    return yjdsl;
  }

  public void setYjdsl(String yjdsl) {
    this.yjdsl = yjdsl;
  }

  public String getSszsbzsl() {
    return sszsbzsl;
  }

  public void setSszsbzsl(String sszsbzsl) {
    this.sszsbzsl = sszsbzsl;
  }

  public String getXhssl() {
    return xhssl;
  }

  public void setXhssl(String xhssl) {
    this.xhssl = xhssl;
  }

  public String getYydsl() {
    return yydsl;
  }

  public void setYydsl(String yydsl) {
    this.yydsl = yydsl;
  }

  public String getYydqxrq() {
    return yydqxrq;
  }

  public void setYydqxrq(String yydqxrq) {
    this.yydqxrq = yydqxrq;
  }

  public String getMhqsl() {
    return mhqsl;
  }

  public void setMhqsl(String mhqsl) {
    this.mhqsl = mhqsl;
  }

  public String getMhqnjrq() {
    return mhqnjrq;
  }

  public void setMhqnjrq(String mhqnjrq) {
    this.mhqnjrq = mhqnjrq;
  }

  public String getMhqwzsl() {
    return mhqwzsl;
  }

  public void setMhqwzsl(String mhqwzsl) {
    this.mhqwzsl = mhqwzsl;
  }

  public String getYdqx_pic() {
    return ydqx_pic;
  }

  public void setYdqx_pic(String ydqx_pic) {
    this.ydqx_pic = ydqx_pic;
  }

  public String getXfssjcbg_pic() {
    return xfssjcbg_pic;
  }

  public void setXfssjcbg_pic(String xfssjcbg_pic) {
    this.xfssjcbg_pic = xfssjcbg_pic;
  }

  public String getPxyxzp_pic() {
    return pxyxzp_pic;
  }

  public void setPxyxzp_pic(String pxyxzp_pic) {
    this.pxyxzp_pic = pxyxzp_pic;
  }

  public String getIs_delete() {
    return is_delete;
  }

  public void setIs_delete(String is_delete) {
    this.is_delete = is_delete;
  }

  public String getUsername() {
    return username;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public String getReason() {
    return reason;
  }

  public void setReason(String reason) {
    this.reason = reason;
  }

  public String getDelete_time() {
    return delete_time;
  }

  public void setDelete_time(String delete_time) {
    this.delete_time = delete_time;
  }

  public String getDelete_username() {
    return delete_username;
  }

  public void setDelete_username(String delete_username) {
    this.delete_username = delete_username;
  }

  public String getPoint() {
    return point;
  }

  public void setPoint(String point) {
    this.point = point;
  }

  public String getAttr() {
    return attr;
  }

  public void setAttr(String attr) {
    this.attr = attr;
  }

  public String getEvaluate() {
    return evaluate;
  }

  public void setEvaluate(String evaluate) {
    this.evaluate = evaluate;
  }

  public String getCreatetime() {
    return createtime;
  }

  public void setCreatetime(String createtime) {
    this.createtime = createtime;
  }

  /**
   * Concatenates all 37 fields in declaration order as name=value pairs; a null field prints as
   * the text null, so name=null cannot be told apart from a name that is literally "null". The
   * phone-number fields appear in the output too.
   */
  @Override
  public String toString() {
    return "Company [id=" + id + ", name=" + name + ", qyjc=" + qyjc + ", qyxz=" + qyxz + ", gsh=" + gsh + ", dz=" + dz
        + ", fddbr=" + fddbr + ", fddbr_sjh=" + fddbr_sjh + ", xfaqglr=" + xfaqglr + ", xfaqglr_sjh=" + xfaqglr_sjh
        + ", yymj=" + yymj + ", qyrs=" + qyrs + ", yyzz_pic=" + yyzz_pic + ", mmzp_pic=" + mmzp_pic + ", nbzp_pic="
        + nbzp_pic + ", aqcksl=" + aqcksl + ", sstdsl=" + sstdsl + ", yjdsl=" + yjdsl + ", sszsbzsl=" + sszsbzsl
        + ", xhssl=" + xhssl + ", yydsl=" + yydsl + ", yydqxrq=" + yydqxrq + ", mhqsl=" + mhqsl + ", mhqnjrq="
        + mhqnjrq + ", mhqwzsl=" + mhqwzsl + ", ydqx_pic=" + ydqx_pic + ", xfssjcbg_pic=" + xfssjcbg_pic
        + ", pxyxzp_pic=" + pxyxzp_pic + ", is_delete=" + is_delete + ", username=" + username + ", reason=" + reason
        + ", delete_time=" + delete_time + ", delete_username=" + delete_username + ", point=" + point + ", attr="
        + attr + ", evaluate=" + evaluate + ", createtime=" + createtime + "]";
  }
}
