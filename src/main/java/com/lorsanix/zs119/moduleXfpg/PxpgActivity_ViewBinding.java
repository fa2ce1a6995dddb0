/*
 * Binds PxpgActivity's view fields and click handlers from its layout, then clears them again on
 * unbind. The constructor finds each required view by id and type and stores it in the activity's
 * field. The two clickable views are also kept here so unbind can remove their listeners. Both
 * listeners forward to target.onClick, which branches on the view id. unbind works once only,
 * because target is nulled and a second call throws.
 */
package com.lorsanix.zs119.moduleXfpg;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.lorsanix.zs119.R;
import com.lorsanix.zs119.moduleXfpg.view.RoundProgressBar;
import com.lorsanix.zs119.view.TitleLayout;

public class PxpgActivity_ViewBinding<T extends PxpgActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  protected T target;

  /**
   * The tv_history view, kept so unbind can detach its listener.
   */
  private View view2131559276;

  /**
   * The tv_guize_ok view, which has no activity field and is held only for its listener.
   */
  private View view2131559271;

  public PxpgActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.titleLayout = finder.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", TitleLayout.class);
    target.tv_title1 = finder.findRequiredViewAsType(source, R.id.tv_title1, "field 'tv_title1'", TextView.class);
    target.tv_cp_level = finder.findRequiredViewAsType(source, R.id.tv_cp_level, "field 'tv_cp_level'", TextView.class);
    target.tv_cp_point = finder.findRequiredViewAsType(source, R.id.tv_cp_point, "field 'tv_cp_point'", TextView.class);
    target.rp_gly = finder.findRequiredViewAsType(source, R.id.rp_gly, "field 'rp_gly'", RoundProgressBar.class);
    target.rp_yg = finder.findRequiredViewAsType(source, R.id.rp_yg, "field 'rp_yg'", RoundProgressBar.class);
    target.tv_title2 = finder.findRequiredViewAsType(source, R.id.tv_title2, "field 'tv_title2'", TextView.class);
    target.tv_fxbg = finder.findRequiredViewAsType(source, R.id.tv_fxbg, "field 'tv_fxbg'", TextView.class);
    // tv_history needs both a field and a click handler, so it is found once as a plain View, cast
    // for the field, and then reused for the listener.
    view = finder.findRequiredView(source, R.id.tv_history, "field 'tv_history' and method 'onClick'");
    target.tv_history = finder.castView(view, R.id.tv_history, "field 'tv_history'", TextView.class);
    view2131559276 = view;
    // Passes the clicked view on, so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_guize = finder.findRequiredViewAsType(source, R.id.ll_guize, "field 'll_guize'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.tv_guize_ok, "method 'onClick'");
    view2131559271 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since the fields below are already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleLayout = null;
    target.tv_title1 = null;
    target.tv_cp_level = null;
    target.tv_cp_point = null;
    target.rp_gly = null;
    target.rp_yg = null;
    target.tv_title2 = null;
    target.tv_fxbg = null;
    target.tv_history = null;
    target.ll_guize = null;

    // Detaching the listeners drops their captured reference to the activity.
    view2131559276.setOnClickListener(null);
    view2131559276 = null;
    view2131559271.setOnClickListener(null);
    view2131559271 = null;

    this.target = null;
  }
}
