/*
 * A modal loading dialog built in code: a spinner above a white label on a dark semi-transparent
 * panel, with text that can be changed after creation.
 */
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
 * 加载中对话框
 */
public class LoadindDialog extends Dialog {
    private TextView textView;

    public LoadindDialog(Activity context) {
        super(context, R.style.ItotemTheme_Dialog_Loading);
        // 16dp converted to pixels, used as the panel padding on all four sides.
        int pad = DensityUtil.dip2px(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        // The alpha CC makes the black panel about 80 percent opaque.
        layout.setBackgroundColor(Color.parseColor("#CC000000"));
        layout.addView(new ProgressBar(context));
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setText("加载中...");
        layout.addView(textView);
        setContentView(layout);
        // Touches outside do not close the dialog; cancelling or dismissing is left to other code.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Replaces the default "加载中..." text, and can be called while the dialog is showing.
     */
    public void setShowText(String text) {
        textView.setText(text);
    }
}
