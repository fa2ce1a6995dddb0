/*
 * Holds a list of YanLian records, plus a small Status holder. Each YanLian is a serializable bean
 * with string fields, two int fields (status and type) and a free-form attr string. Status groups
 * a status code with a label, a text color value, button text and a button background value. All
 * of these are plain data, with no logic beyond getters, setters and one constructor.
 */
package com.lorsanix.zs119.moduleQyxfpx.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class YanLianList {

	/**
	 * Stays null until setList is called; getList returns this same reference, so changes to the
	 * returned list are seen by every holder of it.
	 */
	private ArrayList<YanLian> list;

	public ArrayList<YanLian> getList() {
		return list;
	}

	public void setList(ArrayList<YanLian> list) {
		this.list = list;
	}

	/**
	 * Implements Serializable so a record can go through Java serialization as a whole object,
	 * which means every field type here must stay serializable.
	 */
	public static class YanLian implements Serializable {

		/**
		 * Fixed so the serialized form stays readable after changes to the class; changing this
		 * value makes earlier serialized records fail to deserialize.
		 */
		private static final long serialVersionUID = -201075244888849159L;

		private String id;

		private String wgh_id;
		private String wgh_area;
		private String job_id;
		private String yl_name;
		private String yl_time;
		private String yl_type;
		private String yl_content;
		private String yl_pic;
		private String yl_pxjg;
		private String yl_pxzs;
		private String yl_username;

		/**
		 * Defaults to 0 when never set, as does type below, so 0 can't be told apart from a
		 * missing value.
		 */
		private int status;

		private int type;
		private String attr;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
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

		public String getYl_name() {
			return yl_name;
		}

		public void setYl_name(String yl_name) {
			this.yl_name = yl_name;
		}

		public String getYl_time() {
			return yl_time;
		}

		public void setYl_time(String yl_time) {
			this.yl_time = yl_time;
		}

		public String getYl_type() {
			return yl_type;
		}

		public void setYl_type(String yl_type) {
			this.yl_type = yl_type;
		}

		public String getYl_content() {
			return yl_content;
		}

		public void setYl_content(String yl_content) {
			this.yl_content = yl_content;
		}

		public String getYl_pic() {
			return yl_pic;
		}

		public void setYl_pic(String yl_pic) {
			this.yl_pic = yl_pic;
		}

		public String getYl_pxjg() {
			return yl_pxjg;
		}

		public void setYl_pxjg(String yl_pxjg) {
			this.yl_pxjg = yl_pxjg;
		}

		public String getYl_pxzs() {
			return yl_pxzs;
		}

		public void setYl_pxzs(String yl_pxzs) {
			this.yl_pxzs = yl_pxzs;
		}

		public String getYl_username() {
			return yl_username;
		}

		public void setYl_username(String yl_username) {
			this.yl_username = yl_username;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getAttr() {
			return attr;
		}

		public void setAttr(String attr) {
			this.attr = attr;
		}

	}

	/**
	 * The fields are public and mutable, and the constructor fills them in the order its
	 * parameters are given.
	 */
	public static class Status {
		public int status;
		public String statusname;
		public int statusTextColor;
		public String btnText;
		public int btnBg;

		/**
		 * Takes the two int display values and the three other values as given, with no checks, so
		 * null strings are kept as null.
		 */
		public Status(int status, String statusname, int statusTextColor, String btnText, int btnBg) {
			this.status = status;
			this.statusname = statusname;
			this.statusTextColor = statusTextColor;
			this.btnText = btnText;
			this.btnBg = btnBg;
		}
	}
}
