/*
 * Creates the ButterKnife binding for GlyCompleteInfoXfsjFragment, passing the target, finder and
 * source straight to its binding constructor.
 */
package com.lorsanix.zs119.moduleQygl;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GlyCompleteInfoXfsjFragment_ViewBinder implements ViewBinder<GlyCompleteInfoXfsjFragment> {
  @Override public Unbinder bind(Finder finder, GlyCompleteInfoXfsjFragment target, Object source) {
    return new GlyCompleteInfoXfsjFragment_ViewBinding<>(target, finder, source);
  }
}
