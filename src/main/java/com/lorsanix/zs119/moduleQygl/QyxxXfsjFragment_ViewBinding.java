/*
 * Connects a fragment's layout views to its fields, and later disconnects them, following the
 * Butter Knife Unbinder contract. The constructor looks up each view once by resource id inside
 * the given source. It stores each view, cast to its declared widget type, directly into a field
 * of the target fragment. unbind reverses this by setting those same fields to null and then
 * dropping its own reference to the target. The constructor runs first, and unbind may run only
 * once per instance, because a second call finds no target and throws.
 */
package com.lorsanix.zs119.moduleQygl;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorsanix.zs119.R;

/**
 * T is bounded by the fragment, so the same binding serves the fragment or any subclass of it.
 * Every field written here must be visible to this class, because the code assigns the fields
 * directly rather than through setters.
 */
public class QyxxXfsjFragment_ViewBinding<T extends com.lorsanix.zs119.moduleQygl.QyxxXfsjFragment> implements Unbinder {
  /**
   * Holds the fragment from construction until unbind, and is null afterwards; that null is how a
   * repeated unbind is detected. It is protected so a subclass binding can reach the same target.
   */
  protected T target;

  /**
   * source is whatever the Finder can search, such as a View or an Activity, and it is not stored;
   * only target is kept. Each lookup uses the required variant. A view id missing from the layout,
   * or a view of the wrong class, ends construction with an exception that carries the quoted
   * field description.
   */
  public QyxxXfsjFragment_ViewBinding(T target, Finder finder, Object source) {
    // Assigned before the lookups. If one of them throws, the fields set before it stay filled on
    // the fragment, because nothing here rolls them back.
    this.target = target;

    // Layout containers come in pairs, a RelativeLayout followed by a LinearLayout. The quoted
    // description only feeds error messages, so a renamed id must be changed in both R.id and that
    // string to keep the messages accurate.
    target.rl_week_aqck = finder.findRequiredViewAsType(source, R.id.rl_week_aqck, "field 'rl_week_aqck'", RelativeLayout.class);
    target.ll_week_aqck = finder.findRequiredViewAsType(source, R.id.ll_week_aqck, "field 'll_week_aqck'", LinearLayout.class);
    target.rl_week_sstd = finder.findRequiredViewAsType(source, R.id.rl_week_sstd, "field 'rl_week_sstd'", RelativeLayout.class);
    target.ll_week_sstd = finder.findRequiredViewAsType(source, R.id.ll_week_sstd, "field 'll_week_sstd'", LinearLayout.class);
    target.rl_month_ssbz = finder.findRequiredViewAsType(source, R.id.rl_month_ssbz, "field 'rl_month_ssbz'", RelativeLayout.class);
    target.ll_month_aqbz = finder.findRequiredViewAsType(source, R.id.ll_month_aqbz, "field 'll_month_aqbz'", LinearLayout.class);
    target.rl_week_xhs = finder.findRequiredViewAsType(source, R.id.rl_week_xhs, "field 'rl_week_xhs'", RelativeLayout.class);
    target.ll_week_xhs = finder.findRequiredViewAsType(source, R.id.ll_week_xhs, "field 'll_week_xhs'", LinearLayout.class);
    target.rl_week_mhq = finder.findRequiredViewAsType(source, R.id.rl_week_mhq, "field 'rl_week_mhq'", RelativeLayout.class);
    target.ll_week_mhq = finder.findRequiredViewAsType(source, R.id.ll_week_mhq, "field 'll_week_mhq'", LinearLayout.class);
    target.rl_month_yjd = finder.findRequiredViewAsType(source, R.id.rl_month_yjd, "field 'rl_month_yjd'", RelativeLayout.class);
    target.ll_month_yjd = finder.findRequiredViewAsType(source, R.id.ll_month_yjd, "field 'll_month_yjd'", LinearLayout.class);
    target.rl_month_yyd = finder.findRequiredViewAsType(source, R.id.rl_month_yyd, "field 'rl_month_yyd'", RelativeLayout.class);
    target.ll_month_yyd = finder.findRequiredViewAsType(source, R.id.ll_month_yyd, "field 'll_month_yyd'", LinearLayout.class);
    target.rl_month_mhq = finder.findRequiredViewAsType(source, R.id.rl_month_mhq, "field 'rl_month_mhq'", RelativeLayout.class);
    target.ll_month_mhq = finder.findRequiredViewAsType(source, R.id.ll_month_mhq, "field 'll_month_mhq'", LinearLayout.class);
    target.rl_month_qnsb = finder.findRequiredViewAsType(source, R.id.rl_month_qnsb, "field 'rl_month_qnsb'", RelativeLayout.class);
    target.ll_self_qnsb = finder.findRequiredViewAsType(source, R.id.ll_self_qnsb, "field 'll_self_qnsb'", LinearLayout.class);

    // Plain TextView labels. The lookup checks the class, so replacing one of these in the layout
    // with a widget that is not a TextView or a subclass fails here, at bind time, rather than at
    // first use.
    target.tv_sm1 = finder.findRequiredViewAsType(source, R.id.tv_sm1, "field 'tv_sm1'", TextView.class);
    target.tv_sm2 = finder.findRequiredViewAsType(source, R.id.tv_sm2, "field 'tv_sm2'", TextView.class);
    target.tv_sm3 = finder.findRequiredViewAsType(source, R.id.tv_sm3, "field 'tv_sm3'", TextView.class);
    target.tv_sm4 = finder.findRequiredViewAsType(source, R.id.tv_sm4, "field 'tv_sm4'", TextView.class);
    target.tv_sm5 = finder.findRequiredViewAsType(source, R.id.tv_sm5, "field 'tv_sm5'", TextView.class);
    target.tv_sm6 = finder.findRequiredViewAsType(source, R.id.tv_sm6, "field 'tv_sm6'", TextView.class);
    target.tv_sm7 = finder.findRequiredViewAsType(source, R.id.tv_sm7, "field 'tv_sm7'", TextView.class);
    target.tv_sm8 = finder.findRequiredViewAsType(source, R.id.tv_sm8, "field 'tv_sm8'", TextView.class);
    target.tv_sm9 = finder.findRequiredViewAsType(source, R.id.tv_sm9, "field 'tv_sm9'", TextView.class);
    target.tv_number1 = finder.findRequiredViewAsType(source, R.id.tv_number1, "field 'tv_number1'", TextView.class);
    target.tv_number2 = finder.findRequiredViewAsType(source, R.id.tv_number2, "field 'tv_number2'", TextView.class);
    target.tv_number3 = finder.findRequiredViewAsType(source, R.id.tv_number3, "field 'tv_number3'", TextView.class);
    target.tv_number4 = finder.findRequiredViewAsType(source, R.id.tv_number4, "field 'tv_number4'", TextView.class);
    target.tv_tatolnum_week = finder.findRequiredViewAsType(source, R.id.tv_tatolnum_week, "field 'tv_tatolnum_week'", TextView.class);
    target.tv_positionnum_week = finder.findRequiredViewAsType(source, R.id.tv_positionnum_week, "field 'tv_positionnum_week'", TextView.class);
    target.tv_number6 = finder.findRequiredViewAsType(source, R.id.tv_number6, "field 'tv_number6'", TextView.class);
    target.tv_number7 = finder.findRequiredViewAsType(source, R.id.tv_number7, "field 'tv_number7'", TextView.class);
    target.tv_tatolnum_month = finder.findRequiredViewAsType(source, R.id.tv_tatolnum_month, "field 'tv_tatolnum_month'", TextView.class);
    target.tv_positionnum_month = finder.findRequiredViewAsType(source, R.id.tv_positionnum_month, "field 'tv_positionnum_month'", TextView.class);
    target.tv_number9 = finder.findRequiredViewAsType(source, R.id.tv_number9, "field 'tv_number9'", TextView.class);

    // Nine status ImageViews, whose suffixes match the nine row images bound next, in the same
    // order.
    target.iv_week_aqck_status = finder.findRequiredViewAsType(source, R.id.iv_week_aqck_status, "field 'iv_week_aqck_status'", ImageView.class);
    target.iv_week_sstd_status = finder.findRequiredViewAsType(source, R.id.iv_week_sstd_status, "field 'iv_week_sstd_status'", ImageView.class);
    target.iv_week_xhs_status = finder.findRequiredViewAsType(source, R.id.iv_week_xhs_status, "field 'iv_week_xhs_status'", ImageView.class);
    target.iv_week_mhq_status = finder.findRequiredViewAsType(source, R.id.iv_week_mhq_status, "field 'iv_week_mhq_status'", ImageView.class);
    target.iv_month_yjd_status = finder.findRequiredViewAsType(source, R.id.iv_month_yjd_status, "field 'iv_month_yjd_status'", ImageView.class);
    target.iv_month_ssbz_status = finder.findRequiredViewAsType(source, R.id.iv_month_ssbz_status, "field 'iv_month_ssbz_status'", ImageView.class);
    target.iv_month_yyd_status = finder.findRequiredViewAsType(source, R.id.iv_month_yyd_status, "field 'iv_month_yyd_status'", ImageView.class);
    target.iv_month_mhq_status = finder.findRequiredViewAsType(source, R.id.iv_month_mhq_status, "field 'iv_month_mhq_status'", ImageView.class);
    target.iv_self_qnsb_status = finder.findRequiredViewAsType(source, R.id.iv_self_qnsb_status, "field 'iv_self_qnsb_status'", ImageView.class);

    target.iv_week_aqck_row = finder.findRequiredViewAsType(source, R.id.iv_week_aqck_row, "field 'iv_week_aqck_row'", ImageView.class);
    target.iv_week_sstd_row = finder.findRequiredViewAsType(source, R.id.iv_week_sstd_row, "field 'iv_week_sstd_row'", ImageView.class);
    target.iv_week_xhs_row = finder.findRequiredViewAsType(source, R.id.iv_week_xhs_row, "field 'iv_week_xhs_row'", ImageView.class);
    target.iv_week_mhq_row = finder.findRequiredViewAsType(source, R.id.iv_week_mhq_row, "field 'iv_week_mhq_row'", ImageView.class);
    target.iv_month_yjd_row = finder.findRequiredViewAsType(source, R.id.iv_month_yjd_row, "field 'iv_month_yjd_row'", ImageView.class);
    target.iv_month_ssbz_row = finder.findRequiredViewAsType(source, R.id.iv_month_ssbz_row, "field 'iv_month_ssbz_row'", ImageView.class);
    target.iv_month_yyd_row = finder.findRequiredViewAsType(source, R.id.iv_month_yyd_row, "field 'iv_month_yyd_row'", ImageView.class);
    target.iv_month_mhq_row = finder.findRequiredViewAsType(source, R.id.iv_month_mhq_row, "field 'iv_month_mhq_row'", ImageView.class);
    target.iv_self_qnsb_row = finder.findRequiredViewAsType(source, R.id.iv_self_qnsb_row, "field 'iv_self_qnsb_row'", ImageView.class);

    // Input fields. With the required lookup, an id absent from the layout stops binding with an
    // exception, so each of these ids must exist in the fragment's layout even when its view is
    // hidden.
    target.et_week_aqck = finder.findRequiredViewAsType(source, R.id.et_week_aqck, "field 'et_week_aqck'", EditText.class);
    target.et_week_sstd = finder.findRequiredViewAsType(source, R.id.et_week_sstd, "field 'et_week_sstd'", EditText.class);
    target.et_week_xhs = finder.findRequiredViewAsType(source, R.id.et_week_xhs, "field 'et_week_xhs'", EditText.class);
    target.et_week_mhq_tatolnum = finder.findRequiredViewAsType(source, R.id.et_week_mhq_tatolnum, "field 'et_week_mhq_tatolnum'", EditText.class);
    target.et_week_mhq = finder.findRequiredViewAsType(source, R.id.et_week_mhq, "field 'et_week_mhq'", EditText.class);
    target.et_month_yjd = finder.findRequiredViewAsType(source, R.id.et_month_yjd, "field 'et_month_yjd'", EditText.class);
    target.et_month_ssbz = finder.findRequiredViewAsType(source, R.id.et_month_ssbz, "field 'et_month_ssbz'", EditText.class);
    target.et_month_yyd = finder.findRequiredViewAsType(source, R.id.et_month_yyd, "field 'et_month_yyd'", EditText.class);
    // These two are requested as TextView, not EditText. The matching fragment fields must
    // therefore be declared as TextView or a supertype for the assignment to compile, and the
    // layout may hold either a TextView or an EditText under these ids.
    target.et_month_mhq_tatolnum = finder.findRequiredViewAsType(source, R.id.et_month_mhq_tatolnum, "field 'et_month_mhq_tatolnum'", TextView.class);
    target.et_month_mhq = finder.findRequiredViewAsType(source, R.id.et_month_mhq, "field 'et_month_mhq'", TextView.class);
    target.et_self_qnsb = finder.findRequiredViewAsType(source, R.id.et_self_qnsb, "field 'et_self_qnsb'", EditText.class);

  }

  /**
   * Releases every view reference the constructor stored, so the fragment can outlive its views
   * without holding them. The fields cleared here must match the constructor's list, or a view
   * left out stays reachable through the fragment.
   */
  @Override public void unbind() {
    // Reads the field into a local, so the null check and all the assignments act on one value.
    T target = this.target;
    // Makes unbind one-shot. After the first call this.target is null, so a second call fails
    // loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.rl_week_aqck = null;
    target.ll_week_aqck = null;
    target.rl_week_sstd = null;
    target.ll_week_sstd = null;
    target.rl_month_ssbz = null;
    target.ll_month_aqbz = null;
    target.rl_week_xhs = null;
    target.ll_week_xhs = null;
    target.rl_week_mhq = null;
    target.ll_week_mhq = null;
    target.rl_month_yjd = null;
    target.ll_month_yjd = null;
    target.rl_month_yyd = null;
    target.ll_month_yyd = null;
    target.rl_month_mhq = null;
    target.ll_month_mhq = null;
    target.rl_month_qnsb = null;
    target.ll_self_qnsb = null;

    // Cleared in the same groups and order as they were bound. The order has no effect; it only
    // makes the two lists easy to compare line by line.
    target.tv_sm1 = null;
    target.tv_sm2 = null;
    target.tv_sm3 = null;
    target.tv_sm4 = null;
    target.tv_sm5 = null;
    target.tv_sm6 = null;
    target.tv_sm7 = null;
    target.tv_sm8 = null;
    target.tv_sm9 = null;
    target.tv_number1 = null;
    target.tv_number2 = null;
    target.tv_number3 = null;
    target.tv_number4 = null;
    target.tv_tatolnum_week = null;
    target.tv_positionnum_week = null;
    target.tv_number6 = null;
    target.tv_number7 = null;
    target.tv_tatolnum_month = null;
    target.tv_positionnum_month = null;
    target.tv_number9 = null;

    target.iv_week_aqck_status = null;
    target.iv_week_sstd_status = null;
    target.iv_week_xhs_status = null;
    target.iv_week_mhq_status = null;
    target.iv_month_yjd_status = null;
    target.iv_month_ssbz_status = null;
    target.iv_month_yyd_status = null;
    target.iv_month_mhq_status = null;
    target.iv_self_qnsb_status = null;

    target.iv_week_aqck_row = null;
    target.iv_week_sstd_row = null;
    target.iv_week_xhs_row = null;
    target.iv_week_mhq_row = null;
    target.iv_month_yjd_row = null;
    target.iv_month_ssbz_row = null;
    target.iv_month_yyd_row = null;
    target.iv_month_mhq_row = null;
    target.iv_self_qnsb_row = null;

    target.et_week_aqck = null;
    target.et_week_sstd = null;
    target.et_week_xhs = null;
    target.et_week_mhq_tatolnum = null;
    target.et_week_mhq = null;
    target.et_month_yjd = null;
    target.et_month_ssbz = null;
    target.et_month_yyd = null;
    target.et_month_mhq_tatolnum = null;
    target.et_month_mhq = null;
    target.et_self_qnsb = null;

    // Cleared last, after every field, so this instance records that it has been unbound and no
    // longer holds the fragment itself.
    this.target = null;
  }
}
