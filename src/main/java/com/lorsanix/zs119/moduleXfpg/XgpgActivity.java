/*
 * Shows one month's assessment report. It requests the summary for the user's grid and job ids
 * plus a month, then fills in the name, explanation, report heading and level from the reply.
 * dateStr carries the month between steps: when it is empty, the request fills in the previous
 * calendar month, and the history screen can replace it through onActivityResult, which starts a
 * new request. The detail and history buttons show a toast when no usable summary is loaded. The
 * title bar's right button opens a rules web page.
 */
package com.lorsanix.zs119.moduleXfpg;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ActivityPageInfo;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.bean.BaseDataBean;
import com.lorsanix.zs119.moduleXfpg.bean.XfPxMainBean;
import com.lorsanix.zs119.util.DateUtil;
import com.lorsanix.zs119.util.ProgressDialogUtil;
import com.lorsanix.zs119.util.UrlUtil;
import com.lorsanix.zs119.view.TitleLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 巡更评估
 */
public class XgpgActivity extends ItotemBaseActivity implements View.OnClickListener {
    private TitleLayout titleLayout;
    private TextView tv_hint;
    private TextView tv_explain;
    private TextView tv_detail;
    private TextView tv_history;
    private TextView tv_xfdj;
    private TextView tv_xfdj_title;
    private TextView tv_name;
    private XfPxMainBean mMainBean;
    private ProgressDialogUtil dialogUtil;
    private LinearLayout ll_guize;
    /**
     * Holds the report month as year-month text. When it is empty, the next request fills in the
     * previous month, and showData parses it back with the yyyy-MM pattern.
     */
    private String dateStr = "";

    @Override
    protected void initView() {
        setContentView(R.layout.xfpg_xgpg_activity);
        dialogUtil = new ProgressDialogUtil(this);
        titleLayout = (TitleLayout) findViewById(R.id.titleLayout);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        tv_explain = (TextView) findViewById(R.id.tv_explain);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        tv_history = (TextView) findViewById(R.id.tv_history);
        tv_xfdj = (TextView) findViewById(R.id.tv_xfdj);
        // Fake bold thickens the drawn text through the paint, without needing a bold typeface.
        tv_xfdj.getPaint().setFakeBoldText(true);
        tv_xfdj_title = (TextView) findViewById(R.id.tv_xfdj_title);
        tv_xfdj_title.getPaint().setFakeBoldText(true);
        tv_name = (TextView) findViewById(R.id.tv_name);
        ll_guize = (LinearLayout) findViewById(R.id.ll_guize);
        // The rules panel starts hidden. Clicking it hides it again and enables the detail and
        // history buttons.
        ll_guize.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        titleLayout = (TitleLayout) findViewById(R.id.titleLayout);
        titleLayout.setTitleName("消防评估");
        titleLayout.setLeft1Show(true);
        titleLayout.setLeft1(R.drawable.selector_btn_back);
        titleLayout.setLeft1Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right title button shows two lines of small text and opens ActivityPageInfo, passing
        // the page address and title as extras.
        titleLayout.setTvRight1Size(12.0F);
        titleLayout.setTvRight1("评分\n规则");
        titleLayout.setTvRight1Show(true);
        titleLayout.setTvRight1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ActivityPageInfo.class);
                intent.putExtra("WEB_URL", "http://static.example/web_page/xfxgpfgz.html");
                intent.putExtra("TITLE", "评分规则");
                mContext.startActivity(intent);
            }
        });
        getXfInfo();
    }

    @Override
    protected void setListener() {
        tv_detail.setOnClickListener(this);
        tv_history.setOnClickListener(this);
        ll_guize.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the history screen started from tv_history. Its reply carries the
        // chosen month under "month", which replaces dateStr before the data reloads. A null
        // intent leaves the month and the data unchanged.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    dateStr = data.getStringExtra("month");
                    LogUtil.e(TAG, "回调出来的数据==" + dateStr);
                    getXfInfo();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_detail:
                // Detail needs a loaded summary whose level is not "X". It sends the month plus
                // the points and level as extras.
                if (mMainBean == null || (!TextUtils.isEmpty(mMainBean.getXgLevel()) && "X".equals(mMainBean.getXgLevel()))) {
                    ToastAlone.show("暂无数据");
                } else {
                    Intent intent = new Intent(mContext, ActivityXfpgXfxq.class);
                    intent.putExtra("MONTH", dateStr);
                    intent.putExtra("FROM_XFPG", true);
                    intent.putExtra("XG_POINT", mMainBean.getXgPoint());
                    intent.putExtra("QYXX_POINT", mMainBean.getQyxx_point());
                    intent.putExtra("GRL_POINT", mMainBean.getGrl_point());
                    intent.putExtra("XG_LEVEL", mMainBean.getXgLevel());
                    startActivity(intent);
                }
                break;
            case R.id.ll_guize:
                ll_guize.setVisibility(View.GONE);
                tv_detail.setEnabled(true);
                tv_history.setEnabled(true);
                break;
            case R.id.tv_history:
                // Uses the same "X" check as the detail button. History is started for a result so
                // that a chosen month comes back through onActivityResult.
                if (mMainBean == null || "X".equals(mMainBean.getXgLevel())) {
                    ToastAlone.show("暂无数据");
                } else {
                    Intent intentHistory = new Intent(mContext, XgpgHistoryActivity.class);
                    startActivityForResult(intentHistory, 1);
                }
                break;
        }
    }

    private void getXfInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("wgId", wghmidSpUtil.getUserWghId());
        params.put("jobId", wghmidSpUtil.getUserJobId());
        LogUtil.e(TAG, "datestr=======" + dateStr);
        // Only an empty month gets a default, so a month chosen from history survives later
        // reloads. Calendar months count from zero, hence the +1. Stepping back one month from
        // January also rolls the year back. Months below 10 get a leading zero, so the second
        // month gives -02 while the eleventh gives -11.
        if (TextUtils.isEmpty(dateStr)) {
            Calendar last = Calendar.getInstance();
            last.add(Calendar.MONTH, -1);//得到前一个月
            int year = last.get(Calendar.YEAR);
            int month = last.get(Calendar.MONTH) + 1;
            if (month < 10) {
                dateStr = year + "-0" + month;
            } else {
                dateStr = year + "-" + month;
            }
            LogUtil.e(TAG, "dateStr为空的时候");
        }
        // The month is sent with the request, whereas the top-level screen sends only the two ids.
        params.put("date", dateStr);
        LogUtil.v(TAG, "获取" + dateStr + "巡更评估信息：" + UrlUtil.getXfTestInfo() + "&wgId=" + wghmidSpUtil.getUserWghId() + "&jobId=" + wghmidSpUtil.getUserJobId() + "&date=" + dateStr);
        OkHttpUtils.post().url(UrlUtil.getXfTestInfo()).params(params).build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                dialogUtil.showProgressDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                LogUtil.e(TAG, "获取数据失败:" + e.getMessage());
                ToastAlone.show(R.string.net_error);
            }

            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    Gson gson = new Gson();
                    BaseDataBean<XfPxMainBean> xfBean = gson.fromJson(response, new TypeToken<BaseDataBean<XfPxMainBean>>() {
                    }.getType());
                    LogUtil.v(TAG, "获取巡更评估：" + response);
                    // Only a result of "1" replaces mMainBean and calls showData; any other result
                    // leaves the screen as it was.
                    if ("1".equals(xfBean.getResult())) {
                        mMainBean = xfBean.getData();
                        showData();
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                dialogUtil.dismissProgressDialog();
            }
        });
    }

    /**
     * Needs mMainBean to be set, so it is called only after a successful reply.
     */
    private void showData() {
        tv_name.setText(mMainBean.getName());
        // The scrolling movement method lets a long explanation scroll inside the text view, and
        // the leading spaces indent its first line.
        tv_explain.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_explain.setText("      " + mMainBean.getZh_Msg());
        Calendar ca = Calendar.getInstance();
        // The heading is built from dateStr rather than from the reply. A dateStr ending in -03
        // gives month 3, shown as 3月 in the heading and on the detail button with no zero pad.
        ca.setTime(DateUtil.str2Date(dateStr, "yyyy-MM"));
        int year = ca.get(Calendar.YEAR);
        int month = ca.get(Calendar.MONTH) + 1;
        tv_hint.setText(year + "年" + month + "月综合评估报告");
        tv_detail.setText(month + "月\n详情");
        // A level of "X" shows 无 in place of the reply's combined level.
        if ("X".equals(mMainBean.getXgLevel())) {
            tv_xfdj.setText("无");
        } else {
            tv_xfdj.setText(mMainBean.getZh_Level());
        }
    }
}
