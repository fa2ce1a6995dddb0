/*
 * Shows, week by week, the 巡更 dates recorded in one month and colors each week green or red by
 * whether it met the required count. initData reads the month extra and calls getHistory.
 * getHistory posts wgArea, wgId, jobId and the month, then parses the reply as
 * BaseDataBean<XfxgHistory>. The qyxz list in the reply decides REQUIRE_TIME, and the week list
 * goes to XgHistoryAdapter, whose getView compares each week's date count with REQUIRE_TIME.
 * getHistory sets REQUIRE_TIME before calling setData, so rows are drawn against the new
 * requirement.
 */
package com.lorsanix.zs119.moduleXfpg;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.bean.BaseDataBean;
import com.lorsanix.zs119.moduleQygl.bean.Qyxz;
import com.lorsanix.zs119.moduleXfxg.bean.XfxgHistory;
import com.lorsanix.zs119.moduleXfxg.bean.XfxgHistory.WeekHistory;
import com.lorsanix.zs119.util.DateUtil;
import com.lorsanix.zs119.util.UrlUtil;
import com.lorsanix.zs119.view.TitleLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 巡更记录
 */

public class XgpgRecodeActivity extends ItotemBaseActivity {
    private TitleLayout day_title;

    String cuMonth;
    /**
     * Sent as the date parameter exactly as received; a missing extra leaves it null.
     */
    private String mMonth;
    private XgHistoryAdapter mAdapter;

    int today;
    /**
     * Dates a week needs to show green: 2 or 1 by qyxz type. It starts at 0, so every week is
     * green until a reply sets it, and it keeps its previous value when the type is unrecognised.
     */
    private int REQUIRE_TIME;

    @Override
    protected void initView() {
        setContentView(R.layout.pinggu_day_layout);
        day_title = (TitleLayout) findViewById(R.id.day_title);
        day_list = (ListView) findViewById(R.id.day_list);
    }

    @Override
    protected void initData() {
        day_title.setTitleName("历史记录");
        day_title.setLeft1Show(true);
        day_title.setLeft1(R.drawable.selector_btn_back);

        mMonth = getIntent().getStringExtra("month");
        LogUtil.v(TAG, "month=" + mMonth);

        mAdapter = new XgHistoryAdapter();

        day_list.setAdapter(mAdapter);

        cuMonth = DateUtil.getCuMonth();

        SimpleDateFormat dataFormat = new SimpleDateFormat("d");
        String day = dataFormat.format(new Date());
        today = Integer.parseInt(day);
        LogUtil.i(TAG, "today ===" + today);
        getHistory(mMonth);
    }

    @Override
    protected void setListener() {
        day_title.setLeft1Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The progress dialog opens in onBefore and closes in onAfter.
     */
    private void getHistory(String month) {
        LogUtil.v(TAG, "获取本月巡更历史信息");
        Map<String, String> params = new HashMap<String, String>();
        params.put("wgArea", wghmidSpUtil.getUserArea());
        params.put("wgId", wghmidSpUtil.getUserWghId());
        params.put("jobId", wghmidSpUtil.getUserJobId());
        params.put("date", month);

        LogUtil.v(TAG, "  获取巡更历史：" + UrlUtil.getMonthDayHistory() + "&wgArea=" + wghmidSpUtil.getUserArea() + "&wgId=" + wghmidSpUtil.getUserWghId() + "&jobId=" + wghmidSpUtil.getUserJobId() + "&date=" + month);

        OkHttpUtils.post().url(UrlUtil.getMonthDayHistory()).params(params).build().execute(new StringCallback() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                dialogUtil.showProgressDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                LogUtil.e(TAG, "获取巡更信息失败:" + e.getMessage());
                ToastAlone.show("获取巡更信息失败");
            }

            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    LogUtil.v(TAG, "  获取月巡更记录：" + response);
                    BaseDataBean<XfxgHistory> result = null;
                    Gson gson = new Gson();
                    Type cvbType = new TypeToken<BaseDataBean<XfxgHistory>>() {}.getType();
                    try {
                        // A malformed body leaves result null, so no rows are shown.
                        result = gson.fromJson(response, cvbType);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastAlone.show("获取巡更信息失败");
                    }
                    // Only a result of "0" is treated as failure; any other value, including null,
                    // goes on to read data.
                    if (result != null && !"0".equals(result.getResult())) {
                        XfxgHistory history = result.getData();
                        if (history != null) {
                            // Stays 0 when no entry matches the company's qyxz id, so the
                            // two-per-week rule then applies.
                            int type = 0;
                            int myQyxz = history.getQyxz();
                            List<Qyxz> qyxzList = history.getQyxzList();

                            if (qyxzList != null && qyxzList.size() > 0) {
                                // The loop never breaks, so if several entries share the id, the
                                // last one's type wins.
                                for (Qyxz qyxz : qyxzList) {
                                    if (myQyxz == qyxz.getId()) {
                                        // 找出与本企业性质id相同的项
                                        type = qyxz.getType();
                                        LogUtil.v(TAG, "企业性质为：" + qyxz);
                                    }
                                }
                            }
                            if (type == 0) {// 每周需巡更两次
                                REQUIRE_TIME = 2;
                            } else if (type == 1) {// 每周需巡更一次
                                REQUIRE_TIME = 1;
                            } else {
                                LogUtil.e("企业性质出错");
                            }

                            List<WeekHistory> weekHistories = history.getList();
                            // A null week list is ignored by setData, so the previous rows stay.
                            mAdapter.setData(weekHistories);
                        }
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
     * Copies incoming weeks into its own list, so later changes to the caller's list do not show
     * until setData runs again.
     */
    class XgHistoryAdapter extends BaseAdapter {
        private LayoutInflater mInFlater;
        private List<WeekHistory> weekHistories;

        public XgHistoryAdapter() {
            weekHistories = new ArrayList<XfxgHistory.WeekHistory>();
            mInFlater = LayoutInflater.from(mContext);
        }

        /**
         * Null input is ignored instead of clearing the rows; otherwise the list is replaced and a
         * redraw is requested.
         */
        public void setData(List<WeekHistory> weekHistories) {
            if (weekHistories != null) {
                this.weekHistories.clear();
                this.weekHistories.addAll(weekHistories);
                this.notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return weekHistories == null ? 0 : weekHistories.size();
        }

        @Override
        public Object getItem(int position) {
            return weekHistories.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are unused; every row reports 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            WeekHistory weekHistory = weekHistories.get(position);
            ViewHolder viewHolder;
            // Child views are looked up once per inflated row and kept in a tagged ViewHolder;
            // recycled rows reuse it.
            if (convertView == null) {
                viewHolder = new ViewHolder();

                convertView = mInFlater.inflate(R.layout.xfxg_activity_history_week_item, null);
                viewHolder.ll_detail = (LinearLayout) convertView.findViewById(R.id.ll_detail);
                viewHolder.tv_week = (TextView) convertView.findViewById(R.id.tv_week);
                viewHolder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
                viewHolder.status_view = convertView.findViewById(R.id.status_view);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_week.setText(weekHistory.getWeek_num());

            // A missing or empty date string gives zero entries, which turns red once REQUIRE_TIME
            // is above zero and hides the detail block.
            String[] finishDayArr = new String[0];
            String finishDayStr = weekHistory.getDate();
            if (!TextUtils.isEmpty(finishDayStr)) {
                finishDayArr = finishDayStr.split(",");
            }
            // Green when the week has at least REQUIRE_TIME dates. Example: with REQUIRE_TIME 2,
            // one date is red and two or more are green.
            viewHolder.status_view.setBackgroundResource(finishDayArr.length >= REQUIRE_TIME ? R.drawable.wghmid_xungeng_statues_green : R.drawable.wghmid_xungeng_statues_red);
            if (finishDayArr.length > 0) {

                String finishStr = "";
                for (String finishdDay : finishDayArr) {
                    // Each entry must have at least three dash-separated parts, or indexing fails
                    // here. A leading zero is dropped from the month and day parts, so parts 03
                    // and 05 give 3月5日.
                    String[] strs = finishdDay.split("-");
                    String oneDay = (strs[1].startsWith("0") ? strs[1].replace("0", "") : strs[1]) + "月" + (strs[2].startsWith("0") ? strs[2].replace("0", "") : strs[2]) + "日";
                    finishStr += oneDay + "\n";
                }
                // Strips the newline after the last date so the text ends without a blank line.
                if (!TextUtils.isEmpty(finishStr) && finishStr.endsWith("\n")) {
                    finishStr = finishStr.substring(0, finishStr.lastIndexOf("\n"));
                }
                viewHolder.tv_day.setText(finishStr);
                viewHolder.ll_detail.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ll_detail.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            LinearLayout ll_detail;
            TextView tv_week;
            TextView tv_day;
            View status_view;
        }
    }

    private ListView day_list;

}
