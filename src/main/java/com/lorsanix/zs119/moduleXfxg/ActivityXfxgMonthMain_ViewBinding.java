/*
 * The constructor fills thirteen fields of the month main screen, such as the title bar, the time
 * and status labels, the bottom panels and the share buttons. Each field gets the required view
 * with the matching id from `source`, cast to the field's type. `unbind` nulls the same thirteen
 * fields and clears the target, so the activity no longer references its views. A second `unbind`
 * call throws, so the binding is single use.
 */
package com.lorsanix.zs119.moduleXfxg;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorsanix.zs119.R;
import com.lorsanix.zs119.view.TitleLayout;

public class ActivityXfxgMonthMain_ViewBinding<T extends ActivityXfxgMonthMain> implements Unbinder {
  protected T target;

  public ActivityXfxgMonthMain_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Every lookup is required, so a layout missing any of these ids fails at bind time rather
    // than leaving a null field.
    target.titleView = finder.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleLayout.class);
    target.tv_time = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_status = finder.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    // The `ll_list` field is bound to the id `ll_item`, whose name differs from the field's.
    target.ll_list = finder.findRequiredViewAsType(source, R.id.ll_item, "field 'll_list'", LinearLayout.class);
    target.iv_finish = finder.findRequiredViewAsType(source, R.id.iv_finish, "field 'iv_finish'", ImageView.class);
    target.tv_yydjl = finder.findRequiredViewAsType(source, R.id.tv_yydjl, "field 'tv_yydjl'", TextView.class);
    target.tv_start = finder.findRequiredViewAsType(source, R.id.tv_start, "field 'tv_start'", TextView.class);
    target.rl_bottom = finder.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rl_bottom'", RelativeLayout.class);
    target.ll_bottom = finder.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    target.btn_one_press = finder.findRequiredViewAsType(source, R.id.btn_one_press, "field 'btn_one_press'", Button.class);
    target.tv_weixin = finder.findRequiredViewAsType(source, R.id.tv_weixin, "field 'tv_weixin'", TextView.class);
    target.tv_message = finder.findRequiredViewAsType(source, R.id.tv_message, "field 'tv_message'", TextView.class);
    target.tv_telephone = finder.findRequiredViewAsType(source, R.id.tv_telephone, "field 'tv_telephone'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, and the method throws instead of
    // continuing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.tv_time = null;
    target.tv_status = null;
    target.ll_list = null;
    target.iv_finish = null;
    target.tv_yydjl = null;
    target.tv_start = null;
    target.rl_bottom = null;
    target.ll_bottom = null;
    target.btn_one_press = null;
    target.tv_weixin = null;
    target.tv_message = null;
    target.tv_telephone = null;

    // Clearing the target makes the guard above reject any later `unbind` call.
    this.target = null;
  }
}
