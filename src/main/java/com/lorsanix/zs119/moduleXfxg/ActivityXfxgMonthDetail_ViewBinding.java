/*
 * The constructor looks up each required view of the month detail screen in `source` by id, casts
 * it to the field's type, and stores it in the target's field. `unbind` then nulls every one of
 * those fields and drops the target. The constructor runs once per binding, and `unbind` may run
 * only once afterwards.
 */
package com.lorsanix.zs119.moduleXfxg;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorsanix.zs119.R;
import com.lorsanix.zs119.view.TitleLayout;

public class ActivityXfxgMonthDetail_ViewBinding<T extends ActivityXfxgMonthDetail> implements Unbinder {
  protected T target;

  public ActivityXfxgMonthDetail_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted field name is used only in the error message when a view is missing or has the
    // wrong type.
    target.titleView = finder.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleLayout.class);
    target.iv_titlebg = finder.findRequiredViewAsType(source, R.id.iv_titlebg, "field 'iv_titlebg'", ImageView.class);
    target.tv_total = finder.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
    target.tv_finish = finder.findRequiredViewAsType(source, R.id.tv_finish, "field 'tv_finish'", TextView.class);
    target.tv_start = finder.findRequiredViewAsType(source, R.id.tv_start, "field 'tv_start'", TextView.class);
    target.listView = finder.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    // The `textview` field is bound to the id `struc_text`, whose name differs from the field's.
    target.textview = finder.findRequiredViewAsType(source, R.id.struc_text, "field 'textview'", TextView.class);
    target.lineLayout = finder.findRequiredViewAsType(source, R.id.lineLayout, "field 'lineLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second `unbind` finds the target already cleared and throws instead of nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.iv_titlebg = null;
    target.tv_total = null;
    target.tv_finish = null;
    target.tv_start = null;
    target.listView = null;
    target.textview = null;
    target.lineLayout = null;

    // Dropping the target is what makes any later `unbind` call throw.
    this.target = null;
  }
}
