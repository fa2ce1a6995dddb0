/*
 * The constructor binds six required views of the one-watch detail screen from `source` into the
 * target's fields, each looked up by id and cast to the field's type. `unbind` nulls those six
 * fields and drops the target. A second `unbind` throws `IllegalStateException`.
 */
package com.lorsanix.zs119.moduleXfxg;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorsanix.zs119.R;
import com.lorsanix.zs119.view.TitleLayout;

public class ActivityXfxgOneWatchDetail_ViewBinding<T extends ActivityXfxgOneWatchDetail> implements Unbinder {
  protected T target;

  public ActivityXfxgOneWatchDetail_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // This screen's title bar field is `titleLayout`, bound to its own id, unlike the `titleView`
    // field used by the month screens.
    target.titleLayout = finder.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", TitleLayout.class);
    target.iv_type = finder.findRequiredViewAsType(source, R.id.iv_type, "field 'iv_type'", ImageView.class);
    target.ll_content = finder.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.tv_commit = finder.findRequiredViewAsType(source, R.id.tv_commit, "field 'tv_commit'", TextView.class);
    target.tv_content = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_name = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The guard keeps `unbind` from running twice on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleLayout = null;
    target.iv_type = null;
    target.ll_content = null;
    target.tv_commit = null;
    target.tv_content = null;
    target.tv_name = null;

    this.target = null;
  }
}
