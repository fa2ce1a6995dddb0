/*
 * Returns the default display's width and height in pixels as a two-element array, width first.
 */
package com.lorsanix.zs119.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 手机屏幕信息
 */
public class PhoneUtil {

    /**
     * 屏幕宽高 {宽, 高}
     */
    public static int[] getScreenWH(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // Fills dm from the default display, so the size follows the current orientation.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
