/*
 * Switches between several fragments in one container by tag: addFragment registers each tag with
 * its class and arguments, and onFragmentChanged shows the chosen one and hides the rest. A
 * fragment is created only the first time its tag is shown, unless the FragmentManager already
 * holds one with that tag, which is then reused. All registered tags share one container id and
 * one activity.
 */
package com.lorsanix.zs119.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 管理同一容器中的多个Fragment：按标签添加，切换时显示一个、隐藏其余
 */
public class FragmentChangeManager {
    private FragmentActivity activity;
    private int containerId;
    /**
     * LinkedHashMap keeps tags in the order they were added, which is the order hides are queued
     * in.
     */
    private Map<String, TabInfo> tabs = new LinkedHashMap<String, TabInfo>();

    private static class TabInfo {
        Class<? extends Fragment> clss;
        Bundle args;
        Fragment fragment;
    }

    public FragmentChangeManager(FragmentActivity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    public void addFragment(String tag, Class<? extends Fragment> clss, Bundle args) {
        TabInfo info = new TabInfo();
        info.clss = clss;
        info.args = args;
        // Picks up a fragment the FragmentManager already holds under this tag, so a recreated
        // activity reuses it instead of adding a second copy.
        info.fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        tabs.put(tag, info);
    }

    /**
     * 显示tag对应的Fragment（首次显示时创建），隐藏其余
     */
    public void onFragmentChanged(String tag) {
        TabInfo target = tabs.get(tag);
        // An unregistered tag leaves the current fragments as they are.
        if (target == null) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (TabInfo info : tabs.values()) {
            // Only fragments already created are hidden; tags never shown have nothing to hide.
            if (info != target && info.fragment != null) {
                ft.hide(info.fragment);
            }
        }
        if (target.fragment == null) {
            // The fragment is created the first time its tag is shown and kept in its TabInfo for
            // later switches.
            target.fragment = Fragment.instantiate(activity, target.clss.getName(), target.args);
            ft.add(containerId, target.fragment, tag);
        } else {
            ft.show(target.fragment);
        }
        // Allowing state loss lets a switch go through after the activity's state has been saved,
        // at the cost of the switch not being stored in that state.
        ft.commitAllowingStateLoss();
        // Runs the transaction at once, so the fragment is attached by the time this method
        // returns.
        fm.executePendingTransactions();
    }

    /**
     * Returns null for an unknown tag or for a tag whose fragment has not been created or found
     * yet.
     */
    public Fragment getFragmentByTab(String tag) {
        TabInfo info = tabs.get(tag);
        return info == null ? null : info.fragment;
    }
}
