/*
 * Binds the title bar, header text and table of PxpgHistoryActivity from the given source, and
 * clears them again on unbind. Each lookup is required, so a missing id or a view of the wrong
 * type stops binding with an exception rather than leaving a null field.
 */
package com.lorsanix.zs119.moduleXfpg;

import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorsanix.zs119.R;
import com.lorsanix.zs119.view.TitleLayout;

public class PxpgHistoryActivity_ViewBinding<T extends PxpgHistoryActivity> implements Unbinder {
  protected T target;

  public PxpgHistoryActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.titleLayout = finder.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", TitleLayout.class);
    target.tv_title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.table_layout = finder.findRequiredViewAsType(source, R.id.table_layout, "field 'table_layout'", TableLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run only once: target is nulled at the end, so a second call finds it null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleLayout = null;
    target.tv_title = null;
    target.table_layout = null;

    this.target = null;
  }
}
