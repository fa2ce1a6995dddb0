/*
 * ButterKnife view binder for `ActivityXfxgMonthMain`: `bind` returns a new
 * `ActivityXfxgMonthMain_ViewBinding`, built from the finder, target and source, as the Unbinder.
 */
package com.lorsanix.zs119.moduleXfxg;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActivityXfxgMonthMain_ViewBinder implements ViewBinder<ActivityXfxgMonthMain> {
  @Override
  public Unbinder bind(Finder finder, ActivityXfxgMonthMain target, Object source) {
    return new ActivityXfxgMonthMain_ViewBinding<>(target, finder, source);
  }
}
