/*
 * Lets the grid take the full height its rows need, so a scrolling parent scrolls it as a whole.
 */
package com.lorsanix.zs119.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在ScrollView中的GridView：展开全部行，不自行滚动
 */
public class YypxGridView extends GridView {

    public YypxGridView(Context context) {
        super(context);
    }

    public YypxGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The AT_MOST limit of Integer.MAX_VALUE >> 2 fits within a MeasureSpec's size bits and is
        // large enough that GridView measures every row instead of clipping to one screen.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
