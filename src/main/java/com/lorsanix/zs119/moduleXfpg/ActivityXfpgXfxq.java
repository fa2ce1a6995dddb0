/*
 * Shows one month's detail screen with three scores taken from the launching Intent, and titles
 * itself with the month number. initView binds the views with ButterKnife and sets up the title
 * bar. initData and setListener then use those bound fields, so initView has to run first. One
 * shared click listener sends each of the three rows to its own screen, and sends each of the
 * three info icons to ActivityPageInfo with a rules page URL and title.
 */
package com.lorsanix.zs119.moduleXfpg;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ActivityPageInfo;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.moduleQygl.QyxxActivity;
import com.lorsanix.zs119.moduleQyxfpx.XfpxWebActivity;
import com.lorsanix.zs119.moduleXfxg.ActivityXfxgHome;
import com.lorsanix.zs119.util.DateUtil;
import com.lorsanix.zs119.view.TitleLayout;

import java.io.IOException;
import java.util.Calendar;

public class ActivityXfpgXfxq extends ItotemBaseActivity {

    @BindView(R.id.titleLayout)
    TitleLayout titleView;
    @BindView(R.id.tv_xfxg)
    TextView tv_xfxg;
    @BindView(R.id.iv_xfxg_info)
    ImageView iv_xfxg_info;
    @BindView(R.id.tv_qyxxtb)
    TextView tv_qyxxtb;
    @BindView(R.id.iv_qyxxtb_info)
    ImageView iv_qyxxtb_info;
    @BindView(R.id.tv_xfaqzxlpc)
    TextView tv_xfaqzxlpc;
    @BindView(R.id.iv_xfaqzxlpc_info)
    ImageView iv_xfaqzxlpc_info;
    @BindView(R.id.ll_item1)
    LinearLayout ll_item1;
    @BindView(R.id.ll_item2)
    LinearLayout ll_item2;
    @BindView(R.id.ll_item3)
    LinearLayout ll_item3;

    /**
     * Read from the MONTH extra in yyyy-MM form, then used for the title and passed on to
     * ActivityXfxgHome.
     */
    private String dateStr;

    private String xg_level, xg_point;
    private int qyxx_point;
    private int grl_point;

    @Override
    protected void initView() throws PackageManager.NameNotFoundException, IOException {
        setContentView(R.layout.activity_xfpg_xfxq);
        ButterKnife.bind(this);
        dateStr = getIntent().getStringExtra("MONTH");
        Calendar ca = Calendar.getInstance();
        ca.setTime(DateUtil.str2Date(dateStr, "yyyy-MM"));
        // Calendar.MONTH is zero-based, so the 1 turns it into a calendar month number from 1 to
        // 12.
        int month = ca.get(Calendar.MONTH) + 1;
        titleView.setTitleName(month + "月详情");
        titleView.setLeft1Show(true);
        titleView.setLeft1(R.drawable.selector_btn_back);
        // The back button only closes this screen; nothing is returned to the caller.
        titleView.setLeft1Listener(v -> finish());

    }

    @Override
    protected void initData() {
        // XG_POINT arrives as a String, so it is shown as passed. The other two scores are ints
        // and show as "0分" when their extras are missing.
        xg_point = getIntent().getStringExtra("XG_POINT");
        qyxx_point = getIntent().getIntExtra("QYXX_POINT", 0);
        grl_point = getIntent().getIntExtra("GRL_POINT", 0);
        tv_xfxg.setText(xg_point + "分");
        tv_qyxxtb.setText(qyxx_point + "分");
        tv_xfaqzxlpc.setText(grl_point + "分");

    }

    @Override
    protected void setListener() {
        // All six views share one listener, which tells them apart by view id.
        ll_item1.setOnClickListener(myClickListner);
        ll_item2.setOnClickListener(myClickListner);
        ll_item3.setOnClickListener(myClickListner);
        iv_xfxg_info.setOnClickListener(myClickListner);
        iv_qyxxtb_info.setOnClickListener(myClickListner);
        iv_xfaqzxlpc_info.setOnClickListener(myClickListner);
    }

    /**
     * Set up as a field initializer, so it already exists when setListener attaches it.
     */
    private View.OnClickListener myClickListner = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The intent carries the month and FROM_XFPG=true. It is built first, but the
                // screen only starts when dateStr is neither null nor empty; otherwise the click
                // does nothing.
                case R.id.ll_item1:
                    Intent intent = new Intent(mContext, ActivityXfxgHome.class);
                    intent.putExtra("MONTH", dateStr);
                    intent.putExtra("FROM_XFPG", true);
                    if (TextUtils.isEmpty(dateStr) || "".equals(dateStr)) {
                        return;
                    }
                    startActivity(intent);
                    break;
                // Each info icon opens ActivityPageInfo with its own WEB_URL and the same "评分规则"
                // title.
                case R.id.iv_xfxg_info:
                    Intent intent3 = new Intent(mContext, ActivityPageInfo.class);
                    intent3.putExtra("WEB_URL", "http://pic.vendor.example/web_page/xgpfgz.html");
                    intent3.putExtra("TITLE", "评分规则");
                    startActivity(intent3);
                    break;
                // Opens QyxxActivity with isDef and FROM_XFPG both true; no month is passed.
                case R.id.ll_item2:
                    Intent intent1 = new Intent(mContext, QyxxActivity.class);
                    intent1.putExtra("isDef", true);
                    intent1.putExtra("FROM_XFPG",true);
                    startActivity(intent1);
                    break;
                case R.id.iv_qyxxtb_info:
                    Intent intent4 = new Intent(mContext, ActivityPageInfo.class);
                    intent4.putExtra("WEB_URL", "http://pic.vendor.example/web_page/qyxxpfgz.html");
                    intent4.putExtra("TITLE", "评分规则");
                    startActivity(intent4);
                    break;
                // Opens XfpxWebActivity with isWenta set to true.
                case R.id.ll_item3:
                    Intent intent2 = new Intent(mContext, XfpxWebActivity.class);
                    intent2.putExtra("isWenta", true);
                    startActivity(intent2);
                    break;
                case R.id.iv_xfaqzxlpc_info:
                    Intent intent5 = new Intent(mContext, ActivityPageInfo.class);
                    intent5.putExtra("WEB_URL", "http://pic.vendor.example/web_page/zxlcppfgz.html");
                    intent5.putExtra("TITLE", "评分规则");
                    startActivity(intent5);
                    break;
            }
        }
    };


}
