/*
 * Implements ButterKnife's ViewBinder for PxpgHistoryActivity by returning a new
 * PxpgHistoryActivity_ViewBinding built from the target, finder and source.
 */
package com.lorsanix.zs119.moduleXfpg;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PxpgHistoryActivity_ViewBinder implements ViewBinder<PxpgHistoryActivity> {
  @Override
  public Unbinder bind(Finder finder, PxpgHistoryActivity target, Object source) {
    return new PxpgHistoryActivity_ViewBinding<>(target, finder, source);
  }
}
