/*
 * Binds ten views of ActivityXfxgWeekMain and clears them in unbind. They include the title bar,
 * the content container, a bottom bar with a button, time and start texts, and a row of three
 * contact texts. No click listeners are attached here, so any handling of these views is set up by
 * the activity itself. Each lookup is required and fails at bind time if the id is missing or the
 * view has another type.
 */
package com.lorsanix.zs119.moduleXfxg;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorsanix.zs119.R;
import com.lorsanix.zs119.view.TitleLayout;

public class ActivityXfxgWeekMain_ViewBinding<T extends ActivityXfxgWeekMain> implements Unbinder {
  protected T target;

  public ActivityXfxgWeekMain_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The description string in each call only names the field in the error message when the
    // lookup fails.
    target.titleView = finder.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleLayout.class);
    target.ll_bottom = finder.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    target.btn_one_press = finder.findRequiredViewAsType(source, R.id.btn_one_press, "field 'btn_one_press'", Button.class);
    target.tv_time = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_start = finder.findRequiredViewAsType(source, R.id.tv_start, "field 'tv_start'", TextView.class);
    target.rl_bottom = finder.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rl_bottom'", RelativeLayout.class);
    target.tv_weixin = finder.findRequiredViewAsType(source, R.id.tv_weixin, "field 'tv_weixin'", TextView.class);
    target.tv_message = finder.findRequiredViewAsType(source, R.id.tv_message, "field 'tv_message'", TextView.class);
    target.tv_telephone = finder.findRequiredViewAsType(source, R.id.tv_telephone, "field 'tv_telephone'", TextView.class);
    target.ll_content = finder.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind is single-use: after the first call target is null, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.ll_bottom = null;
    target.btn_one_press = null;
    target.tv_time = null;
    target.tv_start = null;
    target.rl_bottom = null;
    target.tv_weixin = null;
    target.tv_message = null;
    target.tv_telephone = null;
    target.ll_content = null;

    this.target = null;
  }
}
