/*
 * Lets ButterKnife bind a ReviewPhotoActivity: bind returns a new ReviewPhotoActivity_ViewBinding
 * for the given target, finder and source.
 */
package com.lorsanix.zs119.moduleXfxg;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("unchecked") public final class ReviewPhotoActivity_ViewBinder implements ViewBinder<ReviewPhotoActivity> {
  @Override
  public Unbinder bind(Finder finder, ReviewPhotoActivity target, Object source) {
    return new ReviewPhotoActivity_ViewBinding<>(target, finder, source);
  }
}
