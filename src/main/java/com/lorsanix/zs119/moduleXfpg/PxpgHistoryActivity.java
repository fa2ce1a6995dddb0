/*
 * Shows a table of past monthly awareness-test evaluations for the signed-in user. initView sets
 * up the layout and a back button, and initData sends a form POST with the user's area, grid id
 * and job id. If the JSON reply has result "1", its data is stored in historyTable and
 * showHistoryTable adds one five-cell row per month. Tapping any cell opens PxpgActivity for that
 * row's month.
 */
package com.lorsanix.zs119.moduleXfpg;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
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
import com.lorsanix.zs119.moduleXfpg.bean.PxpgHistoryTable;
import com.lorsanix.zs119.util.DateUtil;
import com.lorsanix.zs119.util.DensityUtil;
import com.lorsanix.zs119.util.UrlUtil;
import com.lorsanix.zs119.view.TitleLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 消防评估-知晓率测试评价-历史测试信息
 */
public class PxpgHistoryActivity extends ItotemBaseActivity {

    /**
     * ButterKnife fills these views in initView. They stay null until ButterKnife.bind has run.
     */
    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.table_layout)
    TableLayout table_layout;

    /**
     * Holds the data from the last reply whose result was "1". showHistoryTable reads it; nothing
     * else writes it.
     */
    private PxpgHistoryTable historyTable;

    @Override
    protected void initView() {
        setContentView(R.layout.xfpg_pxpg_history_activity);
        // Must come after setContentView, because the ids are looked up in the layout inflated
        // there.
        ButterKnife.bind(this);

        titleLayout.setTitleName("历史评测");
        titleLayout.setLeft1Show(true);//返回按钮
        titleLayout.setLeft1(R.drawable.selector_btn_back);
        titleLayout.setLeft1Listener((View view) -> {
            finish();//返回
        });
    }

    @Override
    protected void initData() {
        getPcHistory();
    }

    /**
     * 获取知晓率测试评估-历史评测信息
     */
    private void getPcHistory() {
        Map<String, String> params = new HashMap<>();
        // The three user values are sent as form fields. The log line below only copies them into
        // a query-string form for reading.
        params.put("wgArea", wghmidSpUtil.getUserArea());
        params.put("wgId", wghmidSpUtil.getUserWghId());
        params.put("jobId", wghmidSpUtil.getUserJobId());//绑定某个人
        LogUtil.v(TAG, "获取知晓率测试评估-历史评测信息：" + UrlUtil.getCpList() + "&wgArea=" + wghmidSpUtil.getUserArea() + "&wgId=" + wghmidSpUtil.getUserWghId() + "&jobId=" + wghmidSpUtil.getUserJobId());

        PostFormBuilder builder;
        builder = (PostFormBuilder) OkHttpUtils
                .post()
                .url(UrlUtil.getCpList());
        builder
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // onAfter hides this dialog again, whether the request succeeded or
                        // failed.
                        dialogUtil.showProgressDialog();

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.e(TAG, "获取数据失败:" + e.getMessage());
                        // On failure only a toast appears, and table_layout keeps whatever rows it
                        // already had.
                        ToastAlone.show(R.string.net_error);
                    }

                    @Override
                    public void onResponse(String response) {
                        // An empty body is ignored without any message to the user.
                        if (!TextUtils.isEmpty(response)) {
                            Gson gson = new Gson();
                            BaseDataBean<PxpgHistoryTable> xfBean = gson.fromJson(response,
                                    new TypeToken<BaseDataBean<PxpgHistoryTable>>() {
                                    }.getType());
                            // Any result other than "1" leaves historyTable as it was and adds no
                            // rows.
                            if ("1".equals(xfBean.getResult())) {
                                historyTable = xfBean.getData();
                                // Rows are appended to table_layout without removing existing
                                // ones, so each call adds a full set.
                                showHistoryTable();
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
     * 动态添加TableRow，TextView
     */
    private void showHistoryTable() {
        //添加表格内容
        if (historyTable != null && historyTable.getList() != null) {
            // An empty list adds nothing, so only the static layout is shown.
            if (historyTable.getList().size() > 0) {
                // Paddings are given in dp and converted to pixels: 3 dp left and right, 8 dp top
                // and bottom.
                int txtPadding = DensityUtil.dip2px(this, 3);
                int txtPaddingT = DensityUtil.dip2px(this, 8);

                //遍历
                for (PxpgHistoryTable.MonthRow y : historyTable.getList()) {
                    TableRow tableRow = new TableRow(this);
                    // Each month gets five cells: month, level, score, the glr value and the yg
                    // value as a percentage. Their weights are 1, 2, 1, 3 and 2.
                    for (int i = 0; i < 5; i++) {
                        TextView textView = new TextView(this);
                        // The raw month string is stored as the tag so the click listener can pass
                        // it on unchanged.
                        textView.setTag("" + y.getMonth());//加入唯一标识
                        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                                TableRow.LayoutParams.MATCH_PARENT);
                        textView.setPadding(txtPadding, txtPaddingT, txtPadding, txtPaddingT);
                        textView.setTextSize(15);
                        textView.setTextColor(getResources().getColor(R.color.zs119_textcolor_gray));
                        textView.setGravity(Gravity.CENTER);
                        textView.setBackgroundResource(R.drawable.shape_table_line_bg);

                        switch (i) {
                            case 0:
                                layoutParams.weight = 1;
                                // A month in yyyy-MM form is shown in the yyyy年MM月 pattern. If
                                // parsing returns null the raw value is shown, and a null month
                                // becomes the text "null" through the concatenation.
                                Date date = DateUtil.str2Date(y.getMonth(), "yyyy-MM");
                                if (date != null) {
                                    textView.setText(DateUtil.date2Str(date, "yyyy年MM月"));
                                } else {
                                    textView.setText("" + y.getMonth());
                                }
                                break;
                            case 1:
                                layoutParams.weight = 2;
                                textView.setText(y.getCpLevel());
                                break;
                            case 2:
                                layoutParams.weight = 1;
                                textView.setText(y.getCpPoint());
                                break;
                            case 3:
                                layoutParams.weight = 3;
                                // Joining with "" turns the value into a String whatever its type.
                                textView.setText(y.getGlrPoint() + "");
                                break;
                            case 4:
                                layoutParams.weight = 2;
                                // A percent sign is appended, so 85 is shown as "85%".
                                textView.setText(y.getYgPoint() + "%");
                                break;
                        }
                        textView.setLayoutParams(layoutParams);
                        textView.setClickable(true);
                        // The listener reads the cell's tag rather than y, so the month passed on
                        // is the one stored on this cell.
                        textView.setOnClickListener((View view) -> {
                            LogUtil.v(TAG, "点击" + textView.getTag());
                            Intent intent = new Intent();
                            intent.setClass(mContext, PxpgActivity.class);
                            intent.putExtra("month", "" + textView.getTag());
                            startActivity(intent);
                        });
                        tableRow.addView(textView);

                    }
                    // The row is attached only after all five cells are in it.
                    table_layout.addView(tableRow);
                }
            }
        }
    }
}
