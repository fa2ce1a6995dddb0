/*
 * Shows the current month's fire-safety analysis report for the user's grid and job. initView
 * inflates the layout and wires the back button, then initData writes the month header and starts
 * one POST request. Its callback parses the reply into XfPxMainBean and, on success, hands it to
 * showData. showData builds one HTML text of three paragraphs (overall rating, patrol, awareness
 * test) through getParagraph and renders it into a single scrollable TextView. A progress dialog
 * spans the request.
 */
package com.lorsanix.zs119.moduleXfpg;

import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.bean.BaseDataBean;
import com.lorsanix.zs119.moduleXfpg.bean.XfPxMainBean;
import com.lorsanix.zs119.util.DateUtil;
import com.lorsanix.zs119.util.UrlUtil;
import com.lorsanix.zs119.view.TitleLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 本月分析报告：本月综合评估、消防巡更、知晓率测评的等级和评语
 */
public class XfpgFxbgActivity extends ItotemBaseActivity {

    private TitleLayout titleLayout;
    private TextView tv_title;
    private TextView tv_name;
    private TextView tv_fxbg;

    @Override
    protected void initView() {
        setContentView(R.layout.xfpg_fxbg_activity);
        titleLayout = findViewById(R.id.titleLayout);
        tv_title = findViewById(R.id.tv_title);
        tv_name = findViewById(R.id.tv_name);
        tv_fxbg = findViewById(R.id.tv_fxbg);
        titleLayout.setTitleName("分析报告");
        titleLayout.setLeft1Show(true);
        titleLayout.setLeft1(R.drawable.selector_btn_back);
        titleLayout.setLeft1Listener(v -> finish());
    }

    @Override
    protected void initData() {
        // The header is the current month formatted with the pattern "yyyy年MM月", followed by the
        // report title.
        tv_title.setText(DateUtil.date2Str(new Date(), "yyyy年MM月") + "消防安全分析报告");
        getXfInfo();
    }

    private void getXfInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("wgId", wghmidSpUtil.getUserWghId());
        params.put("jobId", wghmidSpUtil.getUserJobId());
        OkHttpUtils.post().url(UrlUtil.getXfTestInfo()).params(params).build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The dialog shown here is dismissed in onAfter, so the two callbacks must stay
                // paired or the dialog stays on screen.
                dialogUtil.showProgressDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                LogUtil.e(TAG, "获取数据失败:" + e.getMessage());
                ToastAlone.show(R.string.net_error);
            }

            @Override
            public void onResponse(String response) {
                // An empty reply is ignored silently: nothing is shown and no toast appears.
                if (!TextUtils.isEmpty(response)) {
                    BaseDataBean<XfPxMainBean> xfBean = new Gson().fromJson(response, new TypeToken<BaseDataBean<XfPxMainBean>>() {
                    }.getType());
                    // Only result "1" with a non-null data object counts as success; any other
                    // reply shows the no-data toast.
                    if ("1".equals(xfBean.getResult()) && xfBean.getData() != null) {
                        showData(xfBean.getData());
                    } else {
                        ToastAlone.show("暂无数据");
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

    private void showData(XfPxMainBean bean) {
        tv_name.setText(bean.getName());
        // 巡更等级为"X"时表示本月没有巡更数据，同巡更评估页显示"无"
        String xgLevel = "X".equals(bean.getXgLevel()) ? "无" : bean.getXgLevel();
        // Paragraphs are joined with <br> because Html.fromHtml treats plain newlines as ordinary
        // whitespace.
        String html = getParagraph("综合评估", bean.getZh_Level(), bean.getZh_Msg()) + "<br>"
                + getParagraph("消防巡更", xgLevel, bean.getXgMsg()) + "<br>"
                + getParagraph("消防安全知晓率测评", bean.getCpLevel(), bean.getCpMsg());
        // The scrolling movement method lets a long report scroll inside the TextView itself.
        tv_fxbg.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_fxbg.setText(Html.fromHtml(html));
    }

    /**
     * 一段报告：缩进 + 项目名 + 按等级着色的等级 + 评语
     */
    private String getParagraph(String item, String level, String msg) {
        // Levels other than the four listed, including "无" and null, keep this default color.
        String color = "#6E6E6E";
        if ("不合格".equals(level)) {
            color = "#fc673e";
        } else if ("合格".equals(level) || "良好".equals(level) || "优秀".equals(level)) {
            color = "#0d921c";
        }
        // Eight &nbsp; give a first-line indent that HTML would otherwise collapse, and a null
        // level or message becomes empty text rather than "null". For example, ("综合评估", "合格",
        // "达标") yields the indent, then 综合评估：, then 合格 in the passing color, then 。 and 达标.
        return "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + item + "：<font color=\"" + color + "\">"
                + (level == null ? "" : level) + "</font>。" + (msg == null ? "" : msg);
    }
}
