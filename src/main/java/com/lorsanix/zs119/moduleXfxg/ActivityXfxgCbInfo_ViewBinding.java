/*
 * Binds the title bar, message list and confirm text of ActivityXfxgCbInfo and releases them on
 * unbind. A missing or wrongly typed view makes binding fail at once rather than later.
 */
package com.lorsanix.zs119.moduleXfxg;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorsanix.zs119.R;
import com.lorsanix.zs119.view.TitleLayout;

public class ActivityXfxgCbInfo_ViewBinding<T extends ActivityXfxgCbInfo> implements Unbinder {
  protected T target;

  public ActivityXfxgCbInfo_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.titleView = finder.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleLayout.class);
    target.lv_message = finder.findRequiredViewAsType(source, R.id.lv_message, "field 'lv_message'", ListView.class);
    target.tv_confirm = finder.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target reference is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.lv_message = null;
    target.tv_confirm = null;

    this.target = null;
  }
}
