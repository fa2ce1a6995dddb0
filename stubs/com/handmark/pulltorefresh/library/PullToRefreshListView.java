// Stand-in for the Android-PullToRefresh library (not served by any registry): a pull-to-refresh
// wrapper around a real ListView (getRefreshableView()), usable from layouts. The refresh
// indicator is the list's first header row (not selectable, empty while no refresh runs), so
// the adapter's rows start at list position 1 (the app's click handlers rely on that).
// Pull-down: a touch drag down by 60dp or more at the list's top (see PullToRefreshBase).
// Pull-up: either the same drag upwards at the list's end, or scrolling the list (away from its
// first row) until its last row becomes visible, e.g. setSelection(last) followed by the layout
// pass; it fires once each time the end comes into view.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private boolean mEndVisible;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean endVisible = firstVisibleItem > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
                if (endVisible && !mEndVisible) {
                    // posted: onScroll runs inside the list's layout pass
                    post(() -> startRefresh(false));
                }
                mEndVisible = endVisible;
            }
        });
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // attrs stay with this wrapper (its id, size); the inner list gets none of them.
        return new ListView(context);
    }

    @Override
    protected void addHeaderIndicator(View header) {
        FrameLayout row = new FrameLayout(getContext());
        row.addView(header, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        getRefreshableView().addHeaderView(row, null, false);
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView list = getRefreshableView();
        if (list.getCount() == 0 || list.getChildCount() == 0) {
            return true;
        }
        return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListView list = getRefreshableView();
        if (list.getCount() == 0 || list.getChildCount() == 0) {
            return true;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        return list.getLastVisiblePosition() == list.getCount() - 1
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }
}
