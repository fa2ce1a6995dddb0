/*
 * Connects the ButterKnife binding call for XfxgTaskMonthActivity to its binding class, passing on
 * the finder and the view source.
 */
package com.lorsanix.zs119.moduleXfxgOld;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class XfxgTaskMonthActivity_ViewBinder implements ViewBinder<XfxgTaskMonthActivity> {
  @Override
  public Unbinder bind(Finder finder, XfxgTaskMonthActivity target, Object source) {
    return new XfxgTaskMonthActivity_ViewBinding<>(target, finder, source);
  }
}
