/*
 * Binds the ten annotated view fields of ActivityXfpgXfxq by looking up each id in the source and
 * casting it to the field's type. unbind later clears those fields and the target reference.
 */
package com.lorsanix.zs119.moduleXfpg;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorsanix.zs119.R;
import com.lorsanix.zs119.view.TitleLayout;

public class ActivityXfpgXfxq_ViewBinding<T extends ActivityXfpgXfxq> implements Unbinder {
    protected T target;

    /**
     * findRequiredViewAsType fails at once if an id is missing from the layout or has the wrong
     * view type, so the layout must contain all ten ids.
     */
    public ActivityXfpgXfxq_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
        target.titleView = finder.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleView'", TitleLayout.class);
        target.tv_xfxg = finder.findRequiredViewAsType(source, R.id.tv_xfxg, "field 'tv_xfxg'", TextView.class);
        target.iv_xfxg_info = finder.findRequiredViewAsType(source, R.id.iv_xfxg_info, "field 'iv_xfxg_info'", ImageView.class);
        target.tv_qyxxtb = finder.findRequiredViewAsType(source, R.id.tv_qyxxtb, "field 'tv_qyxxtb'", TextView.class);
        target.iv_qyxxtb_info = finder.findRequiredViewAsType(source, R.id.iv_qyxxtb_info, "field 'iv_qyxxtb_info'", ImageView.class);
        target.tv_xfaqzxlpc = finder.findRequiredViewAsType(source, R.id.tv_xfaqzxlpc, "field 'tv_xfaqzxlpc'", TextView.class);
        target.iv_xfaqzxlpc_info = finder.findRequiredViewAsType(source, R.id.iv_xfaqzxlpc_info, "field 'iv_xfaqzxlpc_info'", ImageView.class);
        target.ll_item1 = finder.findRequiredViewAsType(source, R.id.ll_item1, "field 'll_item1'", LinearLayout.class);
        target.ll_item2 = finder.findRequiredViewAsType(source, R.id.ll_item2, "field 'll_item2'", LinearLayout.class);
        target.ll_item3 = finder.findRequiredViewAsType(source, R.id.ll_item3, "field 'll_item3'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // A null target means unbind already ran, so a second call throws instead of clearing the
        // fields twice.
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Setting the fields to null releases the activity's hold on its views once unbinding is
        // done.
        t.titleView = null;
        t.tv_xfxg = null;
        t.iv_xfxg_info = null;
        t.tv_qyxxtb = null;
        t.iv_qyxxtb_info = null;
        t.tv_xfaqzxlpc = null;
        t.iv_xfaqzxlpc_info = null;
        t.ll_item1 = null;
        t.ll_item2 = null;
        t.ll_item3 = null;
        // Clearing target last is what makes any later unbind call fail with the check above.
        this.target = null;
    }
}
