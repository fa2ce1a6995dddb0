/*
 * Hands every subclass the attaching Activity, a tag named after the runtime class, and shared
 * preference, progress-dialog and image-loading helpers. Subclasses implement the three hooks. A
 * hook can count on the views looked up in initView being set by the time initData and setListener
 * run, since all three are called after the Activity is created.
 */
package com.lorsanix.zs119.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lorsanix.zs119.util.ProgressDialogUtil;
import com.lorsanix.zs119.util.SharedPreferencesUtil;
import com.lorsanix.zs119.util.WghSpUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Fragment基类：字段在onAttach中初始化，视图创建后依次调用initView、initData、setListener
 */
public abstract class ItotemBaseFragment extends Fragment {
    protected Activity mContext;
    protected String TAG;
    protected SharedPreferencesUtil spUtil;
    protected WghSpUtil wghmidSpUtil;
    protected ProgressDialogUtil dialogUtil;
    protected ImageLoader imageLoader;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        // getClass() gives the concrete subclass, so an InfoFragment logs under "InfoFragment".
        TAG = getClass().getSimpleName();
        spUtil = SharedPreferencesUtil.getInstance(activity);
        wghmidSpUtil = WghSpUtil.getInstance(activity);
        dialogUtil = new ProgressDialogUtil(activity);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
        setListener();
    }

    /**
     * Returns the hosting Activity, which is null before attach and after detach.
     */
    public Context getContext() {
        return getActivity();
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setListener();
}
