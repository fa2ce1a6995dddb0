/*
 * ButterKnife view binder for `ActivityXfxgCbInfo`: `bind` returns a new
 * `ActivityXfxgCbInfo_ViewBinding`, built from the finder, target and source, as the Unbinder.
 */
package com.lorsanix.zs119.moduleXfxg;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActivityXfxgCbInfo_ViewBinder implements ViewBinder<ActivityXfxgCbInfo> {
  @Override
  public Unbinder bind(Finder finder, ActivityXfxgCbInfo target, Object source) {
    return new ActivityXfxgCbInfo_ViewBinding<>(target, finder, source);
  }
}
