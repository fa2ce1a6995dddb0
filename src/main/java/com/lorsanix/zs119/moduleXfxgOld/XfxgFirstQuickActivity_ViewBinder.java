/*
 * Butter Knife hook that binds an activity by creating its XfxgFirstQuickActivity_ViewBinding from
 * the given finder and source.
 */
package com.lorsanix.zs119.moduleXfxgOld;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class XfxgFirstQuickActivity_ViewBinder implements ViewBinder<XfxgFirstQuickActivity> {
  @Override public Unbinder bind(Finder finder, XfxgFirstQuickActivity target, Object source) {
    return new XfxgFirstQuickActivity_ViewBinding<>(target, finder, source);
  }
}
