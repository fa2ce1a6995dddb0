/*
 * Fills ActivityPageInfo's titleLayout and mWebView fields from the layout and clears them on
 * unbind. Binding fails if either view is missing or has the wrong type.
 */
package com.lorsanix.zs119.activity;

import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorsanix.zs119.R;
import com.lorsanix.zs119.view.TitleLayout;

/**
 * 页面信息展示
 */
public class ActivityPageInfo_ViewBinding<T extends ActivityPageInfo> implements Unbinder {
  protected T target;

  public ActivityPageInfo_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted field name appears in the error raised when the view is missing.
    target.titleLayout = finder.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", TitleLayout.class);
    target.mWebView = finder.findRequiredViewAsType(source, R.id.mWebView, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null below after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleLayout = null;
    target.mWebView = null;

    this.target = null;
  }
}
