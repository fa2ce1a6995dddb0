/*
 * Shows one month's fire-safety knowledge evaluation for the user's unit, either from an
 * XfPxMainBean passed in the intent or fetched from the server for a month given as yyyy-MM.
 * initView binds the views and sets up the title bar and a rules panel that starts hidden.
 * initData picks the data source and sets the two headings. showData reads the shared field
 * mMainBean and fills the score labels and two ring progress bars. It also builds an HTML report
 * whose scores and level words are coloured by level, and whose closing remarks come from three
 * four-entry arrays indexed by getTextIndex. In the network path, the request callback stores the
 * parsed bean in mMainBean and then calls showData.
 */
package com.lorsanix.zs119.moduleXfpg;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.bean.BaseDataBean;
import com.lorsanix.zs119.moduleXfpg.bean.XfPxMainBean;
import com.lorsanix.zs119.moduleXfpg.view.RoundProgressBar;
import com.lorsanix.zs119.util.DateUtil;
import com.lorsanix.zs119.util.UrlUtil;
import com.lorsanix.zs119.view.TitleLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class PxpgActivity extends ItotemBaseActivity {
    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.tv_title1)
    TextView tv_title1;
    @BindView(R.id.tv_cp_level)
    TextView tv_cp_level;
    @BindView(R.id.tv_cp_point)
    TextView tv_cp_point;
    @BindView(R.id.rp_gly)
    RoundProgressBar rp_gly;
    @BindView(R.id.rp_yg)
    RoundProgressBar rp_yg;
    @BindView(R.id.tv_title2)
    TextView tv_title2;
    @BindView(R.id.tv_fxbg)
    TextView tv_fxbg;
    @BindView(R.id.tv_history)
    TextView tv_history;
    @BindView(R.id.ll_guize)
    LinearLayout ll_guize;
    /**
     * Remarks on the company total, picked by getTextIndex(cpLevel), so entry order must match its
     * 0 to 3 mapping; each begins with a full-width comma because it is appended straight after
     * the level word.
     */
    private String[] TEXT_QY = {"，企业管理者和员工没有掌握必备的消防安全知识，消防安全意识严重不足；",
            "，企业管理者及员工对消防安全知识的掌握有限，还需要进一步学习和提升；",
            "，企业管理者和员工对消防安全知识掌握得较好，整体消防安全意识不错；",
            "，企业管理者和员工对消防安全知识掌握全面，整体消防安全意识良好；"};
    /**
     * Remarks on the glrLevel score, in the same 0 to 3 order as getTextIndex.
     */
    private String[] TEXT_GLY = {"，消防安全知识贫乏，望引起足够重视，加强学习，掌握必备的消防安全知识。",
            "，掌握了部分消防安全知识，望继续努力，更全面地掌握好消防安全知识。",
            "，基本上有效掌握了必备的消防安全知识，预防火灾和处理紧急状况的能力还不错。",
            "，消防安全知识掌握全面，具备良好预防火灾和处理紧急状况的能力。"};
    /**
     * Remarks on the ygLevel pass rate, in the same 0 to 3 order as getTextIndex.
     */
    private String[] TEXT_YG = {"，员工对消防安全知识的了解严重不足，需引起充分重视，加强员工消防安全知识培训，有效预防火灾发生；",
            "，员工具备了一定的消防安全知识储备，请继续努力，为打造安全的工作营业场所提供坚实安全保障；",
            "，大多数员工都掌握了必备的消防安全知识，具有一定的预防火灾和处理突发状况能力。",
            "，员工基本上都掌握了必备的消防安全知识，预防火灾和处理突发状况能力较强。"};
    /**
     * Evaluation on display; set from the "bean" extra or from a successful response, and read
     * only by showData.
     */
    private XfPxMainBean mMainBean;

    @Override
    protected void initView() {
        setContentView(R.layout.xfpg_pxpg_activity);
        // Binding must come after setContentView because the bound views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        ll_guize.setVisibility(View.GONE);

        titleLayout.setTitleName("培训评估");
        titleLayout.setLeft1Show(true);
        titleLayout.setRight1Show(true);
        titleLayout.setRight1(R.drawable.xfpg_icon_menu_guize);
        titleLayout.setLeft1(R.drawable.selector_btn_back);

        titleLayout.setLeft1Listener(v -> finish());
        // The right title icon only reveals the rules panel; tv_guize_ok in onClick hides it
        // again.
        titleLayout.setRight1ClickListener(v -> ll_guize.setVisibility(View.VISIBLE));
    }

    @Override
    protected void initData() {
        // With a "bean" extra the data is already at hand, so no request is made, the history link
        // is shown and the headings use the current month. Without one, the "month" extra is
        // fetched and reformatted for the headings.
        Serializable obj = getIntent().getSerializableExtra("bean");
        String dateStr = DateUtil.date2Str(new Date(), "yyyy年MM月");
        if (obj != null) {
            tv_history.setVisibility(View.VISIBLE);
            mMainBean = (XfPxMainBean) obj;
            showData();
        } else {
            tv_history.setVisibility(View.GONE);
            String month = getIntent().getStringExtra("month");
            // Reformats the requested yyyy-MM month into the yyyy年MM月 form used by both headings.
            dateStr = DateUtil.date2Str(DateUtil.str2Date(month, "yyyy-MM"), "yyyy年MM月");
            getPxpgInfo(month);
        }
        // In the network path the headings are set before the response arrives, while the report
        // is still empty.
        tv_title1.setText(dateStr + "消防安全知晓率测评");
        tv_title2.setText(dateStr + "消防安全知晓率测评");
    }

    /**
     * Receives clicks from the binding class for both ids and tells them apart by view id.
     */
    @OnClick({R.id.tv_guize_ok, R.id.tv_history})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_guize_ok:
                ll_guize.setVisibility(View.GONE);
                break;
            case R.id.tv_history:
                ToastAlone.show("历史评测");
                startActivity(new Intent(mContext, PxpgHistoryActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 显示数据
     */
    private void showData() {
        // The response's getData() can yield null here, so a failure toast replaces the report.
        if (mMainBean == null) {
            ToastAlone.show("获取信息失败");
        } else {
            tv_cp_level.setText("成绩：" + mMainBean.getCpLevel());
            tv_cp_point.setText("本月得分：" + mMainBean.getCpPoint() + "分");

            // A maximum of 100 makes the points read as percentages, which matches the "%" label.
            rp_gly.setMax(100);
            rp_gly.setProgress(mMainBean.getGlrPoint());
            rp_gly.setContentText(mMainBean.getGlrPoint() + "%");

            rp_yg.setMax(100);
            rp_yg.setProgress(mMainBean.getYgPoint());
            rp_yg.setContentText(mMainBean.getYgPoint() + "%");

            // Three paragraphs joined by <br>: company total, glr score and yg pass rate. Fixed
            // text passes "" and so gets the grey default, while numbers and level words take
            // their level's colour. For example, cpLevel "不合格" colours the score and the level red
            // and appends TEXT_QY[0]. The trailing breaks leave blank space at the end of the
            // scrolled text.
            String zxlpcStr = "<html><body>" +
                    getColorTextByLevel(getSuojinText() + "本月企业消防安全知晓率测评总分为 ", "") +
                    getColorTextByLevel("" + mMainBean.getCpPoint(), mMainBean.getCpLevel()) +
                    getColorTextByLevel(" 分，成绩 ", "") +
                    getColorTextByLevel("" + mMainBean.getCpLevel(), mMainBean.getCpLevel()) +
                    getColorTextByLevel(TEXT_QY[getTextIndex(mMainBean.getCpLevel())], "") + "<br>" +
                    getColorTextByLevel(getSuojinText() + "其中，消防安全管理人得分为 ", "") +
                    getColorTextByLevel("" + mMainBean.getGlrPoint(), mMainBean.getGlrLevel()) +
                    getColorTextByLevel(" 分，成绩 ", "") +
                    getColorTextByLevel("" + mMainBean.getGlrLevel(), mMainBean.getGlrLevel()) +
                    getColorTextByLevel(TEXT_GLY[getTextIndex(mMainBean.getGlrLevel())], "") + "<br>" +
                    getColorTextByLevel(getSuojinText() + "企业员工测评通过率为 ", "") +
                    getColorTextByLevel(mMainBean.getYgPoint() + "%", mMainBean.getYgLevel()) +
                    getColorTextByLevel("，成绩 ", "") +
                    getColorTextByLevel("" + mMainBean.getYgLevel(), mMainBean.getYgLevel()) +
                    getColorTextByLevel(TEXT_YG[getTextIndex(mMainBean.getYgLevel())], "") +
                    "<br><br><br><br><br></body></html>";
            // Lets the TextView scroll its own content when the report is taller than the view.
            tv_fxbg.setMovementMethod(ScrollingMovementMethod.getInstance());
            tv_fxbg.setText(Html.fromHtml(zxlpcStr));
            LogUtil.v(TAG, "拼接HTMl:" + zxlpcStr);
        }
    }

    /**
     * 根据级别获取评语文字的下标
     *
     * @param level 级别
     */
    private int getTextIndex(String level) {
        // Any unknown level falls to default and keeps index 0, so it gets the first remark of
        // each array.
        int index = 0;
        switch (level) {
            case "不合格":
                index = 0;
                break;
            case "合格":
                index = 1;
                break;
            case "良好":
                index = 2;
                break;
            case "优秀":
                index = 3;
                break;
            default:
                break;
        }
        return index;
    }

    /**
     * 获取要缩进的text
     */
    private String getSuojinText() {
        // Eight non-breaking space entities that indent the start of each report paragraph.
        String reStr = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
        return reStr;
    }

    /**
     * 根据级别给文字加上显示颜色
     *
     * @param text  要显示的文字
     * @param level 级别
     */
    private String getColorTextByLevel(String text, String level) {
        // Grey is the default, for "" or any unknown level. "不合格" is red, and the other three
        // levels share one green.
        String color = "#6E6E6E";
        switch (level) {
            case "不合格":
                color = "#fc673e";
                break;
            case "合格":
            case "良好":
            case "优秀":
                color = "#0d921c";
                break;
            default:
                break;
        }
        return "<font color=\"" + color + "\">" + text + "</font>";
    }

    /**
     * 获取培训评估信息
     *
     * @param month 月份（yyyy-MM）
     */
    private void getPxpgInfo(String month) {
        // Form parameters for the POST: the unit and job ids from the user preferences plus the
        // month. The log line below only copies them into a query string for reading.
        Map<String, String> params = new HashMap<>();
        params.put("wgId", wghmidSpUtil.getUserWghId());
        params.put("jobId", wghmidSpUtil.getUserJobId());
        params.put("date", month);

        LogUtil.v(TAG, "获取" + month + "的培训评估信息息：" + UrlUtil.getXfTestInfo() +
                "&wgId=" + wghmidSpUtil.getUserWghId() + "&jobId=" + wghmidSpUtil.getUserJobId() + "&date=" + month);

        OkHttpUtils
                .post()
                .url(UrlUtil.getXfTestInfo())
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // The progress dialog opened here is dismissed in onAfter.
                        dialogUtil.showProgressDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.e(TAG, "获取数据失败:" + e.getMessage());
                        // On failure only a toast is shown, and the screen keeps its headings with
                        // no report.
                        ToastAlone.show(R.string.net_error);
                    }

                    @Override
                    public void onResponse(String response) {
                        // An empty body is ignored. Otherwise it is parsed as a BaseDataBean
                        // wrapping XfPxMainBean, and only result "1" reaches showData; any other
                        // result leaves the screen without data or a message.
                        if (!TextUtils.isEmpty(response)) {
                            Gson gson = new Gson();
                            BaseDataBean<XfPxMainBean> xfBean =
                                    gson.fromJson(response, new TypeToken<BaseDataBean<XfPxMainBean>>() {
                                    }.getType());
                            LogUtil.v(TAG, "获取巡更评估：" + response);
                            if ("1".equals(xfBean.getResult())) {
                                mMainBean = xfBean.getData();
                                showData();
                            }
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Closes the dialog opened in onBefore.
                        dialogUtil.dismissProgressDialog();
                    }
                });
    }
}
