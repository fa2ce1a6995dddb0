/*
 * On construction, fills each annotated view field of the activity from its layout id. unbind sets
 * them all back to null and clears the held target, so it can succeed only once.
 */
package com.lorsanix.zs119.moduleXfxgOld;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorsanix.zs119.R;
import com.lorsanix.zs119.view.TitleLayout;

public class XfxgTaskWeekActivity_ViewBinding<T extends XfxgTaskWeekActivity> implements Unbinder {
  protected T target;

  public XfxgTaskWeekActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the quoted field if the id is missing from
    // the layout or the view has another type.
    target.titleView = finder.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleLayout.class);
    target.iv_titlebg = finder.findRequiredViewAsType(source, R.id.iv_titlebg, "field 'iv_titlebg'", ImageView.class);
    target.tv_total = finder.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
    target.tv_finish = finder.findRequiredViewAsType(source, R.id.tv_finish, "field 'tv_finish'", TextView.class);
    target.tv_start = finder.findRequiredViewAsType(source, R.id.tv_start, "field 'tv_start'", TextView.class);
    target.listView = finder.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.struc_text = finder.findRequiredViewAsType(source, R.id.struc_text, "field 'struc_text'", TextView.class);
    target.lineLayout = finder.findRequiredViewAsType(source, R.id.lineLayout, "field 'lineLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.iv_titlebg = null;
    target.tv_total = null;
    target.tv_finish = null;
    target.tv_start = null;
    target.listView = null;
    target.struc_text = null;
    target.lineLayout = null;

    this.target = null;
  }
}
