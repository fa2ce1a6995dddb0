/*
 * Wraps the base loading dialog so it cannot be cancelled and shows an upload label with optional
 * progress text.
 */
package com.lorsanix.zs119.view;

import android.app.Activity;

/**
 * 上传中对话框，显示上传进度
 */
public class UpLoadindDialog extends LoadindDialog {

    public UpLoadindDialog(Activity context) {
        super(context);
        setShowText("上传中...");
        setCancelable(false);
    }

    public void setUploadingText(String text) {
        setShowText("上传中 " + text);
    }
}
