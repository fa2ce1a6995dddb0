/*
 * Shows the top-level assessment screen: it binds eight views with ButterKnife, requests a summary
 * for the user's grid and job ids, and fills the company name, two messages and two round progress
 * bars from the reply. The parsed summary is kept in mMainBean, and the two row click handlers
 * pass it on as the "bean" extra to XgpgActivity and PxpgActivity. Until a successful reply
 * arrives mMainBean stays null, so the first row shows a toast instead of opening its screen.
 */
package com.lorsanix.zs119.moduleXfpg;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.bean.BaseDataBean;
import com.lorsanix.zs119.moduleXfpg.bean.XfPxMainBean;
import com.lorsanix.zs119.moduleXfpg.view.RoundProgressBar;
import com.lorsanix.zs119.util.ProgressDialogUtil;
import com.lorsanix.zs119.util.UrlUtil;
import com.lorsanix.zs119.view.TitleLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 消防评估首页
 */
public class XfpgMainActivity extends ItotemBaseActivity {

    /**
     * The view fields below are assigned by XfpgMainActivity_ViewBinding when ButterKnife.bind
     * runs, and they stay null until then.
     */
    @BindView(R.id.pgnew_title)
    TitleLayout pgnew_title;
    @BindView(R.id.tv_company_name)
    TextView tv_company_name;
    @BindView(R.id.rpb_1)
    RoundProgressBar rpb_1;
    @BindView(R.id.tv_msg_1)
    TextView tv_msg_1;
    @BindView(R.id.rl_1)
    RelativeLayout rl_1;
    @BindView(R.id.rpb_2)
    RoundProgressBar rpb_2;
    @BindView(R.id.tv_msg_2)
    TextView tv_msg_2;
    @BindView(R.id.rl_2)
    RelativeLayout rl_2;
    /**
     * Holds the last summary from a reply whose result is "1"; it is null until such a reply
     * arrives, and failed or other replies leave it unchanged.
     */
    private XfPxMainBean mMainBean;

    @Override
    protected void initView() {
        setContentView(R.layout.wghpinggu_new);
        // Must come after setContentView, because the binding looks up each required id in the
        // layout that was just set.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        pgnew_title.setTitleName(R.string.xiaofang_pinggu);
        pgnew_title.setLeft1Show(true);
        pgnew_title.setLeft1(R.drawable.selector_btn_back);
        wghmidSpUtil.refreshXfpgRed();
        getXfInfo();
    }

    @Override
    protected void setListener() {
        pgnew_title.setLeft1Listener(v -> {
            finish();
        });
        rl_1.setOnClickListener(v -> {
            // Keeps the first row from opening its screen before the summary has loaded.
            if (mMainBean == null) {
                ToastAlone.show("无数据");
            } else {
                Intent intent = new Intent(mContext, XgpgActivity.class);
                intent.putExtra("bean", mMainBean);
                startActivity(intent);
            }
        });
        rl_2.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, PxpgActivity.class);
            intent.putExtra("bean", mMainBean);
            startActivity(intent);
        });
    }

    private void getXfInfo() {
        // A new dialog is made for each request; onBefore shows it and onAfter dismisses it.
        final ProgressDialogUtil dialog = new ProgressDialogUtil(mContext);
        Map<String, String> params = new HashMap<>();
        params.put("wgId", wghmidSpUtil.getUserWghId());
        params.put("jobId", wghmidSpUtil.getUserJobId());
        LogUtil.v(TAG, "获取消防评估首页信息：" + UrlUtil.getXfTestInfo() + "&wgId=" + wghmidSpUtil.getUserWghId() + "&jobId=" + wghmidSpUtil.getUserJobId());
        OkHttpUtils.post().url(UrlUtil.getXfTestInfo()).params(params).build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                dialog.showProgressDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                LogUtil.e(TAG, "获取数据失败:" + e.getMessage());
                // Errors only log and show a toast, so the views and mMainBean keep whatever they
                // held before.
                ToastAlone.show(R.string.net_error);
            }

            @Override
            public void onResponse(String response) {
                // An empty body is ignored. Otherwise the body is parsed as a BaseDataBean
                // wrapping XfPxMainBean, and only a result of "1" updates the screen.
                if (!TextUtils.isEmpty(response)) {
                    Gson gson = new Gson();
                    BaseDataBean<XfPxMainBean> xfBean = gson.fromJson(response, new TypeToken<BaseDataBean<XfPxMainBean>>() {
                    }.getType());
                    if ("1".equals(xfBean.getResult())) {
                        mMainBean = xfBean.getData();
                        tv_company_name.setText(mMainBean.getName());
                        tv_msg_1.setText(mMainBean.getXgMsg());
                        rpb_1.setContentText(mMainBean.getXgLevel());
                        rpb_1.setMax(100);
                        //消防培训
                        tv_msg_2.setText(mMainBean.getCpMsg());
                        // The second bar shows the point followed by 分 and also uses that point as
                        // its progress out of a max of 100, so a point of 80 gives progress 80 of
                        // 100.
                        rpb_2.setContentText(mMainBean.getCpPoint() + "分");
                        rpb_2.setMax(100);
                        rpb_2.setProgress(mMainBean.getCpPoint());
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                dialog.dismissProgressDialog();
            }
        });
    }
}
