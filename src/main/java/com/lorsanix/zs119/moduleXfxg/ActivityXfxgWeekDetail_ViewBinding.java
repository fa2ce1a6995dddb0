/*
 * The constructor assigns titleLayout and lv_info in ActivityXfxgWeekDetail through Finder, which
 * fails if either view is missing or has the wrong type. unbind nulls both fields and the target,
 * so a second unbind throws IllegalStateException.
 */
package com.lorsanix.zs119.moduleXfxg;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorsanix.zs119.R;
import com.lorsanix.zs119.view.TitleLayout;

public class ActivityXfxgWeekDetail_ViewBinding<T extends ActivityXfxgWeekDetail> implements Unbinder {
  protected T target;

  public ActivityXfxgWeekDetail_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.titleLayout = finder.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", TitleLayout.class);
    target.lv_info = finder.findRequiredViewAsType(source, R.id.lv_info, "field 'lv_info'", ListView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleLayout = null;
    target.lv_info = null;

    this.target = null;
  }
}
