/*
 * Shows a submit-or-cancel prompt from the xfxg_submit_cache_dialog layout, styled with the
 * loading dialog theme. It attaches no handlers itself; the caller sets both button actions after
 * initView has looked up the buttons, since until then the fields are null.
 */
package com.lorsanix.zs119.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.itotem.android.base.ItotemBaseDialog;
import com.lorsanix.zs119.R;

/**
 * @文件作用 ：提交缓存的对话框
 */
public class WghmidSubmitCacheDialog extends ItotemBaseDialog {

    private Button btn_submit;
    private Button btn_cancel;

    public WghmidSubmitCacheDialog (Context context) {
        super(context, R.layout.xfxg_submit_cache_dialog, R.style.ItotemTheme_Dialog_Loading);
    }

    @Override
    protected void initView() {
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_submit = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    /**
     * 取消的点击
     */
    public void setCancelListener (View.OnClickListener l) {
        btn_cancel.setOnClickListener(l);
    }

    /**
     * 提交的点击
     */
    public void setSubmitListener (View.OnClickListener l) {
        btn_submit.setOnClickListener(l);
    }
}
