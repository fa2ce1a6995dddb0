/*
 * A title bar built in code: a red RelativeLayout holding a left icon button, a centered white
 * title, and at the right edge an icon button and a text button. The setters only change the text,
 * images, visibility and click listeners of these four child views. The left icon starts visible
 * and both right-hand views start hidden.
 */
package com.lorsanix.zs119.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsanix.zs119.util.DensityUtil;

/**
 * 标题栏：左侧按钮、标题、右侧图标按钮与文字按钮
 */
public class TitleLayout extends RelativeLayout {
    /**
     * The four children are made once in the constructor; every setter acts on one of them.
     */
    private ImageView left1;
    private TextView title;
    private ImageView right1;
    private TextView tvRight1;

    public TitleLayout(Context context) {
        this(context, null);
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#D32F2F"));
        // The bar is at least 48dp high, and taller if a child needs it.
        setMinimumHeight(DensityUtil.dip2px(context, 48));
        int pad = DensityUtil.dip2px(context, 12);

        left1 = new ImageView(context);
        left1.setPadding(pad, pad, pad, pad);
        // Full-height icons make the whole bar height clickable, not only the image.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        addView(left1, lp);

        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        // Size in sp, so it follows the user's font scale.
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setGravity(Gravity.CENTER);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(title, lp);

        right1 = new ImageView(context);
        right1.setPadding(pad, pad, pad, pad);
        // The right icon starts hidden, while the left one starts visible.
        right1.setVisibility(GONE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(right1, lp);

        tvRight1 = new TextView(context);
        tvRight1.setTextColor(Color.WHITE);
        tvRight1.setGravity(Gravity.CENTER);
        tvRight1.setPadding(pad, 0, pad, 0);
        tvRight1.setVisibility(GONE);
        // Same rules as the right icon, so both take the same spot; the text view is added later
        // and is drawn on top when both are visible.
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(tvRight1, lp);
    }

    public void setTitleName(String name) {
        title.setText(name);
    }

    public void setTitleName(int resId) {
        title.setText(resId);
    }

    public void setLeft1Show(boolean show) {
        left1.setVisibility(show ? VISIBLE : GONE);
    }

    public void setLeft1(int resId) {
        left1.setImageResource(resId);
    }

    public void setLeft1Listener(OnClickListener listener) {
        left1.setOnClickListener(listener);
    }

    public void setRight1Show(boolean show) {
        right1.setVisibility(show ? VISIBLE : GONE);
    }

    public void setRight1(int resId) {
        right1.setImageResource(resId);
    }

    public void setRight1ClickListener(OnClickListener listener) {
        right1.setOnClickListener(listener);
    }

    public void setTvRight1(String text) {
        tvRight1.setText(text);
    }

    public void setTvRight1Size(float size) {
        // Size is taken in sp, like the title.
        tvRight1.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setTvRight1Show(boolean show) {
        tvRight1.setVisibility(show ? VISIBLE : GONE);
    }

    public void setTvRight1ClickListener(OnClickListener listener) {
        tvRight1.setOnClickListener(listener);
    }
}
