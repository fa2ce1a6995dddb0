/*
 * Landing screen for the training module, with three entries: the safety classroom, an evaluation
 * web page and fire drills. The evaluation entry is gated by a "pingce" flag read from the
 * launching intent in initData. The drill entry reads the stored user permission; when none is
 * stored it first fetches company info through CompanyUtil and only then runs check, which reads
 * the stored values again and either opens a drill screen or shows a toast.
 */
package com.lorsanix.zs119.moduleQyxfpx;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.moduleQygl.bean.DianpuBsInfoBean;
import com.lorsanix.zs119.moduleQygl.utils.CompanyUtil;
import com.lorsanix.zs119.view.TitleLayout;

import java.util.ArrayList;

/**
 * 文件名:XfpxMainActivity.java
 * 功能:主页面
 */
public class XfpxMainActivity extends ItotemBaseActivity {

    private TitleLayout px_title;

    @Override
    protected void initView() {
        setContentView(R.layout.qyxfpx_activity_main);
        px_title = (TitleLayout) findViewById(R.id.px_title);
    }

    private boolean pingce;

    @Override
    protected void initData() {
        // Defaults to false, so without this extra the evaluation entry only shows the
        // no-permission toast.
        pingce = getIntent().getBooleanExtra("pingce", false);
        px_title.setTitleName(R.string.wgh_main_xfpx);
        px_title.setLeft1Show(true);
        px_title.setLeft1(R.drawable.selector_btn_back);
    }

    @Override
    protected void setListener() {
        px_title.setLeft1Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //企业安全课堂
    public void KtClick(View view) {
        Intent intent = new Intent(mContext, XfpxSafeClassroomActivity.class);
        startActivity(intent);
    }

    //评测
    public void PcClick(View view) {
        if (pingce){
        Intent intent = new Intent(mContext, XfpxWebActivity.class);
        intent.putExtra("isWenta", true);
        startActivity(intent);
        }else {
            ToastAlone.show("没有权限进入此模块");
        }

    }

    //消防演练
    public void ylClick(View view) {
        // check reads the stored permission again after the fetch and still shows the
        // no-permission toast if it is empty.
        String userPermission = wghmidSpUtil.getUserPermission();
        if (TextUtils.isEmpty(userPermission)) {
            CompanyUtil.getCompleInfo(this, spUtil, wghmidSpUtil, dialogUtil, new CompanyUtil.GetCompanyInfoListener() {
                @Override
                public void onSuccess(ArrayList<DianpuBsInfoBean> dianpuList, DianpuBsInfoBean bsInfoBean) {
                    check();
                }
            });
        } else {
            check();
        }
    }

    private void check() {
        //有权限，且有公司去消防演练详情
        String userPermission = wghmidSpUtil.getUserPermission();
        String wgID = wghmidSpUtil.getUserWghId();
        if (TextUtils.isEmpty(userPermission)) {
            ToastAlone.show("没有权限进入此模块");
        } else if (TextUtils.isEmpty(wgID) || "0".equalsIgnoreCase(wgID)) {
            ToastAlone.show("请管理员补充公司信息");
        } else {
            // XfylGlyFirstActivity is the fallback, so any permission other than 4, 6 or 7 opens
            // it; 4 opens XfylZrrFirstActivity, and 6 or 7 opens XfylYgFirstActivity.
            Intent intent = new Intent(mContext, XfylGlyFirstActivity.class);
            if ("4".equalsIgnoreCase(userPermission)) {
                intent = new Intent(mContext, XfylZrrFirstActivity.class);
            } else if ("5".equalsIgnoreCase(userPermission)) {
                intent = new Intent(mContext, XfylGlyFirstActivity.class);
            } else if ("6".equalsIgnoreCase(userPermission) || "7".equalsIgnoreCase(userPermission)) {
                intent = new Intent(mContext, XfylYgFirstActivity.class);
            }
            startActivity(intent);
        }
    }

}
