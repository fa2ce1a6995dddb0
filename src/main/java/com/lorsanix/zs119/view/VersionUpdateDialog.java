/*
 * Shows a version-update prompt from the update_version_dialog layout with a message and two
 * buttons. The dialog attaches no click handlers itself, so the caller supplies both button
 * actions through the setters and sets the message text.
 */
package com.lorsanix.zs119.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.itotem.android.base.ItotemBaseDialog;
import com.lorsanix.zs119.R;

/**
 * 版本更新对话框
 */
public class VersionUpdateDialog extends ItotemBaseDialog {

    // 提示内容view
    private TextView update_tip_content;
    // 按钮view

    private Button updateLater;
    private Button updateNow;

    public VersionUpdateDialog(Context context) {
        super(context, R.layout.update_version_dialog);
    }

    @Override
    protected void initView() {

        update_tip_content = (TextView) findViewById(R.id.update_tip_content);
        updateLater = (Button) findViewById(R.id.update_btnUpdateLater);
        updateNow = (Button) findViewById(R.id.update_btnUpdateNow);
    }

    @Override
    protected void initData() {

    }

    /**
     * Like the button setters, this needs initView to have run first; before that
     * update_tip_content is null.
     */
    public void setTipContent(String tipStr) {

        update_tip_content.setText(tipStr);
    }

    /**
     * Left empty because both buttons get their handlers from the caller.
     */
    @Override
    protected void setListener() {


    }


    /**
     * 暂不更新的点击
     */
    public void setUpdateLaterListener(View.OnClickListener l) {
        updateLater.setOnClickListener(l);
    }

    /**
     * 立即更新的点击
     */
    public void setUpdateNowListener(View.OnClickListener l) {
        updateNow.setOnClickListener(l);
    }

}
