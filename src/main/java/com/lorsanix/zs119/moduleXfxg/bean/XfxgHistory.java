/*
 * Serializable history result holding an int qyxz, a list of WeekHistory rows and a list of Qyxz
 * items, plus two nested row types. WeekHistory describes one week through strings for id, start,
 * end, month, number, type, date and finish_part_date, an int is_cur_week, an int finish and a
 * boolean isLocal. WeekDayHistory pairs one date string with one finish int. The STATUS constants
 * give names to the values -1, 0, 1 and 2.
 */
package com.lorsanix.zs119.moduleXfxg.bean;

import com.lorsanix.zs119.moduleQygl.bean.Qyxz;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XfxgHistory implements Serializable {
    /**
     * STATUS_NON is -1, STATUS_NOT_START 0, STATUS_FINISH 1 and STATUS_DOING 2; the finish fields
     * below are plain ints, so nothing in these classes limits them to these four values.
     */
    public static final int STATUS_NON = -1;
    public static final int STATUS_NOT_START = 0;
    public static final int STATUS_FINISH = 1;
    public static final int STATUS_DOING = 2;
    /**
     * The qyxz int and qyxzList are set separately, and setting one leaves the other unchanged.
     */
    private int qyxz;
    private ArrayList<WeekHistory> list;
    private List<Qyxz> qyxzList;

    public void setQyxzList(List<Qyxz> qyxzList) {
        this.qyxzList = qyxzList;
    }


    public void setQyxz(int qyxz) {
        this.qyxz = qyxz;
    }

    public void setList(ArrayList<WeekHistory> list) {
        this.list = list;
    }

    public int getQyxz() {
        return qyxz;
    }

    public ArrayList<WeekHistory> getList() {
        return list;
    }

    public List<Qyxz> getQyxzList() {
        return qyxzList;
    }

    /**
     * One week row, built with the default constructor and filled through setters; each string
     * stays null until set.
     */
    public static class WeekHistory implements Serializable {
        private String id;
        private String week_start;
        private String week_end;
        private String week_month;
        private String week_num;
        /**
         * Kept as an int rather than a boolean; this class gives its values no meaning, so callers
         * compare it themselves.
         */
        private int is_cur_week;
        private String type;
        private String date;
        private int finish;
        /**
         * The only field with an initializer, so a row built with the default constructor counts
         * as not local until setLocal(true) is called.
         */
        private boolean isLocal = false;

        private String finish_part_date;

        public String getFinish_part_date() {
            return finish_part_date;
        }

        public void setFinish_part_date(String finish_part_date) {
            this.finish_part_date = finish_part_date;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setWeek_start(String week_start) {
            this.week_start = week_start;
        }

        public void setWeek_end(String week_end) {
            this.week_end = week_end;
        }

        public void setWeek_month(String week_month) {
            this.week_month = week_month;
        }

        public boolean isLocal() {
            return isLocal;
        }

        public void setLocal(boolean local) {
            isLocal = local;
        }

        public void setWeek_num(String week_num) {
            this.week_num = week_num;
        }

        public void setIs_cur_week(int is_cur_week) {
            this.is_cur_week = is_cur_week;
        }

        public String getWeek_num() {
            return week_num;
        }

        public int getIs_cur_week() {
            return is_cur_week;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setFinish(int finish) {
            this.finish = finish;
        }

        public String getId() {
            return id;
        }

        public String getWeek_start() {
            return week_start;
        }

        public String getWeek_end() {
            return week_end;
        }

        public String getWeek_month() {
            return week_month;
        }

        public String getType() {
            return type;
        }

        public String getDate() {
            return date;
        }

        public int getFinish() {
            return finish;
        }

        /**
         * String fields are printed in single quotes, so an unset one shows as 'null'; the int and
         * boolean fields are printed bare.
         */
        @Override
        public String toString() {
            return "WeekHistory{" +
                    "id='" + id + '\'' +
                    ", week_start='" + week_start + '\'' +
                    ", week_end='" + week_end + '\'' +
                    ", week_month='" + week_month + '\'' +
                    ", week_num='" + week_num + '\'' +
                    ", is_cur_week=" + is_cur_week +
                    ", type='" + type + '\'' +
                    ", date='" + date + '\'' +
                    ", finish=" + finish +
                    ", isLocal=" + isLocal +
                    ", finish_part_date='" + finish_part_date + '\'' +
                    '}';
        }
    }

    /**
     * Pairs one date with one finish value; both are given to the constructor and can be replaced
     * later through the setters.
     */
    public static class WeekDayHistory implements Serializable{
        private String date;
        private int finish;

        public WeekDayHistory(String date, int finish) {
            this.date = date;
            this.finish = finish;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setFinish(int finish) {
            this.finish = finish;
        }

        public int getFinish() {
            return finish;
        }

        public String getDate() {
            return date;
        }
    }
}
