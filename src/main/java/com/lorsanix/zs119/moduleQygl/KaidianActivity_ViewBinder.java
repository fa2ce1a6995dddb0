/*
 * Supplies KaidianActivity's binding step: bind returns a KaidianActivity_ViewBinding that fills
 * the activity's view fields from source.
 */
package com.lorsanix.zs119.moduleQygl;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class KaidianActivity_ViewBinder implements ViewBinder<KaidianActivity> {
  @Override public Unbinder bind(Finder finder, KaidianActivity target, Object source) {
    return new KaidianActivity_ViewBinding<>(target, finder, source);
  }
}
