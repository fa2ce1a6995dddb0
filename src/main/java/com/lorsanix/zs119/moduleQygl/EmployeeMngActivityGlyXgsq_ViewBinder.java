/*
 * Connects EmployeeMngActivityGlyXgsq to its view binding: bind builds an
 * EmployeeMngActivityGlyXgsq_ViewBinding from the finder and source, and returns it as the
 * Unbinder that later clears those fields.
 */
package com.lorsanix.zs119.moduleQygl;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * <p>Generated code from Butter Knife. Do not modify!</p>
 */
public final class EmployeeMngActivityGlyXgsq_ViewBinder implements ViewBinder<EmployeeMngActivityGlyXgsq> {
  @Override
  public Unbinder bind(Finder finder, EmployeeMngActivityGlyXgsq target, Object source) {
    return new EmployeeMngActivityGlyXgsq_ViewBinding<>(target, finder, source);
  }
}
