/*
 * Butter Knife binding for XfxgFirstQuickActivity. The constructor looks up each required view by
 * its resource id and assigns it to the matching activity field, and unbind() clears those fields
 * and forgets the activity.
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

public class XfxgFirstQuickActivity_ViewBinding<T extends XfxgFirstQuickActivity> implements Unbinder {
  protected T target;

  /**
   * findRequiredViewAsType fails when a view is missing or has the wrong type, so the layout must
   * contain all nine ids.
   */
  public XfxgFirstQuickActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.titleView = finder.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleLayout.class);
    target.tv_title_week = finder.findRequiredViewAsType(source, R.id.tv_title_week, "field 'tv_title_week'", TextView.class);
    target.lv_list_week = finder.findRequiredViewAsType(source, R.id.lv_list_week, "field 'lv_list_week'", ListView.class);
    target.tv_title_month = finder.findRequiredViewAsType(source, R.id.tv_title_month, "field 'tv_title_month'", TextView.class);
    target.lv_list_month = finder.findRequiredViewAsType(source, R.id.lv_list_month, "field 'lv_list_month'", ListView.class);
    target.tv_start = finder.findRequiredViewAsType(source, R.id.tv_start, "field 'tv_start'", TextView.class);
    target.help_img = finder.findRequiredViewAsType(source, R.id.help_img, "field 'help_img'", ImageView.class);
    target.lineLayout = finder.findRequiredViewAsType(source, R.id.lineLayout, "field 'lineLayout'", RelativeLayout.class);
    target.struc_text = finder.findRequiredViewAsType(source, R.id.struc_text, "field 'struc_text'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind is rejected because target was already nulled, so unbinding is allowed only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.tv_title_week = null;
    target.lv_list_week = null;
    target.tv_title_month = null;
    target.lv_list_month = null;
    target.tv_start = null;
    target.help_img = null;
    target.lineLayout = null;
    target.struc_text = null;

    // Dropping the reference stops this binding from holding the activity after unbind.
    this.target = null;
  }
}
