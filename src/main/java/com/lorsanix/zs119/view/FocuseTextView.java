/*
 * A single-line TextView whose text scrolls as a marquee without end, because it always reports
 * itself focused.
 */
package com.lorsanix.zs119.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 始终处于焦点状态的TextView，使单行文字跑马灯滚动
 */
public class FocuseTextView extends TextView {

    public FocuseTextView(Context context) {
        this(context, null);
    }

    public FocuseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee forever.
        setMarqueeRepeatLimit(-1);
    }

    /**
     * A marquee only scrolls in a focused or selected view, so always reporting focus keeps it
     * moving without real focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
