/*
 * ButterKnife entry point for ActivityXfxgWeekMain: bind returns a new
 * ActivityXfxgWeekMain_ViewBinding built from the target, finder and source.
 */
package com.lorsanix.zs119.moduleXfxg;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActivityXfxgWeekMain_ViewBinder implements ViewBinder<ActivityXfxgWeekMain> {
  @Override public Unbinder bind(Finder finder, ActivityXfxgWeekMain target, Object source) {
    return new ActivityXfxgWeekMain_ViewBinding<>(target, finder, source);
  }
}
