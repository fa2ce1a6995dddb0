/*
 * Connects QyglMainActivity's views to its fields and routes ten clickable views to its single
 * onClick method. Plain fields are resolved with findRequiredViewAsType. Each clickable one is
 * fetched with findRequiredView and then castView, and the raw View is kept in a private field so
 * unbind can remove its listener later. unbind nulls all seventeen activity fields, clears each
 * listener and its saved view, then drops the target, so it may run only once.
 */
package com.lorsanix.zs119.moduleQygl;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.lorsanix.zs119.R;
import com.lorsanix.zs119.view.TitleLayout;

public class QyglMainActivity_ViewBinding<T extends QyglMainActivity> implements Unbinder {
  protected T target;

  /**
   * Hold the ten clickable views solely so unbind can set their listeners to null; the activity's
   * own fields are cleared separately.
   */
  private View tvKaidianView;
  private View tvJiaruView;
  private View ivHelp1View;
  private View tvKaidianAgainView;
  private View ivHelp2View;
  private View tvQyxxView;
  private View tvXgsqView;
  private View tvYgglView;
  private View ivHelp3View;
  private View lineLayoutView;

  public QyglMainActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.iv_bg = finder.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
    // The field name differs from its id title_view; the quoted text names the field in
    // ButterKnife's error if the lookup fails.
    target.titleView = finder.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleLayout.class);
    target.rl_first = finder.findRequiredViewAsType(source, R.id.rl_first, "field 'rl_first'", RelativeLayout.class);
    // One local is reused for every clickable lookup, so each view is saved to its own field
    // before the next lookup overwrites it.
    View view;
    // The untyped View is taken first so the same object can receive the listener; castView then
    // checks that it is a TextView for the field.
    view = finder.findRequiredView(source, R.id.tv_kaidian, "field 'tv_kaidian' and method 'onClick'");
    target.tv_kaidian = finder.castView(view, R.id.tv_kaidian, "field 'tv_kaidian'", TextView.class);
    tvKaidianView = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread re-enables it
    // after the current one, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All ten listeners call the same target method, and p0, the clicked view, is the only
        // thing that tells the sources apart.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_jiaru, "field 'tv_jiaru' and method 'onClick'");
    target.tv_jiaru = finder.castView(view, R.id.tv_jiaru, "field 'tv_jiaru'", TextView.class);
    tvJiaruView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Image views are handled the same way as the text views, with the cast checking ImageView
    // instead.
    view = finder.findRequiredView(source, R.id.iv_help_1, "field 'iv_help_1' and method 'onClick'");
    target.iv_help_1 = finder.castView(view, R.id.iv_help_1, "field 'iv_help_1'", ImageView.class);
    ivHelp1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rl_zrr and lv_dianpu are display fields only and get no listener.
    target.rl_zrr = finder.findRequiredViewAsType(source, R.id.rl_zrr, "field 'rl_zrr'", RelativeLayout.class);
    target.lv_dianpu = finder.findRequiredViewAsType(source, R.id.lv_dianpu, "field 'lv_dianpu'", ListView.class);
    view = finder.findRequiredView(source, R.id.tv_kaidian_again, "field 'tv_kaidian_again' and method 'onClick'");
    target.tv_kaidian_again = finder.castView(view, R.id.tv_kaidian_again, "field 'tv_kaidian_again'", TextView.class);
    tvKaidianAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_help_2, "field 'iv_help_2' and method 'onClick'");
    target.iv_help_2 = finder.castView(view, R.id.iv_help_2, "field 'iv_help_2'", ImageView.class);
    ivHelp2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rl_gly is bound without a listener, like the other layout containers.
    target.rl_gly = finder.findRequiredViewAsType(source, R.id.rl_gly, "field 'rl_gly'", RelativeLayout.class);
    view = finder.findRequiredView(source, R.id.tv_qyxx, "field 'tv_qyxx' and method 'onClick'");
    target.tv_qyxx = finder.castView(view, R.id.tv_qyxx, "field 'tv_qyxx'", TextView.class);
    tvQyxxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_xgsq, "field 'tv_xgsq' and method 'onClick'");
    target.tv_xgsq = finder.castView(view, R.id.tv_xgsq, "field 'tv_xgsq'", TextView.class);
    tvXgsqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_yggl, "field 'tv_yggl' and method 'onClick'");
    target.tv_yggl = finder.castView(view, R.id.tv_yggl, "field 'tv_yggl'", TextView.class);
    tvYgglView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_help_3, "field 'iv_help_3' and method 'onClick'");
    target.iv_help_3 = finder.castView(view, R.id.iv_help_3, "field 'iv_help_3'", ImageView.class);
    ivHelp3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lineLayout, "field 'lineLayout' and method 'onClick'");
    // Although it is a container, lineLayout is clickable; the cast checks that it is a
    // RelativeLayout.
    target.lineLayout = finder.castView(view, R.id.lineLayout, "field 'lineLayout'", RelativeLayout.class);
    lineLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The last field bound; it is display-only and needs no saved view.
    target.struc_text = finder.findRequiredViewAsType(source, R.id.struc_text, "field 'struc_text'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because target is null once the first has finished.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the activity from holding onto views after unbinding.
    target.iv_bg = null;
    target.titleView = null;
    target.rl_first = null;
    target.tv_kaidian = null;
    target.tv_jiaru = null;
    target.iv_help_1 = null;
    target.rl_zrr = null;
    target.lv_dianpu = null;
    target.tv_kaidian_again = null;
    target.iv_help_2 = null;
    target.rl_gly = null;
    target.tv_qyxx = null;
    target.tv_xgsq = null;
    target.tv_yggl = null;
    target.iv_help_3 = null;
    target.lineLayout = null;
    target.struc_text = null;

    // Each listener is removed before its saved view is dropped; otherwise the view would keep a
    // listener that still refers to the activity.
    tvKaidianView.setOnClickListener(null);
    tvKaidianView = null;
    tvJiaruView.setOnClickListener(null);
    tvJiaruView = null;
    ivHelp1View.setOnClickListener(null);
    ivHelp1View = null;
    tvKaidianAgainView.setOnClickListener(null);
    tvKaidianAgainView = null;
    ivHelp2View.setOnClickListener(null);
    ivHelp2View = null;
    tvQyxxView.setOnClickListener(null);
    tvQyxxView = null;
    tvXgsqView.setOnClickListener(null);
    tvXgsqView = null;
    tvYgglView.setOnClickListener(null);
    tvYgglView = null;
    ivHelp3View.setOnClickListener(null);
    ivHelp3View = null;
    lineLayoutView.setOnClickListener(null);
    lineLayoutView = null;

    // Cleared last so the guard at the top of unbind detects any repeat call.
    this.target = null;
  }
}
