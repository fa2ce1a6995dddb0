/*
 * The entry point ButterKnife calls to bind ActivityPageInfo. It creates the matching ViewBinding,
 * which fills the view fields.
 */
package com.lorsanix.zs119.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * 页面信息展示
 */
public final class ActivityPageInfo_ViewBinder implements ViewBinder<ActivityPageInfo> {
  @Override
  public Unbinder bind(Finder finder, ActivityPageInfo target, Object source) {
    return new ActivityPageInfo_ViewBinding<>(target, finder, source);
  }
}
