/*
 * Binder for EmployeeMngActivityGly: bind creates an EmployeeMngActivityGly_ViewBinding from the
 * target, finder and source, and returns it as that activity's Unbinder.
 */
package com.lorsanix.zs119.moduleQygl;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * <p>Generated code from Butter Knife. Do not modify!</p>
 */
public final class EmployeeMngActivityGly_ViewBinder implements ViewBinder<EmployeeMngActivityGly> {
  @Override
  public Unbinder bind(Finder finder, EmployeeMngActivityGly target, Object source) {
    return new EmployeeMngActivityGly_ViewBinding<>(target, finder, source);
  }
}
