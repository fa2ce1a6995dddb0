/*
 * Carries the completion state of one monthly fire-facility task: name, type, total and finished
 * counts, a finish code and an exception flag. It can be passed between Android components as a
 * Parcelable. writeToParcel and CREATOR must keep the same field order, since a parcel holds
 * values by position only.
 */
package com.lorsanix.zs119.moduleXfxg.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 月项任务：一种月项消防设施的巡更完成情况
 */
public class MonthTask implements Parcelable {

    public String name;
    public int type;
    public int count;
    public int finishCount;
    /**
     * 0未完成，1全部完成，2部分完成
     */
    public int finish;
    /**
     * 0有异常，1全正常
     */
    private int currentExinfo;

    /**
     * The no-argument constructor is what CREATOR uses before filling the fields from the parcel.
     */
    public MonthTask() {
    }

    public int getType() {
        return type;
    }

    public int getCurrentExinfo() {
        return currentExinfo;
    }

    public void setCurrentExinfo(int currentExinfo) {
        this.currentExinfo = currentExinfo;
    }

    @Override
    public String toString() {
        return "MonthTask{" +
                "name='" + name + '\'' +
                ", type=" + type +
                ", count=" + count +
                ", finishCount=" + finishCount +
                ", finish=" + finish +
                ", currentExinfo=" + currentExinfo +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is name, type, count, finishCount, finish, currentExinfo; a new field must be
        // added at the same position in createFromParcel.
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeInt(this.count);
        dest.writeInt(this.finishCount);
        dest.writeInt(this.finish);
        dest.writeInt(this.currentExinfo);
    }

    public static final Creator<MonthTask> CREATOR = new Creator<MonthTask>() {
        public MonthTask createFromParcel(Parcel source) {
            MonthTask task = new MonthTask();
            task.name = source.readString();
            task.type = source.readInt();
            task.count = source.readInt();
            task.finishCount = source.readInt();
            task.finish = source.readInt();
            task.currentExinfo = source.readInt();
            return task;
        }

        public MonthTask[] newArray(int size) {
            return new MonthTask[size];
        }
    };
}
