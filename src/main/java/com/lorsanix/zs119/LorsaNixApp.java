/*
 * Sets up process-wide state when the application starts. It stores the package name, version name
 * and Android ID in static fields other code can read, then initialises the database manager, the
 * image loader and the toast helper, and finally starts DayWatchHintService.
 */
package com.lorsanix.zs119;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.DateBase.DatabaseManager;
import com.lorsanix.zs119.moduleXfxgOld.service.DayWatchHintService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：读取版本号、包名和设备标识，初始化数据库、图片加载与提示
 */
public class LorsaNixApp extends Application {

    /**
     * 版本名，读取失败时为""
     */
    public static String mAppVersion = "";
    public static String mAppPkg = "";
    /**
     * 设备标识
     */
    public static String mDid = "";

    @Override
    public void onCreate() {
        super.onCreate();
        mAppPkg = getPackageName();
        try {
            mAppVersion = getPackageManager().getPackageInfo(mAppPkg, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Missing package info leaves the version empty rather than stopping startup.
            mAppVersion = "";
        }
        String did = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be null, so the device id falls back to the empty string.
        mDid = did == null ? "" : did;
        // Runs before any activity is created, so screens can use the database manager right away.
        DatabaseManager.initializeInstance(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        ToastAlone.init(this);
        // 未提交巡更缓存的提醒
        startService(new Intent(this, DayWatchHintService.class));
    }

    /**
     * 退出应用
     */
    public static void exit(Activity activity) {
        // Finishes only the given activity; any other activities and the process keep running.
        activity.finish();
    }
}
