/*
 * Fills KaidianActivity's six view fields from a layout source and clears them again. The
 * constructor resolves each id through the Finder and checks the view's type. unbind nulls the
 * same fields and drops the target, so it may run only once per binding.
 */
package com.lorsanix.zs119.moduleQygl;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorsanix.zs119.R;
import com.lorsanix.zs119.view.TitleLayout;

public class KaidianActivity_ViewBinding<T extends KaidianActivity> implements Unbinder {
  protected T target;

  public KaidianActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted text names the field in the error ButterKnife raises when the id is missing or
    // holds a different view type.
    target.titleLayout = finder.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", TitleLayout.class);
    target.ll_xieyi = finder.findRequiredViewAsType(source, R.id.ll_xieyi, "field 'll_xieyi'", LinearLayout.class);
    target.check = finder.findRequiredViewAsType(source, R.id.check, "field 'check'", CheckBox.class);
    target.iv_erwm = finder.findRequiredViewAsType(source, R.id.iv_erwm, "field 'iv_erwm'", ImageView.class);
    target.sv_kaidian = finder.findRequiredViewAsType(source, R.id.sv_kaidian, "field 'sv_kaidian'", ScrollView.class);
    target.btn_kd = finder.findRequiredViewAsType(source, R.id.btn_kd, "field 'btn_kd'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first one set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleLayout = null;
    target.ll_xieyi = null;
    target.check = null;
    target.iv_erwm = null;
    target.sv_kaidian = null;
    target.btn_kd = null;

    // Cleared last so that the guard above can detect a repeated unbind.
    this.target = null;
  }
}
