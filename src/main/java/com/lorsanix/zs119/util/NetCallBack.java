/*
 * Base class for network-task callbacks. Subclasses must implement the error and success handlers,
 * while the before, progress and after hooks default to doing nothing.
 */
package com.lorsanix.zs119.util;

public abstract class NetCallBack {
    public void onBefore() {
    } // 任务执行之前

    public abstract void onError(String errorMsg); // 任务执行错误

    public void inProgress(float progress) {
    }// 任务执行的进度

    public abstract void onSecess(String result);// 任务执行成功，返回数据

    public void onAfter() {
    }
}
