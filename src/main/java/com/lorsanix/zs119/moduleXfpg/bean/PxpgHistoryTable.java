/*
 * Holds one named history table as a list of per-month rows whose values are all strings, stored
 * without parsing or checks. MonthRow is a non-static inner class, so each row must be created
 * through an enclosing table (table.new MonthRow()) and keeps a hidden reference to it.
 * Serializing a row therefore also serializes its outer table, which is why the outer class has to
 * stay Serializable.
 */
package com.lorsanix.zs119.moduleXfpg.bean;

import java.io.Serializable;
import java.util.List;

public class PxpgHistoryTable implements Serializable {

    /**
     * setList stores the caller's list reference and getList returns that same reference, so both
     * sides share one list.
     */
    private List<MonthRow> list;
    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public void setList(List<MonthRow> list) {
        this.list = list;
    }

    public String getName() {
        return name;
    }

    public List<MonthRow> getList() {
        return list;
    }

    public class MonthRow implements Serializable {
        /**
         * 每一行中的数据
         */

        private String month, cpLevel, cpPoint, glrPoint, ygPoint;


        public void setMonth(String month) {
            this.month = month;
        }

        public void setCpLevel(String cpLevel) {
            this.cpLevel = cpLevel;
        }

        public void setCpPoint(String cpPoint) {
            this.cpPoint = cpPoint;
        }

        public void setGlrPoint(String glrPoint) {
            this.glrPoint = glrPoint;
        }

        public void setYgPoint(String ygPoint) {
            this.ygPoint = ygPoint;
        }

        public String getMonth() {
            return month;
        }

        public String getYgPoint() {
            return ygPoint;
        }

        public String getCpLevel() {
            return cpLevel;
        }

        public String getCpPoint() {
            return cpPoint;
        }

        public String getGlrPoint() {
            return glrPoint;
        }
    }

}
