/*
 * ButterKnife binding for EmployeeMngActivityGly. The constructor finds the list view and title
 * bar in source by id and assigns them to the target's fields, failing when either is missing or
 * of another type. unbind nulls both fields and drops the target, so a second unbind throws
 * IllegalStateException.
 */
package com.lorsanix.zs119.moduleQygl;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorsanix.zs119.R;
import com.lorsanix.zs119.view.TitleLayout;

public class EmployeeMngActivityGly_ViewBinding<T extends EmployeeMngActivityGly> implements Unbinder {
  protected T target;

  public EmployeeMngActivityGly_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.listView = finder.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.titleLayout = finder.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", TitleLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.titleLayout = null;

    this.target = null;
  }
}
