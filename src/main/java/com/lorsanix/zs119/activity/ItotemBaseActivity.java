/*
 * Base for the app's screens. onCreate fills the shared helpers (preferences, progress dialog,
 * image loader, stored permission) and then calls initView, initData and setListener in that
 * order. This lets subclasses use the helpers inside initView and the views inside initData and
 * setListener.
 */
package com.lorsanix.zs119.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;

import com.itotem.android.utils.LogUtil;
import com.lorsanix.zs119.util.ProgressDialogUtil;
import com.lorsanix.zs119.util.SharedPreferencesUtil;
import com.lorsanix.zs119.util.WghSpUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;

/**
 * Activity基类：初始化公共字段后依次调用initView、initData、setListener
 */
public abstract class ItotemBaseActivity extends FragmentActivity {
    protected Activity mContext;
    protected String TAG;
    protected SharedPreferencesUtil spUtil;
    protected WghSpUtil wghmidSpUtil;
    protected ProgressDialogUtil dialogUtil;
    protected ImageLoader imageLoader;
    /**
     * 当前用户在店铺中的权限
     */
    protected String permission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The runtime subclass's simple name, so log lines name the actual screen.
        TAG = getClass().getSimpleName();
        spUtil = SharedPreferencesUtil.getInstance(this);
        wghmidSpUtil = WghSpUtil.getInstance(this);
        dialogUtil = new ProgressDialogUtil(this);
        imageLoader = ImageLoader.getInstance();
        // Read once at creation; a permission stored later is not seen until the activity is
        // created again.
        permission = wghmidSpUtil.getUserPermission();
        // If initView throws one of these checked exceptions it is only logged, and initData and
        // setListener still run afterwards.
        try {
            initView();
        } catch (PackageManager.NameNotFoundException | IOException e) {
            LogUtil.e(TAG, "initView:" + e.getMessage());
        }
        initData();
        setListener();
    }

    protected abstract void initView() throws PackageManager.NameNotFoundException, IOException;

    protected abstract void initData();

    /**
     * Empty by default; subclasses override it to attach listeners once views and data are set up.
     */
    protected void setListener() {
    }

    /**
     * 屏幕高度
     */
    public int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }
}
