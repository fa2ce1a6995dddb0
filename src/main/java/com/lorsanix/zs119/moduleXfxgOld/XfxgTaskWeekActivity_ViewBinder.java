/*
 * Creates the binding object that fills an XfxgTaskWeekActivity's annotated view fields from views
 * found through the given Finder and source.
 */
package com.lorsanix.zs119.moduleXfxgOld;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class XfxgTaskWeekActivity_ViewBinder implements ViewBinder<XfxgTaskWeekActivity> {
  @Override
  public Unbinder bind(Finder finder, XfxgTaskWeekActivity target, Object source) {
    return new XfxgTaskWeekActivity_ViewBinding<>(target, finder, source);
  }
}
