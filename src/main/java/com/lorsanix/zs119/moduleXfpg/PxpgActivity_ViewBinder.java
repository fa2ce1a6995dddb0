/*
 * Creates a PxpgActivity_ViewBinding, whose constructor does all view lookups and listener setup
 * for the target.
 */
package com.lorsanix.zs119.moduleXfpg;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PxpgActivity_ViewBinder implements ViewBinder<PxpgActivity> {
  @Override public Unbinder bind(Finder finder, PxpgActivity target, Object source) {
    return new PxpgActivity_ViewBinding<>(target, finder, source);
  }
}
