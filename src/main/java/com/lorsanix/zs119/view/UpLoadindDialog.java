package com.lorsanix.zs119.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorsanix.zs119.R;
import com.lorsanix.zs119.util.DensityUtil;

/**
 * 上传中对话框，显示上传进度
 */
public class UpLoadindDialog extends Dialog {
    private TextView textView;

    public UpLoadindDialog(Activity context) {
        super(context, R.style.ItotemTheme_Dialog_Loading);
        int pad = DensityUtil.dip2px(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(Color.parseColor("#CC000000"));
        layout.addView(new ProgressBar(context));
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setText("上传中...");
        layout.addView(textView);
        setContentView(layout);
        setCancelable(false);
    }

    public void setUploadingText(String text) {
        textView.setText("上传中 " + text);
    }
}
