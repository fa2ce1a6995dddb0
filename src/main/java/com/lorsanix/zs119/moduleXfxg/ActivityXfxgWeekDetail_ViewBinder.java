/*
 * ButterKnife entry point for ActivityXfxgWeekDetail: bind returns a new
 * ActivityXfxgWeekDetail_ViewBinding, which assigns the activity's views.
 */
package com.lorsanix.zs119.moduleXfxg;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActivityXfxgWeekDetail_ViewBinder implements ViewBinder<ActivityXfxgWeekDetail> {
  @Override public Unbinder bind(Finder finder, ActivityXfxgWeekDetail target, Object source) {
    return new ActivityXfxgWeekDetail_ViewBinding<>(target, finder, source);
  }
}
