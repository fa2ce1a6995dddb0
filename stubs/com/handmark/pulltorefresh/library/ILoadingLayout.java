// Stand-in for the Android-PullToRefresh library (not served by any registry): the text of the
// refresh indicator.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    /** A second line shown under "正在刷新..." while a pull-down refresh runs. */
    void setLastUpdatedLabel(CharSequence label);
}
