/*
 * Supplies QyglMainActivity's binding step: bind returns a QyglMainActivity_ViewBinding that fills
 * its view fields and click listeners from source.
 */
package com.lorsanix.zs119.moduleQygl;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class QyglMainActivity_ViewBinder implements ViewBinder<QyglMainActivity> {
  @Override public Unbinder bind(Finder finder, QyglMainActivity target, Object source) {
    return new QyglMainActivity_ViewBinding<>(target, finder, source);
  }
}
