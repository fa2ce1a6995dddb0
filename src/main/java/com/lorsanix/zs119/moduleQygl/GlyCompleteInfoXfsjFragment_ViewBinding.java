/*
 * Binds the views of a Butter Knife fragment layout to fields on GlyCompleteInfoXfsjFragment, and
 * later releases them. The constructor resolves each view id from the given source through the
 * Finder and writes the result straight into the matching field of the target. unbind() sets those
 * same fields to null and then drops the target, so the binding can be undone only once. The
 * fragment gets usable views only between construction and unbind, and the calls must come in that
 * order.
 */
package com.lorsanix.zs119.moduleQygl;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorsanix.zs119.R;

/**
 * The type parameter lets the same binding serve GlyCompleteInfoXfsjFragment or any subclass of
 * it. The fields are assigned directly rather than through setters, so each bound field must be
 * visible from this package.
 */
public class GlyCompleteInfoXfsjFragment_ViewBinding<T extends GlyCompleteInfoXfsjFragment> implements Unbinder {
  /**
   * Holds the fragment from construction until unbind() runs. A null value is the marker that the
   * bindings were already cleared, and unbind() checks for it before doing anything.
   */
  protected T target;

  /**
   * The source is whatever the Finder knows how to search, such as a root view, and each lookup
   * casts the found view to the requested class. Butter Knife's required lookup throws
   * IllegalStateException when an id is missing or the view has the wrong type, and puts the
   * quoted field description in the message. Because target is stored first and the assignments
   * run in order, a failure partway through leaves the earlier fields already set on the fragment.
   */
  public GlyCompleteInfoXfsjFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Paired RelativeLayout and LinearLayout fields for each item, bound by id with no click
    // handlers attached here. Any listeners or visibility toggling between the two must be wired
    // by the fragment itself.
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
    // Plain TextView fields. The numeric suffixes follow the layout ids one for one, so renaming
    // an id in the layout means changing both the R.id reference and the description string here.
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
    // The week and month total and position text views are bound alongside the numbered ones. They
    // must all exist in the same inflated layout as the fields above, or the constructor throws.
    target.tv_tatolnum_week = finder.findRequiredViewAsType(source, R.id.tv_tatolnum_week, "field 'tv_tatolnum_week'", TextView.class);
    target.tv_positionnum_week = finder.findRequiredViewAsType(source, R.id.tv_positionnum_week, "field 'tv_positionnum_week'", TextView.class);
    target.tv_number6 = finder.findRequiredViewAsType(source, R.id.tv_number6, "field 'tv_number6'", TextView.class);
    target.tv_number7 = finder.findRequiredViewAsType(source, R.id.tv_number7, "field 'tv_number7'", TextView.class);
    target.tv_tatolnum_month = finder.findRequiredViewAsType(source, R.id.tv_tatolnum_month, "field 'tv_tatolnum_month'", TextView.class);
    target.tv_positionnum_month = finder.findRequiredViewAsType(source, R.id.tv_positionnum_month, "field 'tv_positionnum_month'", TextView.class);
    target.tv_number9 = finder.findRequiredViewAsType(source, R.id.tv_number9, "field 'tv_number9'", TextView.class);
    // ImageView fields for the per-item status icons. The status and row images for an item are
    // separate views, each resolved by its own id.
    target.iv_week_aqck_status = finder.findRequiredViewAsType(source, R.id.iv_week_aqck_status, "field 'iv_week_aqck_status'", ImageView.class);
    target.iv_week_sstd_status = finder.findRequiredViewAsType(source, R.id.iv_week_sstd_status, "field 'iv_week_sstd_status'", ImageView.class);
    target.iv_week_xhs_status = finder.findRequiredViewAsType(source, R.id.iv_week_xhs_status, "field 'iv_week_xhs_status'", ImageView.class);
    target.iv_week_mhq_status = finder.findRequiredViewAsType(source, R.id.iv_week_mhq_status, "field 'iv_week_mhq_status'", ImageView.class);
    target.iv_month_yjd_status = finder.findRequiredViewAsType(source, R.id.iv_month_yjd_status, "field 'iv_month_yjd_status'", ImageView.class);
    target.iv_month_ssbz_status = finder.findRequiredViewAsType(source, R.id.iv_month_ssbz_status, "field 'iv_month_ssbz_status'", ImageView.class);
    target.iv_month_yyd_status = finder.findRequiredViewAsType(source, R.id.iv_month_yyd_status, "field 'iv_month_yyd_status'", ImageView.class);
    target.iv_month_mhq_status = finder.findRequiredViewAsType(source, R.id.iv_month_mhq_status, "field 'iv_month_mhq_status'", ImageView.class);
    target.iv_self_qnsb_status = finder.findRequiredViewAsType(source, R.id.iv_self_qnsb_status, "field 'iv_self_qnsb_status'", ImageView.class);
    // Row ImageViews, one per item, looked up the same way. A view with one of these ids whose
    // class is not ImageView or a subclass fails the cast and makes the required lookup throw.
    target.iv_week_aqck_row = finder.findRequiredViewAsType(source, R.id.iv_week_aqck_row, "field 'iv_week_aqck_row'", ImageView.class);
    target.iv_week_sstd_row = finder.findRequiredViewAsType(source, R.id.iv_week_sstd_row, "field 'iv_week_sstd_row'", ImageView.class);
    target.iv_month_ssbz_row = finder.findRequiredViewAsType(source, R.id.iv_month_ssbz_row, "field 'iv_month_ssbz_row'", ImageView.class);
    target.iv_week_xhs_row = finder.findRequiredViewAsType(source, R.id.iv_week_xhs_row, "field 'iv_week_xhs_row'", ImageView.class);
    target.iv_week_mhq_row = finder.findRequiredViewAsType(source, R.id.iv_week_mhq_row, "field 'iv_week_mhq_row'", ImageView.class);
    target.iv_month_yjd_row = finder.findRequiredViewAsType(source, R.id.iv_month_yjd_row, "field 'iv_month_yjd_row'", ImageView.class);
    target.iv_month_yyd_row = finder.findRequiredViewAsType(source, R.id.iv_month_yyd_row, "field 'iv_month_yyd_row'", ImageView.class);
    target.iv_month_mhq_row = finder.findRequiredViewAsType(source, R.id.iv_month_mhq_row, "field 'iv_month_mhq_row'", ImageView.class);
    target.iv_self_qnsb_row = finder.findRequiredViewAsType(source, R.id.iv_self_qnsb_row, "field 'iv_self_qnsb_row'", ImageView.class);
    // Input fields, looked up as EditText. The fragment's matching fields must be declared as
    // EditText or a supertype of it so that these assignments compile.
    target.et_week_aqck = finder.findRequiredViewAsType(source, R.id.et_week_aqck, "field 'et_week_aqck'", EditText.class);
    target.et_week_sstd = finder.findRequiredViewAsType(source, R.id.et_week_sstd, "field 'et_week_sstd'", EditText.class);
    target.et_week_ssbz = finder.findRequiredViewAsType(source, R.id.et_month_ssbz, "field 'et_week_ssbz'", EditText.class);
    target.et_week_xhs = finder.findRequiredViewAsType(source, R.id.et_week_xhs, "field 'et_week_xhs'", EditText.class);
    target.et_week_mhq_tatolnum = finder.findRequiredViewAsType(source, R.id.et_week_mhq_tatolnum, "field 'et_week_mhq_tatolnum'", EditText.class);
    target.et_week_mhq = finder.findRequiredViewAsType(source, R.id.et_week_mhq, "field 'et_week_mhq'", EditText.class);
    target.et_month_yjd = finder.findRequiredViewAsType(source, R.id.et_month_yjd, "field 'et_month_yjd'", EditText.class);
    target.et_month_yyd = finder.findRequiredViewAsType(source, R.id.et_month_yyd, "field 'et_month_yyd'", EditText.class);
    target.et_self_qnsb = finder.findRequiredViewAsType(source, R.id.et_self_qnsb, "field 'et_self_qnsb'", EditText.class);
    // The save button is bound only as a field, and no click listener is set here. Any save action
    // has to be attached by the fragment after binding.
    target.btn_save = finder.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", Button.class);
    // These two ids are requested as TextView. Since EditText extends TextView, the cast succeeds
    // whether the layout declares a TextView or an EditText for them.
    target.et_month_mhq_tatolnum = finder.findRequiredViewAsType(source, R.id.et_month_mhq_tatolnum, "field 'et_month_mhq_tatolnum'", TextView.class);
    target.et_month_mhq = finder.findRequiredViewAsType(source, R.id.et_month_mhq, "field 'et_month_mhq'", TextView.class);
  }

  /**
   * Releases every view field assigned in the constructor. It can be called once per binding: a
   * second call finds target already null and throws instead of clearing anything.
   */
  @Override public void unbind() {
    // Copies the field into a local first. The null check and the clearing that follow then all
    // work on the same reference, even though this.target is reset at the end.
    T target = this.target;
    // Guards against a double unbind. Without this check, a second call would dereference a null
    // target and fail with a less descriptive NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each field is cleared in the same order it was bound. After this the fragment holds no
    // references to the views of the old layout, so its code must not touch them until a new
    // binding is made.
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
    target.iv_month_ssbz_row = null;
    target.iv_week_xhs_row = null;
    target.iv_week_mhq_row = null;
    target.iv_month_yjd_row = null;
    target.iv_month_yyd_row = null;
    target.iv_month_mhq_row = null;
    target.iv_self_qnsb_row = null;
    target.et_week_aqck = null;
    target.et_week_sstd = null;
    target.et_week_ssbz = null;
    target.et_week_xhs = null;
    target.et_week_mhq_tatolnum = null;
    target.et_week_mhq = null;
    target.et_month_yjd = null;
    target.et_month_yyd = null;
    target.et_self_qnsb = null;
    target.btn_save = null;
    target.et_month_mhq_tatolnum = null;
    target.et_month_mhq = null;

    // Clearing the binding's own reference marks it as spent. This is what makes the guard above
    // trip on any later call, and it also stops the binding from holding on to the fragment.
    this.target = null;
  }
}
