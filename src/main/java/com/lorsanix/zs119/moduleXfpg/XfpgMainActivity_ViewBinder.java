/*
 * Lets ButterKnife bind XfpgMainActivity by creating an XfpgMainActivity_ViewBinding for the given
 * finder and source.
 */
package com.lorsanix.zs119.moduleXfpg;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class XfpgMainActivity_ViewBinder implements ViewBinder<XfpgMainActivity> {
  @Override
  public Unbinder bind(Finder finder, XfpgMainActivity target, Object source) {
    return new XfpgMainActivity_ViewBinding<>(target, finder, source);
  }
}
