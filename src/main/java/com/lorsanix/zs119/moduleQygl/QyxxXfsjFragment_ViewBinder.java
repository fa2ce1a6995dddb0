/*
 * Connects Butter Knife to QyxxXfsjFragment: bind passes the target, finder and source to
 * QyxxXfsjFragment_ViewBinding and returns that as the Unbinder.
 */
package com.lorsanix.zs119.moduleQygl;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class QyxxXfsjFragment_ViewBinder implements ViewBinder<QyxxXfsjFragment> {
  @Override
  public Unbinder bind(Finder finder, QyxxXfsjFragment target, Object source) {
    return new QyxxXfsjFragment_ViewBinding<>(target, finder, source);
  }
}
