/*
 * Hands ButterKnife's bind call for GlyXfsjAddActivity to GlyXfsjAddActivity_ViewBinding, which
 * does the view lookup and listener wiring.
 */
package com.lorsanix.zs119.moduleQygl;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GlyXfsjAddActivity_ViewBinder implements ViewBinder<GlyXfsjAddActivity> {
  @Override
  public Unbinder bind(Finder finder, GlyXfsjAddActivity target, Object source) {
    return new GlyXfsjAddActivity_ViewBinding<>(target, finder, source);
  }
}
