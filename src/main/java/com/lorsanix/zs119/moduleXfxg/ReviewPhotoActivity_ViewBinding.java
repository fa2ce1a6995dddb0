/*
 * Binds the pager, the photo strip and three action texts of ReviewPhotoActivity, and routes taps
 * on the number, delete and OK texts to the activity's single onClick. The three clickable views
 * are also kept in this object's own fields, because unbind must remove their listeners. Unbind
 * nulls the activity fields, so those fields could not be used for that step.
 */
package com.lorsanix.zs119.moduleXfxg;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.lorsanix.zs119.R;

public class ReviewPhotoActivity_ViewBinding<T extends ReviewPhotoActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach the click listeners set in the constructor.
   */
  private View tvNumView;
  private View tvDelView;
  private View tvOkView;

  public ReviewPhotoActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.viewPager = finder.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // findRequiredView plus castView is used instead of findRequiredViewAsType because the plain
    // View is also needed for the listener and for tvNumView.
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum' and method 'onClick'");
    target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'", TextView.class);
    tvNumView = view;
    // DebouncingOnClickListener drops repeated taps that arrive in quick succession, and passes
    // the tapped view on so onClick receives which text was pressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_del, "field 'tvDel' and method 'onClick'");
    target.tvDel = finder.castView(view, R.id.tv_del, "field 'tvDel'", TextView.class);
    tvDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onClick'");
    target.tvOk = finder.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
    tvOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_photos = finder.findRequiredViewAsType(source, R.id.ll_photos, "field 'll_photos'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.tvNum = null;
    target.tvDel = null;
    target.tvOk = null;
    target.ll_photos = null;

    // Removing the listeners breaks the reference from each view back to the activity through its
    // anonymous listener.
    tvNumView.setOnClickListener(null);
    tvNumView = null;
    tvDelView.setOnClickListener(null);
    tvDelView = null;
    tvOkView.setOnClickListener(null);
    tvOkView = null;

    this.target = null;
  }
}
