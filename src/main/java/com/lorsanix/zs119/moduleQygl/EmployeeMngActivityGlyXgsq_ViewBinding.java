/*
 * Fills and later clears the activity's title bar, QR image view and employee list fields. The
 * constructor finds each view in the source by id and required type and assigns it to the target.
 * unbind sets those fields and the stored target to null, so calling unbind a second time throws
 * IllegalStateException.
 */
package com.lorsanix.zs119.moduleQygl;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorsanix.zs119.R;
import com.lorsanix.zs119.view.ScrollListView;
import com.lorsanix.zs119.view.TitleLayout;

/**
 * <p>Generated code from Butter Knife. Do not modify!</p>
 */
public class EmployeeMngActivityGlyXgsq_ViewBinding<T extends EmployeeMngActivityGlyXgsq> implements Unbinder {
  protected T target;

  public EmployeeMngActivityGlyXgsq_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or of another type, and the quoted field
    // name identifies the view in that error.
    target.titleLayout = finder.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", TitleLayout.class);
    target.iv_erwm = finder.findRequiredViewAsType(source, R.id.iv_erwm, "field 'iv_erwm'", ImageView.class);
    target.emp_listview = finder.findRequiredViewAsType(source, R.id.emp_listview, "field 'emp_listview'", ScrollListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleLayout = null;
    target.iv_erwm = null;
    target.emp_listview = null;

    this.target = null;
  }
}
