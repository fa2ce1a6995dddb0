/*
 * ButterKnife view binder for `ActivityXfxgOneWatchDetail`: `bind` returns a new
 * `ActivityXfxgOneWatchDetail_ViewBinding`, built from the finder, target and source, as the
 * Unbinder.
 */
package com.lorsanix.zs119.moduleXfxg;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActivityXfxgOneWatchDetail_ViewBinder implements ViewBinder<ActivityXfxgOneWatchDetail> {
  @Override
  public Unbinder bind(Finder finder, ActivityXfxgOneWatchDetail target, Object source) {
    return new ActivityXfxgOneWatchDetail_ViewBinding<>(target, finder, source);
  }
}
