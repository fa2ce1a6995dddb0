/*
 * Hides or shows the on-screen keyboard for an activity, based on its focused view; any exception
 * is printed and swallowed.
 */
package com.lorsanix.zs119.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftInputManager {

    /**
     * The window token comes from the focused view. With no focus, getCurrentFocus() is null, the
     * exception is caught, and nothing is hidden.
     */
    public static void hideSoftInput(Activity mContext) {
        try {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // 得到InputMethodManager的实例
            imm.hideSoftInputFromWindow(mContext.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the keyboard for the focused view when there is one. Otherwise it toggles the keyboard
     * at window level.
     */
    public static void showSoftInput(Activity mContext) {
        try {
            InputMethodManager m = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            View focus = mContext.getCurrentFocus();
            if (focus != null) {
                m.showSoftInput(focus, 0);
            } else {
                m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
