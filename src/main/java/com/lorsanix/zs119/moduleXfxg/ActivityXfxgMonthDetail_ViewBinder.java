/*
 * ButterKnife view binder for `ActivityXfxgMonthDetail`: `bind` returns a new
 * `ActivityXfxgMonthDetail_ViewBinding`, built from the finder, target and source, as the
 * Unbinder.
 */
package com.lorsanix.zs119.moduleXfxg;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActivityXfxgMonthDetail_ViewBinder implements ViewBinder<ActivityXfxgMonthDetail> {
  @Override
  public Unbinder bind(Finder finder, ActivityXfxgMonthDetail target, Object source) {
    return new ActivityXfxgMonthDetail_ViewBinding<>(target, finder, source);
  }
}
