/*
 * Assigns the activity's eight bound view fields from the source and clears them again on unbind.
 * The constructor does every lookup at once. The stored target gives unbind the activity to clear
 * and also shows whether the bindings are still live.
 */
package com.lorsanix.zs119.moduleXfpg;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorsanix.zs119.R;
import com.lorsanix.zs119.moduleXfpg.view.RoundProgressBar;
import com.lorsanix.zs119.view.TitleLayout;

public class XfpgMainActivity_ViewBinding<T extends XfpgMainActivity> implements Unbinder {
  protected T target;

  public XfpgMainActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup finds a view by id and casts it to the field's type. The quoted field name
    // describes the field if a view is missing or has the wrong type.
    target.pgnew_title = finder.findRequiredViewAsType(source, R.id.pgnew_title, "field 'pgnew_title'", TitleLayout.class);
    target.tv_company_name = finder.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tv_company_name'", TextView.class);
    target.rpb_1 = finder.findRequiredViewAsType(source, R.id.rpb_1, "field 'rpb_1'", RoundProgressBar.class);
    target.tv_msg_1 = finder.findRequiredViewAsType(source, R.id.tv_msg_1, "field 'tv_msg_1'", TextView.class);
    target.rl_1 = finder.findRequiredViewAsType(source, R.id.rl_1, "field 'rl_1'", RelativeLayout.class);
    target.rpb_2 = finder.findRequiredViewAsType(source, R.id.rpb_2, "field 'rpb_2'", RoundProgressBar.class);
    target.tv_msg_2 = finder.findRequiredViewAsType(source, R.id.tv_msg_2, "field 'tv_msg_2'", TextView.class);
    target.rl_2 = finder.findRequiredViewAsType(source, R.id.rl_2, "field 'rl_2'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pgnew_title = null;
    target.tv_company_name = null;
    target.rpb_1 = null;
    target.tv_msg_1 = null;
    target.rl_1 = null;
    target.rpb_2 = null;
    target.tv_msg_2 = null;
    target.rl_2 = null;

    this.target = null;
  }
}
