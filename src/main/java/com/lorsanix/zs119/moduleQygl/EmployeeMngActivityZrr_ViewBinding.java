/*
 * Fills the five annotated view fields of EmployeeMngActivityZrr by id when constructed, and
 * clears them on unbind. Each lookup uses findRequiredViewAsType, so a missing or wrongly typed
 * view fails during binding rather than later. unbind nulls the fields and the stored target, so a
 * second unbind throws IllegalStateException.
 */
package com.lorsanix.zs119.moduleQygl;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorsanix.zs119.R;
import com.lorsanix.zs119.view.ScrollListView;
import com.lorsanix.zs119.view.TitleLayout;

public class EmployeeMngActivityZrr_ViewBinding<T extends EmployeeMngActivityZrr> implements Unbinder {
  protected T target;

  public EmployeeMngActivityZrr_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The description string names the field, so the failure message points to the field whose
    // required view could not be bound.
    target.titleLayout = finder.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", TitleLayout.class);
    target.iv_erwm = finder.findRequiredViewAsType(source, R.id.iv_erwm, "field 'iv_erwm'", ImageView.class);
    target.ll_glr_title = finder.findRequiredViewAsType(source, R.id.ll_glr_title, "field 'll_glr_title'", LinearLayout.class);
    target.emp_listview = finder.findRequiredViewAsType(source, R.id.emp_listview, "field 'emp_listview'", ScrollListView.class);
    target.tv_hasglr = finder.findRequiredViewAsType(source, R.id.tv_hasglr, "field 'tv_hasglr'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleLayout = null;
    target.iv_erwm = null;
    target.ll_glr_title = null;
    target.emp_listview = null;
    target.tv_hasglr = null;

    this.target = null;
  }
}
