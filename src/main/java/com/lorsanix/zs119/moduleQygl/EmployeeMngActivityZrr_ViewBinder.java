/*
 * Gives ButterKnife a factory that builds the EmployeeMngActivityZrr_ViewBinding, which fills the
 * activity's annotated view fields.
 */
package com.lorsanix.zs119.moduleQygl;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EmployeeMngActivityZrr_ViewBinder implements ViewBinder<EmployeeMngActivityZrr> {
  @Override public Unbinder bind(Finder finder, EmployeeMngActivityZrr target, Object source) {
    return new EmployeeMngActivityZrr_ViewBinding<>(target, finder, source);
  }
}
