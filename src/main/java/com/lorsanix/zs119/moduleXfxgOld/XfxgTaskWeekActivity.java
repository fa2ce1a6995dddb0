/*
 * Shows one weekly inspection type's checkpoints, loaded from the local database for the type id
 * in the launching Intent, and marks a checkpoint done when its QR code is scanned. initView wires
 * up the title bar, the rules dialog and the scan button. initData resolves the type's name, image
 * and rules, and getLocalXgInfo loads the records, counts those done today and feeds the adapter.
 * A matching scan stamps the record with today's date, saves it and posts it through
 * commitMonthTask, which caches the JSON on failure and reloads the list either way. Completion
 * means is_finish equals today, so a stamp from an earlier day reads as unfinished.
 */
package com.lorsanix.zs119.moduleXfxgOld;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.DateBase.impl.XfsjDaoImpl;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.moduleQygl.bean.XfsjBean;
import com.lorsanix.zs119.moduleXfxg.utils.CatchJsonUtil;
import com.lorsanix.zs119.util.Constant;
import com.lorsanix.zs119.util.DateUtil;
import com.lorsanix.zs119.util.DensityUtil;
import com.lorsanix.zs119.util.UrlUtil;
import com.lorsanix.zs119.view.TitleLayout;
import com.lorsanix.zs119.view.WghDialog;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zxing.ErCodeScanActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class XfxgTaskWeekActivity extends ItotemBaseActivity {
    @BindView(R.id.titleView)
    TitleLayout titleView;
    @BindView(R.id.iv_titlebg)
    ImageView iv_titlebg;
    @BindView(R.id.tv_total)
    TextView tv_total;
    @BindView(R.id.tv_finish)
    TextView tv_finish;
    @BindView(R.id.tv_start)
    TextView tv_start;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.struc_text)
    TextView struc_text;
    @BindView(R.id.lineLayout)
    RelativeLayout lineLayout;

    /**
     * Request code for the QR scanner; onActivityResult handles no other code.
     */
    private static final int REQUEST_ERCODE = 1;

    /**
     * Today's date as "yyyy-MM-dd", set in initSomeConstant; a record counts as done only when its
     * is_finish equals this exact string.
     */
    private String today;

    /**
     * Inspection type id from the Intent extra "typeId"; a value of zero or below stops initData
     * before anything is loaded.
     */
    private int typeId;
    private int ivResId;
    private String xfsjName;
    /**
     * Rules text shown by the title bar's right button; it stays null if typeId matches no entry
     * in Constant.XFSJ_TEPY_WEEK.
     */
    private String GUANLIGUIDING;

    private XgHistoryMonthAdapter adapter;

    /**
     * Records of the current type from the database; this stays null until getLocalXgInfo runs, so
     * the scan button checks for null as well as empty.
     */
    private List<XfsjBean> xfsjList;
    private XfsjDaoImpl xfsjDao;

    private String ERCODE;

    @Override
    protected void initView() {
        setContentView(R.layout.xfxg_activity_task_detail);
        ButterKnife.bind(this);

        titleView.setTitleName(R.string.everyday_watch);
        titleView.setLeft1Show(true);
        titleView.setLeft1(R.drawable.selector_btn_back);
        titleView.setTvRight1Show(true);
        titleView.setTvRight1Size(13);
        titleView.setTvRight1("管理\n规定");

        // Both this button and onBackPressed return RESULT_OK, so the caller gets the same result
        // code however the screen is left.
        titleView.setLeft1Listener(v -> {
            setResult(RESULT_OK);
            finish();
        });

        titleView.setTvRight1ClickListener(v -> {

            WghDialog dialog = new WghDialog(mContext, R.layout.dialog_xfxg_glgd);
            dialog.setShowView(R.id.tv_content);
            dialog.setShowText(GUANLIGUIDING);
            dialog.setCancelIcon(false);
            dialog.show();
        });


        // Refuses to open the scanner when the type has no records, which also covers initData
        // having returned early and left the list null.
        tv_start.setOnClickListener(v -> {
            if (xfsjList == null || xfsjList.size() <= 0) {
                ToastAlone.show("此项任务没有数据");
                return;
            }

            Intent intent = new Intent();
            intent.setClass(mContext, ErCodeScanActivity.class);
            intent.putExtra("hintText", getResources().getString(R.string.xfxg_ercodehint));
            startActivityForResult(intent, REQUEST_ERCODE);
        });
    }

    @Override
    protected void initData() {
        // The -1 default sends a missing extra into the error branch below.
        typeId = getIntent().getIntExtra("typeId", -1);
        if (typeId <= 0) {
            ToastAlone.show("发生意外错误");
            return;
        }

        // Must run before the title and image are set, because it fills xfsjName and ivResId; it
        // also sets today, which getLocalXgInfo needs.
        initSomeConstant();

        titleView.setTitleName(xfsjName);
        iv_titlebg.setImageResource(ivResId);
        listView.setBackgroundResource(R.drawable.xfxg_task_item_bg_gray);

        // The cast requires the list's parent in the layout to be a RelativeLayout; 30dp is
        // converted to pixels for the top margin.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        params.topMargin = DensityUtil.dip2px(mContext, 30);

        adapter = new XgHistoryMonthAdapter();
        listView.setAdapter(adapter);

        xfsjDao = new XfsjDaoImpl();
        getLocalXgInfo();
    }

    /**
     * Finds the type's position in Constant.XFSJ_TEPY_WEEK and takes the name, header drawable and
     * rules text from parallel arrays at that index. The two string arrays and icon_week must
     * therefore follow the same order and be at least as long. For example, if typeId equals the
     * third entry, all three values come from index 2. The loop has no break, so with duplicate
     * ids the last match wins.
     */
    private void initSomeConstant() {
        today = DateUtil.date2Str(new Date(), "yyyy-MM-dd");

        String[] names_week = getResources().getStringArray(R.array.qyxx_xfsj_types_week);
        int[] icon_week = new int[]{R.drawable.xfxg_type_detail_bg_zx_aqck
                , R.drawable.xfxg_type_detail_bg_zx_sstd
                , R.drawable.xfxg_type_detail_bg_zx_ssbz
                , R.drawable.xfxg_type_detail_bg_zx_xhs
                , R.drawable.xfxg_type_detail_bg_mhq};
        String[] guanliguiding = getResources().getStringArray(R.array.xfxg_glgd_week);

        for (int i = 0; i < Constant.XFSJ_TEPY_WEEK.length; i++) {
            if (typeId == Constant.XFSJ_TEPY_WEEK[i]) {
                xfsjName = names_week[i];
                ivResId = icon_week[i];
                GUANLIGUIDING = guanliguiding[i];
            }
        }
    }

    /**
     * Loads records whose type equals typeId and counts as patrolled only those with a non-empty
     * QR code and is_finish equal to today. For example, 5 records, 2 stamped today and 1 on an
     * earlier day, show total 5 and patrolled 2. Runs from initData and again after every commit
     * attempt.
     */
    private void getLocalXgInfo() {
        LogUtil.v(TAG, "从本地数据库获取月项的巡更状态");
        int countAll = 0;
        int countFinish = 0;
        xfsjList = xfsjDao.findByCondition("type = ? ", new String[]{"" + typeId}, null);
        if (!xfsjList.isEmpty()) {
            countAll = xfsjList.size();
            for (int i = 0; i < countAll; i++) {
                XfsjBean infoBean = xfsjList.get(i);
                String qrCode = infoBean.getQRCode();
                String is_finish = infoBean.getIs_finish();
                if (!TextUtils.isEmpty(qrCode) && today.equals(is_finish)) {
                    countFinish++;
                }
            }
        }

        tv_total.setText("总数：" + countAll);
        tv_finish.setText("已巡查：" + countFinish);

        // The adapter keeps its own copy of the list, so rows added or removed show only after
        // this call; the record objects themselves are shared.
        adapter.setData(xfsjList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled scans and other non-OK results are ignored without a message.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ERCODE:
                    ERCODE = data.getStringExtra("result");
                    if (TextUtils.isEmpty(ERCODE)) {
                        ToastAlone.show("二维码信息为空");
                        return;
                    }

                    // Matching stops at the first record with the same QR code, so with duplicate
                    // codes only that first record is stamped. A code already stamped today is
                    // reported, and nothing is sent.
                    boolean isMatch = false;
                    if (!xfsjList.isEmpty()) {
                        for (XfsjBean bean : xfsjList) {
                            String qrCode = bean.getQRCode();
                            if (ERCODE.equals(qrCode)) {
                                if (today.equals(bean.getIs_finish())) {
                                    ToastAlone.show("该点位巡更已完成");
                                    return;
                                }
                                // The record is stamped and saved locally before the network call,
                                // so it counts as done even if the upload fails.
                                bean.setIs_finish(today);
                                XfsjDaoImpl xfsjDaoImpl = new XfsjDaoImpl();
                                xfsjDaoImpl.updata(bean);

                                commitMonthTask(bean);
                                isMatch = true;
                                break;
                            } else {
                                isMatch = false;
                            }
                        }

                        // When the list is empty, no mismatch message is shown.
                        if (!isMatch) {
                            ToastAlone.show("二维码信息不匹配");
                        }
                    }

                    break;
            }
        }
    }

    /**
     * Posts the record's JSON, together with the user, area, grid and job ids and the current
     * date, as form parameters to the commit URL. A progress dialog shows while the request runs.
     */
    private void commitMonthTask(final XfsjBean xfsj) {
        String merJson = xfsj.mergeJsonForCommit(1);
        Map<String, String> params = new HashMap<>();
        params.put("userId", spUtil.getUserId());
        params.put("wgArea", wghmidSpUtil.getUserArea());
        params.put("wgId", wghmidSpUtil.getUserWghId());
        params.put("jobId", wghmidSpUtil.getUserJobId());
        params.put("date", DateUtil.getCuDate());
        params.put("jsonStr", merJson);


        // This query-string form is used only for the log line below; the request itself sends the
        // same values through params.
        String url = UrlUtil.getCommitQRCode()
                + "&userId=" + spUtil.getUserId()
                + "&wgArea=" + wghmidSpUtil.getUserArea()
                + "&wgId=" + wghmidSpUtil.getUserWghId()
                + "&jobId=" + wghmidSpUtil.getUserJobId()
                + "&date=" + DateUtil.getCuDate()
                + "&jsonStr=" + merJson;
        LogUtil.v(TAG, "提交巡更任务：" + url);
        OkHttpUtils.post()
                .url(UrlUtil.getCommitQRCode())
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        dialogUtil.showProgressDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // On failure the JSON is rebuilt and cached with CatchJsonUtil under the
                        // record's QR code. The user still sees a completion message because the
                        // local record is already stamped.
                        String merLocalJson = xfsj.mergeJsonForCommit(1);
                        CatchJsonUtil.saveCatch(wghmidSpUtil, merLocalJson, xfsj.getQRCode());

                        LogUtil.v(TAG, "提交失败，缓存到本地:" + wghmidSpUtil.getXGCacheInfo());

                        ToastAlone.show("巡更完成");
                    }

                    @Override
                    public void onResponse(String response) {
                        Logger.json(response);
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                // Parsing only checks that the response is JSON: the success toast
                                // is skipped when it is not, and no field of the object is read.
                                new JSONObject(response);
                                ToastAlone.show("提交成功");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onAfter() {
                        // Runs after either outcome, closing the dialog and reloading counts and
                        // rows from the database.
                        super.onAfter();
                        dialogUtil.dismissProgressDialog();
                        getLocalXgInfo();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Renders each record as a row with its location, today's status and a coloured strip. The
     * first row is blue, middle rows cycle blue, green and red by position % 3, and the last row
     * uses a "last" variant. For 4 rows: 0 gets blue_first, 1 green, 2 red, and 3 gets
     * viewBgIdLast[2], which is blue_last.
     */
    class XgHistoryMonthAdapter extends BaseAdapter {
        private int[] viewBgId = new int[]{R.drawable.xfxg_task_week_item_blue, R.drawable.xfxg_task_week_item_green, R.drawable.xfxg_task_week_item_red};
        private int[] viewBgIdLast = new int[]{R.drawable.xfxg_task_week_item_green_last, R.drawable.xfxg_task_week_item_red_last, R.drawable.xfxg_task_week_item_blue_last};

        private LayoutInflater mInFlater;
        private List<XfsjBean> xfsjList;

        public XgHistoryMonthAdapter() {
            mInFlater = LayoutInflater.from(mContext);
        }

        /**
         * Creates the list on first use; a null argument leaves the existing rows unchanged and
         * does not refresh.
         */
        public void setData(List<XfsjBean> list) {
            if (xfsjList == null) {
                xfsjList = new ArrayList<>();
            }
            if (list != null) {
                xfsjList.clear();
                xfsjList.addAll(list);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return xfsjList == null ? 0 : xfsjList.size();
        }

        @Override
        public Object getItem(int position) {
            return xfsjList == null ? null : xfsjList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reads the adapter's own copy, not the activity field of the same name.
            XfsjBean xfsj = xfsjList.get(position);
            LogUtil.v(TAG, "展示周项：" + xfsj);

            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInFlater.inflate(R.layout.xfxg_activity_task_item_week, null);
                viewHolder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
                viewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                viewHolder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
                viewHolder.view_line = convertView.findViewById(R.id.view_line);
                viewHolder.color_view = convertView.findViewById(R.id.color_view);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.tv_position.setText("位置：" + xfsj.getName());
            if (today.equals(xfsj.getIs_finish())) {
                viewHolder.tv_status.setText("状态：已完成");
                viewHolder.iv_status.setImageResource(R.drawable.xfxg_icon_status_finish);
            } else {
                viewHolder.tv_status.setText("状态：未完成");
                viewHolder.iv_status.setImageResource(R.drawable.xfxg_icon_status_unfinish);
            }

            // Reset on every bind because a recycled row may have had the line hidden while it was
            // a first or last row.
            viewHolder.view_line.setVisibility(View.VISIBLE);
            if (position == 0) {
                // A single record gets the blue_one background and no connecting line.
                if (xfsjList.size() == 1) {
                    viewHolder.color_view.setBackgroundResource(R.drawable.xfxg_task_week_item_blue_one);
                    viewHolder.view_line.setVisibility(View.GONE);
                } else {
                    viewHolder.color_view.setBackgroundResource(R.drawable.xfxg_task_week_item_blue_first);
                }
            } else if (position == xfsjList.size() - 1) {
                // The "last" backgrounds are ordered one step ahead, so this keeps the colour cycle of viewBgId
                viewHolder.color_view.setBackgroundResource(viewBgIdLast[(position - 1) % 3]);

                viewHolder.view_line.setVisibility(View.GONE);
            } else {
                viewHolder.color_view.setBackgroundResource(viewBgId[position % 3]);
            }

            return convertView;
        }

        /**
         * Holds a row's child views in its tag so recycled rows skip findViewById.
         */
        class ViewHolder {
            TextView tv_position;
            TextView tv_status;
            ImageView iv_status;
            View view_line;
            View color_view;
        }
    }
}
