/*
 * ButterKnife entry point that, for each bind call, creates an ActivityXfpgXfxq_ViewBinding, which
 * looks up and assigns the activity's views.
 */
package com.lorsanix.zs119.moduleXfpg;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActivityXfpgXfxq_ViewBinder implements ViewBinder<ActivityXfpgXfxq> {
    @Override
    public Unbinder bind(Finder finder, ActivityXfpgXfxq target, Object source) {
        return new ActivityXfpgXfxq_ViewBinding<>(target, finder, source);
    }
}
