/*
 * Switches between two news list fragments under one title bar. initData registers both fragments
 * with FragmentChangeManager under the keys "focus" and "outside" and opens the first. The two tab
 * texts call showTab, which marks the chosen tab selected and asks the manager to show the
 * fragment with the matching key.
 */
package com.lorsanix.zs119.moduleXfzx;

import android.widget.TextView;

import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.moduleXfzx.fragment.FocusNewsFragment;
import com.lorsanix.zs119.moduleXfzx.fragment.OutsideFragment;
import com.lorsanix.zs119.util.FragmentChangeManager;
import com.lorsanix.zs119.view.TitleLayout;

/**
 * 消防资讯：消防要闻、外阜消防两个列表
 */
public class XfzxMainActivity extends ItotemBaseActivity {
    private TitleLayout xfzx_title;
    private TextView tv_xfzx_focus, tv_xfzx_outside;
    private FragmentChangeManager fragmentChangeManager;

    @Override
    protected void initView() {
        setContentView(R.layout.xfzx_main_layout);
        xfzx_title = (TitleLayout) findViewById(R.id.xfzx_title);
        tv_xfzx_focus = (TextView) findViewById(R.id.tv_xfzx_focus);
        tv_xfzx_outside = (TextView) findViewById(R.id.tv_xfzx_outside);
    }

    @Override
    protected void initData() {
        xfzx_title.setTitleName("消防资讯");
        xfzx_title.setLeft1Show(true);
        xfzx_title.setLeft1(R.drawable.selector_btn_back);
        // The manager places fragments into the container with id xfzx_container, so that id must
        // exist in the layout inflated in initView.
        fragmentChangeManager = new FragmentChangeManager(this, R.id.xfzx_container);
        fragmentChangeManager.addFragment("focus", FocusNewsFragment.class, null);
        fragmentChangeManager.addFragment("outside", OutsideFragment.class, null);
        showTab(true);
    }

    @Override
    protected void setListener() {
        xfzx_title.setLeft1Listener(v -> finish());
        tv_xfzx_focus.setOnClickListener(v -> showTab(true));
        tv_xfzx_outside.setOnClickListener(v -> showTab(false));
    }

    private void showTab(boolean focus) {
        tv_xfzx_focus.setSelected(focus);
        tv_xfzx_outside.setSelected(!focus);
        // The keys passed here must match those given to addFragment.
        fragmentChangeManager.onFragmentChanged(focus ? "focus" : "outside");
    }
}
