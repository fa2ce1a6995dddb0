/*
 * Wraps one LoadindDialog tied to an activity so callers can show it, hide it and set its text
 * without checking state first; each call is ignored while the activity is finishing.
 */
package com.lorsanix.zs119.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.lorsanix.zs119.view.LoadindDialog;

public class ProgressDialogUtil {
    public LoadindDialog loadingDialog;
    private Activity activity;

    public ProgressDialogUtil(Activity context) {
        this.activity = context;
        loadingDialog = new LoadindDialog(context);
    }
    /**
     * touchOutsideAble controls both back-key cancelling and outside-touch cancelling.
     */
    public ProgressDialogUtil(Activity context,boolean touchOutsideAble) {
        this.activity = context;
        loadingDialog = new LoadindDialog(context);

        loadingDialog.setCancelable(touchOutsideAble);
        loadingDialog.setCanceledOnTouchOutside(touchOutsideAble);
    }

    /**
     * Does nothing if the dialog is already showing, so repeated calls do not stack.
     */
    public void showProgressDialog() {
        if (!activity.isFinishing() && loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (!activity.isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The text changes only while the dialog is hidden, so call this before showProgressDialog.
     */
    public void setDialogText(String text) {
        if (!activity.isFinishing() && loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.setShowText(text);
        }
    }

    /**
     * Unlike the other methods, this has no activity or null check.
     */
    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        loadingDialog.setOnDismissListener(listener);
    }

}
