/*
 * Finds each view the activity annotates, casts it to the field's type and stores it in the
 * activity. It also attaches debounced click listeners to the scan and save buttons; both
 * listeners call the activity's onClick. The save button gets a listener but no field. unbind
 * reverses all of this: it nulls the fields, removes both listeners and drops the target, so a
 * second unbind throws.
 */
package com.lorsanix.zs119.moduleQygl;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.lorsanix.zs119.R;
import com.lorsanix.zs119.view.TitleLayout;

public class GlyXfsjAddActivity_ViewBinding<T extends GlyXfsjAddActivity> implements Unbinder {
  protected T target;

  private View btnSaomiaoView;
  private View btnSaveView;

  /**
   * Each required lookup fails, citing the quoted field or method description, when its id is
   * absent from the source.
   */
  public GlyXfsjAddActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.titleLayout = finder.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", TitleLayout.class);
    target.et_location = finder.findRequiredViewAsType(source, R.id.et_location, "field 'et_location'", EditText.class);
    target.et_num = finder.findRequiredViewAsType(source, R.id.et_num, "field 'et_num'", EditText.class);
    target.ll_num = finder.findRequiredViewAsType(source, R.id.ll_num, "field 'll_num'", LinearLayout.class);
    target.iv_erwm = finder.findRequiredViewAsType(source, R.id.iv_erwm, "field 'iv_erwm'", ImageView.class);
    target.tv_hint = finder.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
    view = finder.findRequiredView(source, R.id.btn_saomiao, "field 'btn_saomiao' and method 'onClick'");
    target.btn_saomiao = finder.castView(view, R.id.btn_saomiao, "field 'btn_saomiao'", Button.class);
    // The button views are kept here so unbind can remove their listeners after the activity's
    // fields have been cleared.
    btnSaomiaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_save, "method 'onClick'");
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleLayout = null;
    target.et_location = null;
    target.et_num = null;
    target.ll_num = null;
    target.iv_erwm = null;
    target.tv_hint = null;
    target.btn_saomiao = null;

    btnSaomiaoView.setOnClickListener(null);
    btnSaomiaoView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;

    this.target = null;
  }
}
