/*
 * ButterKnife view binder for `ActivityXfxgHome`: `bind` returns a new
 * `ActivityXfxgHome_ViewBinding`, built from the finder, target and source, as the Unbinder.
 */
package com.lorsanix.zs119.moduleXfxg;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActivityXfxgHome_ViewBinder implements ViewBinder<ActivityXfxgHome> {
  @Override
  public Unbinder bind(Finder finder, ActivityXfxgHome target, Object source) {
    return new ActivityXfxgHome_ViewBinding<>(target, finder, source);
  }
}
