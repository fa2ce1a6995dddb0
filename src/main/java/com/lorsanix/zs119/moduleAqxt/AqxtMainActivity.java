/*
 * Hosts the collections fragment in one container and routes the back key to it. onBackPressed
 * never calls super, so closing the page depends entirely on the fragment's DownVeiw, which is
 * given this Activity.
 */
package com.lorsanix.zs119.moduleAqxt;

import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.moduleAqxt.fragment.AqxtCollectsFragment;

/**
 * 我的收藏：承载AqxtCollectsFragment；返回键先退出编辑状态，再关闭页面
 */
public class AqxtMainActivity extends ItotemBaseActivity {
    private AqxtCollectsFragment collectsFragment;

    @Override
    protected void initView() {
        setContentView(R.layout.aqxt_main_layout);
    }

    @Override
    protected void initData() {
        collectsFragment = new AqxtCollectsFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.aqxt_main_container, collectsFragment).commit();
    }

    @Override
    public void onBackPressed() {
        collectsFragment.DownVeiw(this);
    }
}
