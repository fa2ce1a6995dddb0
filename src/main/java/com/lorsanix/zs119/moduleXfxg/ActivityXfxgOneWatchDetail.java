/*
 * Shows one inspection item of a task: a title, regulation text and icon chosen from the bean's
 * type, plus one yes/no radio row per option string. initView sets up the title bar. initData then
 * reads the intent extras, picks the option list, and calls initGlgd and fillItemView, which both
 * need XFSJ_TYPE, xfsjBean and strList already set. Completed items show their saved answers
 * read-only; in-progress items are editable. commit reads the rows back into comma-joined status
 * and info strings: weekly items are saved locally and posted to the server (cached locally on
 * failure), while monthly items are handed back to the caller as the activity result.
 */
package com.lorsanix.zs119.moduleXfxg;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.DateBase.impl.XfsjDaoImpl;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ActivityPageInfo;
import com.lorsanix.zs119.activity.IndexActivity;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.moduleQygl.bean.XfsjBean;
import com.lorsanix.zs119.moduleXfxg.utils.CatchJsonUtil;
import com.lorsanix.zs119.util.DateUtil;
import com.lorsanix.zs119.util.NetCallBack;
import com.lorsanix.zs119.util.NetHttpClient;
import com.lorsanix.zs119.util.UrlUtil;
import com.lorsanix.zs119.view.TitleLayout;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 巡更任务子项详情
 */
public class ActivityXfxgOneWatchDetail extends ItotemBaseActivity {

    public static final int TYPE_WEEK = 1;
    public static final int TYPE_MONTH = 2;
    public static final int TYPE_SELF = 3;   //应急灯
    public static final int STATUS_HIS = 1;    //(已完成任务 status == 1)
    public static final int STATUS_TASK = 2;   //(执行中任务 status == 2)
    /**
     * Read from the "XFSJ_TYPE" extra with default 0. commit's switch has cases only for TYPE_WEEK
     * and TYPE_MONTH, so for any other value it validates the rows and then does nothing.
     */
    private int XFSJ_TYPE;  //xfsj_type
    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.ll_content)
    LinearLayout ll_content;
    private XfsjBean xfsjBean;
    /**
     * Holds the option strings; index i matches row i in itemViewList and entry i of the saved
     * status string.
     */
    private List<String> strList; //该项的可选项列表
    /**
     * Rebuilt by fillItemView with one inflated row per strList entry; commit reads the checked
     * buttons back from it by index.
     */
    private List<View> itemViewList;
    @BindView(R.id.tv_commit)
    TextView tv_commit;
    /**
     * 默认为已完成状态
     */
    private int finishStatus = STATUS_HIS;
    //管理规定的链接
    private String GUANLIGUIDING;

    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.iv_type)
    ImageView iv_type;
    /**
     * Set by setTitleName: 0 for types "1", "2", "6" and "7", and 1 for "3", "4", "5" and "8". It
     * is passed to mergeJsonForCommit when a weekly item is submitted.
     */
    private int tastType = 0;
    /**
     * Starts as "1" and becomes "0" once any row is answered with rb_no. It is never set back to
     * "1" in this activity.
     */
    private String exInfo = "1";

    @Override
    protected void initView() throws PackageManager.NameNotFoundException, IOException {
        setContentView(R.layout.activity_xfxg_one_watch_detail);
        // Binding must follow setContentView because the annotated views are looked up in the
        // layout that was just set.
        ButterKnife.bind(this);
        titleLayout.setLeft1Show(true);
        titleLayout.setLeft1(R.drawable.selector_btn_back);
        titleLayout.setLeft1Listener(v -> onBackPressed());
        // The regulation button is configured but hidden here; nothing in this activity shows it
        // again.
        titleLayout.setTvRight1Show(false);
        titleLayout.setTvRight1Size(13.0F);
        titleLayout.setTvRight1("管理\n规定");
        // GUANLIGUIDING is read when the button is clicked, not now, so it picks up the value that
        // initGlgd sets later in initData.
        titleLayout.setTvRight1ClickListener(v -> {
            Intent intent = new Intent(mContext, ActivityPageInfo.class);
            intent.putExtra("WEB_URL", GUANLIGUIDING);
            intent.putExtra("TITLE", "管理规定");
            startActivity(intent);
        });
    }

    @Override
    protected void initData() {
        //权限为4的用户不显示提交按钮
        if ("4".equalsIgnoreCase(this.wghmidSpUtil.getUserPermission())) {
            // This visibility is only provisional; the check below sets it again and also requires
            // STATUS_TASK.
            tv_commit.setVisibility(View.GONE);
        } else {
            tv_commit.setVisibility(View.VISIBLE);
        }
        XFSJ_TYPE = getIntent().getIntExtra("XFSJ_TYPE", 0);
        // If the extra is missing, the default STATUS_HIS makes the screen read-only.
        this.finishStatus = getIntent().getIntExtra("finishStatus", STATUS_HIS);
        // TYPE_SELF has no bean and an empty option list, so fillItemView shows no rows.
        if (this.XFSJ_TYPE == TYPE_SELF) {
            titleLayout.setTitleName("应急灯");
            strList = new ArrayList<>();
        } else {
            xfsjBean = getIntent().getParcelableExtra("XfsjBean");
            // A missing bean finishes the screen and returns before initGlgd and fillItemView,
            // both of which read xfsjBean.
            if (xfsjBean == null) {
                Toast.makeText(this, "数据出现错误，请重新进入。", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            setTitleName();

            LogUtil.v(TAG, "xfsjBean = " + this.xfsjBean);
            LogUtil.v(TAG, "finishStatus = " + this.finishStatus);
            if (!TextUtils.isEmpty(this.xfsjBean.getPic())) {

            }
            iv_type.setOnClickListener(v -> {

            });
            // In-progress items, and completed ones with no saved info, use the bean's choose
            // list. Completed items with info rebuild the rows from that info instead, e.g. info
            // "门,窗" gives rows "门" and "窗". String.split drops trailing empty strings.
            if (this.finishStatus != STATUS_HIS || TextUtils.isEmpty(xfsjBean.getInfo())) {
                strList = xfsjBean.getChoose();
                LogUtil.e(TAG, "xfsjbean.getChoose===" + xfsjBean.getChoose());
            } else {
                String items[] = xfsjBean.getInfo().split(",");
                LogUtil.e(TAG, "xfsjbean.getinfo===" + xfsjBean.getInfo());
                strList = new ArrayList<>();
                if (items != null && items.length > 0) {
                    for (int i = 0; i < items.length; i++) {
                        String str = items[i];
                        strList.add(str);
                    }
                }
            }
        }

        // The commit button appears only for STATUS_TASK and only when the user permission is not
        // "4"; this overrides the earlier setting.
        if (finishStatus != STATUS_TASK || "4".equalsIgnoreCase(this.wghmidSpUtil.getUserPermission())) {
            tv_commit.setVisibility(View.GONE);
        } else {
            tv_commit.setVisibility(View.VISIBLE);
            // Monthly items get "确定" because they return to the caller; weekly items get "提交"
            // because they post to the server.
            if (XFSJ_TYPE == TYPE_MONTH) {
                tv_commit.setText("确定");
            }
            if (XFSJ_TYPE == TYPE_WEEK) {
                tv_commit.setText("提交");
            }
            tv_commit.setOnClickListener(v -> commit());
        }

        initGlgd();
        fillItemView();
    }

    /**
     * Maps the bean's type string to the title, regulation text, icon and tastType. An unlisted
     * type leaves the title and text empty and tastType unchanged.
     */
    private void setTitleName() {
        String title = "", content = "";
        switch (xfsjBean.getType()) {
            case "1":
                tastType = 0;
                title = "安全出口";
                content = "    根据消防法规，单位有占用、堵塞、封闭疏散通道、安全出口或者有其他妨碍安全疏散行为的，责令改正，处五千元以上五万元以下罚款。";
                iv_type.setImageResource(R.drawable.aqck_onewatch);
                break;
            case "2":
                tastType = 0;
                title = "疏散通道";
                content = "    根据消防法规，任何单位、个人不得占用、堵塞消防、封闭疏散通道、消防车通道。对占用、堵塞、封闭疏散通道、妨碍消防车通行的单位，责令改正，处五千元以上五万元以下罚款。";
                iv_type.setImageResource(R.drawable.sstd_onewatch);
                break;
            case "6":
                tastType = 0;
                title = "消火栓";
                content = "    根据消防法规，任何单位、个人不得损坏、挪用或者擅自拆除、停用消防设施、器材，不得埋压、圈占遮挡消火栓或占用防火间距。对埋压、圈占、遮挡消火栓或者占用防火间距的单位，责令改正，处五千元以上五万元以下罚款。";
                iv_type.setImageResource(R.drawable.xhs_onewatch);
                break;
            case "7":
                tastType = 0;
                title = "灭火器";
                content = "    根据消防法规，消防设施、器材或者消防安全标志的配置、设置不符合国家标准、行业标准，或者未保持完好有效的，责令改正，处五千元以上五万元以下罚款。";
                iv_type.setImageResource(R.drawable.mhq_onewatch);
                break;
            case "3":
                tastType = 1;
                title = "应急灯";
                content = "    根据消防法规，公共场所设置的消防应急照明，连续供电时间不得少于20分钟。不合格者处五千元以上五万元以下罚款。";
                iv_type.setImageResource(R.drawable.yjd_onewatch);
                break;
            case "4":
                tastType = 1;
                title = "疏散标志";
                content = "    根据消防法规，疏散指示标志应沿疏散通道和通向安全出口的路线设置，避免遮挡，避免设置在可移动物体上，内容应清晰、简洁、明确，当正常照明电源中断时，应能自动切换成应急照明电源。";
                iv_type.setImageResource(R.drawable.ssbz_onewatch);
                break;
            case "5":
                tastType = 1;
                title = "油烟道";
                content = "    根据消防法规，食品生产加工、餐饮服务企业和有食堂的单位未按照本市排油烟管道清洗规范对集烟罩、排油烟管道等集排油烟设施进行清洗的，责令改正，可处一千元以上五千元以下罚款；造成火灾的，处一万元以上三万元以下罚款。";
                iv_type.setImageResource(R.drawable.yyd_onewatch);
                break;
            case "8":
                tastType = 1;
                title = "灭火器";
                content = "    根据消防法规，消防设施、器材或者消防安全标志的配置、设置不符合国家标准、行业标准，或者未保持完好有效的，责令改正，处五千元以上五万元以下罚款。";
                iv_type.setImageResource(R.drawable.mhq_onewatch);
                break;
        }
        LogUtil.e(TAG, "XFSJ_TYPE===" + XFSJ_TYPE + "    title===" + title);
        titleLayout.setTitleName(title);
        tv_content.setText(content);
        // For example, type "6" produces "* 消火栓巡更指标：".
        tv_name.setText("* " + title + "巡更指标：");
    }

    private void initGlgd() {
        if (XFSJ_TYPE != TYPE_SELF) {
            // Parses the same type string as setTitleName, e.g. "3" selects case 3; types 7 and 8
            // get the same page.
            int type = Integer.parseInt(xfsjBean.getType());
            switch (type) {
                case 1:
                    GUANLIGUIDING = "http://pic.firecheck.example/web_page/glgd_aqck.html";
                    break;
                case 2:
                    GUANLIGUIDING = "http://pic.firecheck.example/web_page/glgd_sstd.html";
                    break;
                case 3:
                    GUANLIGUIDING = "http://pic.firecheck.example/web_page/glgd_yjd.html";
                    break;
                case 4:
                    GUANLIGUIDING = "http://pic.firecheck.example/web_page/glgd_ssbz.html";
                    break;
                case 5:
                    GUANLIGUIDING = "http://pic.firecheck.example/web_page/glgd_yyd.html";
                    break;
                case 6:
                    GUANLIGUIDING = "http://pic.firecheck.example/web_page/glgd_xhs.html";
                    break;
                case 7:
                    GUANLIGUIDING = "http://pic.firecheck.example/web_page/glgd_mhq.html";
                    break;
                case 8:
                    GUANLIGUIDING = "http://pic.firecheck.example/web_page/glgd_mhq.html";
                    break;
            }
        }
    }

    /**
     * Inflates one row per strList entry into ll_content. Completed items are pre-checked from the
     * bean's status string; in-progress items are left enabled for input.
     */
    private void fillItemView() {
        this.ll_content.removeAllViews();
        this.itemViewList = new ArrayList<>();
        String[] status = null;
        if (XFSJ_TYPE != TYPE_SELF) {
            // Status has the form "1,0,1", one entry per row, where 1 means rb_yes was chosen.
            status = xfsjBean.getStatus().split(",");
        }
        List<Integer> list = new ArrayList<>();
        if (status != null && status.length > 0) {
            for (String s : status) {
                // Unparsable entries are logged and dropped, so the values after them move up one
                // index.
                try {
                    list.add(Integer.parseInt(s));
                } catch (Exception e) {
                    LogUtil.e(TAG, "格式化序列失败：" + s);
                }
            }
        }
        for (int i = 0; i < this.strList.size(); i++) {
            String str = this.strList.get(i);

            // Inflated without a parent; the row is attached by addView below.
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.activity_xfxg_one_watch_detail_item, null);
            RadioGroup rb_container = (RadioGroup) itemView.findViewById(R.id.rb_container);
            RadioButton rb_yes = (RadioButton) itemView.findViewById(R.id.rb_yes);
            RadioButton rb_no = (RadioButton) itemView.findViewById(R.id.rb_no);
            TextView tv_text = (TextView) itemView.findViewById(R.id.tv_text);
            //变更特殊项
            if (str.contains("需要")) {
                rb_yes.setText("不需要");
                rb_no.setText("需要");
            } else {
                rb_yes.setText("是");
                rb_no.setText("否");
            }
            switch (this.finishStatus) {
                case STATUS_HIS:
                    //已完成的任务只显示结果，不可编辑
                    rb_yes.setEnabled(false);
                    rb_no.setEnabled(false);
                    // With no saved status, nothing is checked. Otherwise a value of 1 at index i
                    // checks yes, and any other value or a missing index checks no. For example,
                    // status "1,0" with three rows gives yes, no, no.
                    if (list.size() > 0) {
                        if (list.size() > i && list.get(i) == 1) {
                            rb_container.check(R.id.rb_yes);
                        } else {
                            rb_container.check(R.id.rb_no);
                        }
                    }
                    break;
                // Any other finishStatus leaves the buttons in their layout default state.
                case STATUS_TASK:
                    rb_yes.setEnabled(true);
                    rb_no.setEnabled(true);
                    break;
            }
            tv_text.setText(str);

            ll_content.addView(itemView);
            this.itemViewList.add(itemView);
        }
    }

    /*汇总各项的选择结果并提交或返回*/
    private void commit() {
        String status = "";
        String info = "";
        // Walks the rows in order; one unanswered row shows a toast and returns without any result
        // or submission.
        for (int i = 0; i < itemViewList.size(); i++) {
            View itemView = itemViewList.get(i);
            if (((RadioButton) itemView.findViewById(R.id.rb_yes)).isChecked()) {
                status += "1,";
            } else {
                if (((RadioButton) itemView.findViewById(R.id.rb_no)).isChecked()) {
                    status += "0,";
                    exInfo = "0";
                } else {
                    ToastAlone.show("请选择完巡更选项");
                    return;
                }
            }
            // info is rebuilt from strList in the same order, so status and info stay
            // index-aligned.
            info += strList.get(i) + ",";
        }
        if (!TextUtils.isEmpty(status)) {
            // Trims the trailing comma, e.g. "1,0," becomes "1,0". Both strings stay empty when
            // there are no rows.
            status = status.substring(0, status.lastIndexOf(","));
        }
        if (!TextUtils.isEmpty(info)) {
            info = info.substring(0, info.lastIndexOf(","));
        }
        LogUtil.e(TAG, "info====" + info);
        LogUtil.e(TAG, "status====" + status);
        switch (XFSJ_TYPE) {
            case TYPE_WEEK:
                // The stored week flag is overwritten only while it is not "0", so one abnormal
                // item keeps the week at "0" until a parsed server response resets it to "1".
                if (!"0".equals(spUtil.getWeekExinfo()))
                    spUtil.setWeekExinfo(exInfo);
                commitWeekTask(xfsjBean, status, info);
                break;
            case TYPE_MONTH:
                // Monthly items go back to the caller as result extras and finish, with no network
                // call.
                Intent data = new Intent();
                data.putExtra("status", status);
                data.putExtra("info", info);
                data.putExtra("EXINFO", exInfo);
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    /**
     * Marks the bean finished and writes it to the local database before posting, so the local
     * record changes whatever the network outcome.
     */
    private void commitWeekTask(XfsjBean bean, String status, String info) {
        bean.setStatus(status);
        bean.setInfo(info);
        bean.setIs_finish("1");
        bean.setTask_name(bean.getName());
        new XfsjDaoImpl().updata(bean);

        String merJson = bean.mergeJsonForCommit(this.tastType);
        Map<String, String> params = new HashMap<>();
        params.put("userId", spUtil.getUserId());
        params.put("wgArea", this.wghmidSpUtil.getUserArea());
        params.put("wgId", this.wghmidSpUtil.getUserWghId());
        params.put("jobId", this.wghmidSpUtil.getUserJobId());
        params.put("date", DateUtil.getCuDate());
        // This value is read after commit may have just updated it.
        params.put("week_abnormal", spUtil.getWeekExinfo());
        params.put("jsonStr", merJson);

        LogUtil.e(TAG, "merJson===" + merJson);
        LogUtil.v(TAG, "提交巡更任务");
        Intent data = new Intent();
        NetHttpClient.doPostSurpot(mContext, UrlUtil.getCommitQRCode2(), params, null, new NetCallBack() {
            @Override
            public void onBefore() {
                dialogUtil.setDialogText("任务提交中...");
                dialogUtil.showProgressDialog();
            }

            @Override
            public void onError(String msg) {
                // On failure the merged JSON is cached together with the bean's QR code. The
                // result carries no data, so the caller does not receive checkCatch.
                LogUtil.v(TAG, "提交失败，缓存到本地:" + msg);
                CatchJsonUtil.saveCatch(wghmidSpUtil, merJson, bean.getQRCode());
                setResult(RESULT_OK);
                ToastAlone.show("巡更完成");
            }

            @Override
            public void onSecess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        Logger.json(response);
                        // optInt returns 0 when "code" is missing, so the 804 branch is skipped in
                        // that case.
                        int code = jsonObj.optInt("code");
                        LogUtil.d(TAG, "code:" + code);

                        String msg = jsonObj.optString("msg");
                        LogUtil.d(TAG, "msg:" + msg);
                        ToastAlone.show(msg);
                        // Code 804 clears the stored permission and job id and opens
                        // IndexActivity. Execution then continues through the lines below.
                        if (code == 804) {
                            LogUtil.e(TAG, "804");
                            wghmidSpUtil.setUserPermission("");
                            wghmidSpUtil.setUserJobId("");
                            dialogUtil.dismissProgressDialog();
                            Intent intent = new Intent(mContext, IndexActivity.class);
                            mContext.startActivity(intent);
                            finish();
                        }
                        // Any response that parses as JSON resets the week flag to "1" and returns
                        // checkCatch true to the caller.
                        spUtil.setWeekExinfo("1");
                        ToastAlone.show(msg);
                        data.putExtra("checkCatch", true);
                        dialogUtil.dismissProgressDialog();
                        setResult(RESULT_OK, data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        CatchJsonUtil.saveCatch(wghmidSpUtil, merJson, bean.getQRCode());
                        setResult(RESULT_OK);
                        ToastAlone.show("巡更完成");
                    }
                }
            }

            @Override
            public void onAfter() {
                // Finishing here closes the screen after a weekly submission regardless of
                // outcome.
                dialogUtil.dismissProgressDialog();
                LogUtil.e(TAG, "执行了after");
                finish();
            }

        });


    }

    @Override
    public void onBackPressed() {
        // Hands the bean back under "xfsjBean"; for TYPE_SELF the result intent is empty. Back is
        // also wired to the title bar's left button.
        Intent data = new Intent();
        if (XFSJ_TYPE != TYPE_SELF) {
            data.putExtra("xfsjBean", xfsjBean);
        }
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }
}
