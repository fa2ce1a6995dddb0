/*
 * Binds six views of ActivityXfxgHome and drops them again in unbind: the title bar, the header
 * text, the week row container, the month status image, the month row and the help image. Every
 * lookup is required, so a layout lacking any of these ids fails at bind time.
 */
package com.lorsanix.zs119.moduleXfxg;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorsanix.zs119.R;
import com.lorsanix.zs119.view.TitleLayout;

public class ActivityXfxgHome_ViewBinding<T extends ActivityXfxgHome> implements Unbinder {
  protected T target;

  public ActivityXfxgHome_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.titleView = finder.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleLayout.class);
    target.tv_title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_week = finder.findRequiredViewAsType(source, R.id.ll_week, "field 'll_week'", LinearLayout.class);
    target.iv_month_status = finder.findRequiredViewAsType(source, R.id.iv_month_status, "field 'iv_month_status'", ImageView.class);
    target.rl_month = finder.findRequiredViewAsType(source, R.id.rl_month, "field 'rl_month'", RelativeLayout.class);
    target.iv_help_1 = finder.findRequiredViewAsType(source, R.id.iv_help_1, "field 'iv_help_1'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws; the guard relies on target being nulled at the end of the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.tv_title = null;
    target.ll_week = null;
    target.iv_month_status = null;
    // Nulling the fields lets the activity's views be collected after unbind, even if the activity
    // object lives on.
    target.rl_month = null;
    target.iv_help_1 = null;

    this.target = null;
  }
}
