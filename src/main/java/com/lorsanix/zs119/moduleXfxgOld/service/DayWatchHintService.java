/*
 * Runs as a background service that, while alive, listens for the system's once-a-minute time tick
 * and posts a status-bar reminder at fixed clock times. onCreate registers the inner receiver and
 * onDestroy unregisters it, so the receiver lives exactly as long as the service. On each tick the
 * receiver reduces the current time to hours and minutes and checks hasXGCache; when cached info
 * exists and the time is 16:00, 18:00, 20:00 or 21:00, it calls notificationMethod with type 2.
 * Every notification type shares one ID, so a new reminder replaces the previous one.
 */
package com.lorsanix.zs119.moduleXfxgOld.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;

import com.itotem.android.utils.LogUtil;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.moduleXfxg.ActivityXfxgHome;
import com.lorsanix.zs119.moduleXfxgOld.XfxgFirstQuickActivity;
import com.lorsanix.zs119.util.DateUtil;
import com.lorsanix.zs119.util.WghSpUtil;

import java.util.Date;

/**
 * @description: 巡更提醒服务
 */

public class DayWatchHintService extends Service {
    /**
     * Log tag, also used by the inner receiver.
     */
    private String TAG = DayWatchHintService.class.getSimpleName();
    /**
     * Kept so onDestroy can unregister it; stays null until onCreate runs.
     */
    private DataChangeReceiver receiver;
    /**
     * The single ID passed to every notify call and to the cancel in type 5, so reminders
     * overwrite each other in the status bar instead of stacking.
     */
    private static final int NOTIFICATION_FLAG = 1;

    public DayWatchHintService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered, so the service can only be run in started mode.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.v(TAG, "巡更提醒服务开启...");
        receiver = new DataChangeReceiver();
        // TIME_TICK is delivered once per minute and only reaches receivers registered in code,
        // not in the manifest, which is why it is registered here.
        registerReceiver(receiver, new IntentFilter("android.intent.action.TIME_TICK"));
    }

    /**
     * Non-static inner class so it can call hasXGCache and notificationMethod on the running
     * service instance.
     */
    class DataChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //获取时间
            String time = DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm");
            LogUtil.v(TAG, "时间变化了" + time);
            // Reduced to hours and minutes so the checks below match one tick per target slot. For
            // example, a tick at 18:00 gives "18:00" and fires, while 18:01 gives "18:01" and does
            // not.
            time = DateUtil.dateToString(new Date(), "HH:mm");
            LogUtil.e(TAG, "时间变化了" + time);
            if (hasXGCache()) {
                if (time.equalsIgnoreCase("16:00") || time.equalsIgnoreCase("18:00") || time.equalsIgnoreCase("20:00") || time.equalsIgnoreCase("21:00")) {
                    notificationMethod(2);
                }
            }
        }
    }

    /**
     * The result depends only on whether the cached info string is non-empty. The cache date and
     * today's date are only logged, so a cache saved on an earlier day still returns true.
     */
    private boolean hasXGCache() {
        WghSpUtil wghmidSpUtil = WghSpUtil.getInstance(this);
        String cacheDate = wghmidSpUtil.getXGCacheDate();
        String cuDate = DateUtil.getCuDate();
        LogUtil.v(TAG, "巡更缓存日期：" + cacheDate + "   今天：" + cuDate);
        String cacheInfo = wghmidSpUtil.getXGCacheInfo();
        return !TextUtils.isEmpty(cacheInfo);
    }

    /**
     * type picks one of the prepared notifications: 1, 2 and 3 post one, 5 removes it, and any
     * other value does nothing.
     */
    @SuppressLint("NewApi")
    public void notificationMethod(int type) {
        Intent intent;
        PendingIntent pIntent;
        Notification notify1;
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        switch (type) {
            case 1:// 通过notification.flags属性来实现点击过后自动消失
                intent = new Intent(this, XfxgFirstQuickActivity.class);
                // FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent with request code
                // 0 and replaces its extras instead of creating another.
                pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                @SuppressWarnings("deprecation")
                Notification notify11 = new Notification();
                notify1 = notify11;

                notify1.icon = android.R.drawable.stat_notify_chat;
                notify1.tickerText = "您尚未提交今日巡更数据，点击前往";
                notify1.when = System.currentTimeMillis();

                notify1.number = 1;
                notify1.contentIntent = pIntent;
                //Notification.FLAG_AUTO_CANCEL表示当通知被用户点击后,自动从状态栏清除
                notify1.flags |= Notification.FLAG_AUTO_CANCEL;
                manager.notify(NOTIFICATION_FLAG, notify1);
                break;

            case 2:// 通过FLAG_AUTO_CANCEL表示当通知被用户点击后,自动从状态栏清除
                intent = new Intent(this, ActivityXfxgHome.class);
                pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT); //更新的动作
                // getNotification is the older name of Builder.build, used in case 3.
                notify1 = new Notification.Builder(this)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setTicker("您有巡更数据未提交，点击前往")
                        .setContentTitle(getString(R.string.everyday_watch))
                        .setContentText("您有巡更数据未提交，点击前往")
                        .setContentIntent(pIntent)
                        .setNumber(1)
                        .getNotification();
                // The flag is set after building, so tapping the reminder clears it from the
                // status bar.
                notify1.flags |= Notification.FLAG_AUTO_CANCEL;
                manager.notify(NOTIFICATION_FLAG, notify1);
                break;

            case 3:
                intent = new Intent(this, XfxgFirstQuickActivity.class);
                // Flags 0: an existing matching PendingIntent is kept as it is, not updated.
                pIntent = PendingIntent.getActivity(this, 0, intent, 0);
                Notification notify3 = new Notification.Builder(this)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setTicker("TickerText:" + "您有新短消息，请注意查收！")
                        .setContentTitle("Notification Title")
                        .setContentText("This is the notification message")
                        .setContentIntent(pIntent)
                        .setNumber(1)
                        .build();
                notify3.flags |= Notification.FLAG_AUTO_CANCEL;
                manager.notify(NOTIFICATION_FLAG, notify3);
                break;

            case 5:// 取消通知使用 cancel 方法,传入的参数ID与发出通知使用的ID对应
                manager.cancel(NOTIFICATION_FLAG);
                break;
        }
  }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            // Unregistered before super.onDestroy; otherwise the system reports a leaked receiver
            // for this service.
            unregisterReceiver(receiver);
        }
        LogUtil.e(TAG, ">>>>>>>>>>>>>>>>>>>>后台进程被销毁了。。。");
        super.onDestroy();
    }
}
