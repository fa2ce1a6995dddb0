// Stand-in for the Android-PullToRefresh library (not served by any registry): a layout holding
// the refreshable view, a top indicator (placed by addHeaderIndicator: over the view here, as the
// list's first header row in PullToRefreshListView) and a bottom indicator laid over the view.
// Refreshes in both directions ("both" mode, the only one the app uses):
// - pull-down: a touch drag downwards by at least 60dp that starts and ends while the view is
//   scrolled to its top calls OnRefreshListener2.onPullDownToRefresh;
// - pull-up: the same drag upwards while the view is scrolled to its end calls
//   onPullUpToRefresh (subclasses may add other triggers, see PullToRefreshListView).
// While a refresh runs its indicator shows and further pulls are ignored, until
// onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final TextView mHeader;
    private final TextView mFooter;
    private final float mPullDistance;
    private OnRefreshListener2<T> mListener;
    private boolean mRefreshing;
    private CharSequence mLastUpdatedLabel;
    private float mDownY;
    private boolean mDownAtTop;
    private boolean mDownAtEnd;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPullDistance = 60 * context.getResources().getDisplayMetrics().density;
        mHeader = indicator(context);
        mFooter = indicator(context);
        mFooter.setText("正在加载...");
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addHeaderIndicator(mHeader);
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private static TextView indicator(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xFFEEEEEE);
        view.setTextColor(0xFF333333);
        view.setVisibility(GONE);
        return view;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Places the top indicator; runs in the constructor, after createRefreshableView. */
    protected void addHeaderIndicator(View header) {
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    /** True when the refreshable view shows its first row at the top. */
    protected abstract boolean isReadyForPullDown();

    /** True when the refreshable view shows its last row at the bottom. */
    protected abstract boolean isReadyForPullUp();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    public final void onRefreshComplete() {
        mRefreshing = false;
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return label -> {
            mLastUpdatedLabel = label;
            updateHeaderText();
        };
    }

    private void updateHeaderText() {
        mHeader.setText(mLastUpdatedLabel == null ? "正在刷新..." : "正在刷新...\n" + mLastUpdatedLabel);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDownAtTop = isReadyForPullDown();
            mDownAtEnd = isReadyForPullUp();
        }
        boolean handled = super.dispatchTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - mDownY;
            if (dy >= mPullDistance && mDownAtTop && isReadyForPullDown()) {
                startRefresh(true);
            } else if (-dy >= mPullDistance && mDownAtEnd && isReadyForPullUp()) {
                startRefresh(false);
            }
        }
        return handled;
    }

    /** Starts a refresh and calls the listener, unless one runs already or no listener is set. */
    protected final void startRefresh(boolean pullDown) {
        if (mRefreshing || mListener == null) {
            return;
        }
        mRefreshing = true;
        if (pullDown) {
            updateHeaderText();
            mHeader.setVisibility(VISIBLE);
            mListener.onPullDownToRefresh(this);
        } else {
            mFooter.setVisibility(VISIBLE);
            mListener.onPullUpToRefresh(this);
        }
    }
}
