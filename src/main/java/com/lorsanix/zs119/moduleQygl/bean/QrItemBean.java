/*
 * Describes one item as twelve String fields with accessors and a toString listing them all.
 * Counts, dates and flags stay text, so callers parse task_expect, task_finish_num and similar
 * fields themselves. Callers also decide what the values of is_finish or is_bund mean.
 * DianpuXfInfoQRCodeBean keeps a List of these under finish.
 */
package com.lorsanix.zs119.moduleQygl.bean;

import java.io.Serializable;

public class QrItemBean implements Serializable {
  private static final long serialVersionUID = -2880834360636991423L;
  private String id;
  /**
   * Plain text with no enforced date format; sorting these as strings only matches date order if
   * every value uses the same fixed-width, largest-unit-first layout.
   */
  private String task_date;
  private String job_id;
  private String task_type;
  private String task_name;
  private String task_expect;
  private String task_finish;
  /**
   * Separate from task_finish; nothing here keeps the two in step, so whoever sets one must update
   * the other if they are to agree.
   */
  private String task_finish_num;
  private String pic;
  /**
   * Kept as text rather than a boolean, so a test such as equals must match the exact value the
   * producer sends, including case.
   */
  private String is_finish;
  private String is_bund;
  private String explain;
  
  
  public String getId() {
    return id;
  }
  public void setId(String id) {
    this.id = id;
  }
  public String getTask_date() {
    return task_date;
  }
  public void setTask_date(String task_date) {
    this.task_date = task_date;
  }
  public String getJob_id() {
    return job_id;
  }
  public void setJob_id(String job_id) {
    this.job_id = job_id;
  }
  public String getTask_type() {
    return task_type;
  }
  public void setTask_type(String task_type) {
    this.task_type = task_type;
  }
  public String getTask_name() {
    return task_name;
  }
  public void setTask_name(String task_name) {
    this.task_name = task_name;
  }
  public String getTask_expect() {
    return task_expect;
  }
  public void setTask_expect(String task_expect) {
    this.task_expect = task_expect;
  }
  public String getTask_finish() {
    return task_finish;
  }
  public void setTask_finish(String task_finish) {
    this.task_finish = task_finish;
  }
  public String getTask_finish_num() {
    return task_finish_num;
  }
  public void setTask_finish_num(String task_finish_num) {
    this.task_finish_num = task_finish_num;
  }
  public String getPic() {
    return pic;
  }
  public void setPic(String pic) {
    this.pic = pic;
  }
  public String getIs_finish() {
    return is_finish;
  }
  public void setIs_finish(String is_finish) {
    this.is_finish = is_finish;
  }
  public String getIs_bund() {
    return is_bund;
  }
  public void setIs_bund(String is_bund) {
    this.is_bund = is_bund;
  }
  public String getExplain() {
    return explain;
  }
  public void setExplain(String explain) {
    this.explain = explain;
  }
  
  /**
   * Prints all twelve fields as name=value; null fields appear as the text null.
   */
  @Override
  public String toString() {
    return "QrItemBean [id=" + id + ", task_date=" + task_date + ", job_id=" + job_id + ", task_type=" + task_type
        + ", task_name=" + task_name + ", task_expect=" + task_expect + ", task_finish=" + task_finish
        + ", task_finish_num=" + task_finish_num + ", pic=" + pic + ", is_finish=" + is_finish + ", is_bund="
        + is_bund + ", explain=" + explain + "]";
  }
  
  
}
