/*
 * Shows a fire-drill screen with two fixed rows for employee drills and a list of manager drills,
 * all filled from one POST request. getDrillInfo clears the rows and the list, sends the stored
 * grid id, area and job id, and splits the returned items by type: type 0 goes to ygYlList for the
 * two rows, type 1 goes to the adapter. The row buttons open XfylYgYlActivity, while the list
 * buttons and the add item open XfylGlyYlActivity, all with request code 1. A result carrying a
 * refresh flag triggers a reload. getStatus maps a drill status to the label, colour, button text
 * and background that both the rows and the list use.
 */
package com.lorsanix.zs119.moduleQyxfpx;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.bean.BaseDataBean;
import com.lorsanix.zs119.moduleQyxfpx.bean.YanLianList;
import com.lorsanix.zs119.util.ProgressDialogUtil;
import com.lorsanix.zs119.util.UrlUtil;
import com.lorsanix.zs119.view.TitleLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class XfylGlyFirstActivity extends ItotemBaseActivity implements View.OnClickListener {

    private TitleLayout titleLayout;

    /**
     * 员工信息
     */
    private RelativeLayout rl_ygyl1;
    private TextView tv_ygxfyl_name1;
    private TextView tv_ygxfyl_status1;
    private TextView tv_ygxfyl_btn1;

    private RelativeLayout rl_ygyl2;
    private TextView tv_ygxfyl_name2;
    private TextView tv_ygxfyl_status2;
    private TextView tv_ygxfyl_btn2;

    /**
     * 管理员信息
     */
    private ListView list_gly_yl;
    private LinearLayout ll_add_item;

    private ProgressDialogUtil dialogUtil;

    private MyAdapter adapter;

    /**
     * Type-0 drills from the last response in the order received; row 1 shows index 0 and row 2
     * index 1, and onClick reads them by those indexes.
     */
    private ArrayList<YanLianList.YanLian> ygYlList;

    @Override
    protected void initView() {
        setContentView(R.layout.xfyl_first_gly_activity);

        rl_ygyl1 = (RelativeLayout) findViewById(R.id.rl_ygyl1);
        rl_ygyl2 = (RelativeLayout) findViewById(R.id.rl_ygyl2);
        // Rows stay hidden until refreshUI runs, which needs at least two employee drills.
        rl_ygyl1.setVisibility(View.GONE);
        rl_ygyl2.setVisibility(View.GONE);

        tv_ygxfyl_name1 = (TextView) findViewById(R.id.tv_ygxfyl_name1);
        tv_ygxfyl_status1 = (TextView) findViewById(R.id.tv_ygxfyl_status1);
        tv_ygxfyl_btn1 = (TextView) findViewById(R.id.tv_ygxfyl_btn1);

        tv_ygxfyl_name2 = (TextView) findViewById(R.id.tv_ygxfyl_name2);
        tv_ygxfyl_status2 = (TextView) findViewById(R.id.tv_ygxfyl_status2);
        tv_ygxfyl_btn2 = (TextView) findViewById(R.id.tv_ygxfyl_btn2);

        ll_add_item = (LinearLayout) findViewById(R.id.ll_add_item);
        // Disabled until getDrillInfo receives a response with at least two items.
        ll_add_item.setEnabled(false);

        list_gly_yl = (ListView) findViewById(R.id.list_gly_yl);

        titleLayout = (TitleLayout) findViewById(R.id.titleLayout);
        titleLayout.setTitleName("消防演练");
        titleLayout.setLeft1Show(true);
        titleLayout.setLeft1(R.drawable.selector_btn_back);
        titleLayout.setLeft1Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        dialogUtil = new ProgressDialogUtil(this);
    }

    @Override
    protected void initData() {
        adapter = new MyAdapter();
        list_gly_yl.setAdapter(adapter);

        // Must exist before getDrillInfo, which clears it first thing.
        ygYlList = new ArrayList<>();

        getDrillInfo();
    }

    @Override
    protected void setListener() {
        tv_ygxfyl_btn1.setOnClickListener(this);
        tv_ygxfyl_btn2.setOnClickListener(this);
        ll_add_item.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ygxfyl_btn1:
                Intent intent1 = new Intent(mContext, XfylYgYlActivity.class);
                // Safe to index here only because the button is visible after refreshUI, which
                // runs when the list holds at least two items.
                intent1.putExtra("bean", ygYlList.get(0));
                startActivityForResult(intent1, 1);
                break;
            case R.id.tv_ygxfyl_btn2:
                Intent intent2 = new Intent(mContext, XfylYgYlActivity.class);
                intent2.putExtra("bean", ygYlList.get(1));
                startActivityForResult(intent2, 1);
                break;
            case R.id.ll_add_item:
                // Started without a "bean" extra, unlike the list rows, which pass the drill they
                // show.
                Intent intent = new Intent(mContext, XfylGlyYlActivity.class);
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // 如果有刷新标记
                if (data != null
                        && data.getBooleanExtra("refresh", false)) {
                    switch (resultCode) {
                        case 1:// 审核：刷新列表数据
                            LogUtil.v(TAG, "审核，刷新列表数据");
                            getDrillInfo();
                            break;
                        case 2:// 填报完成：刷新数据
                            LogUtil.v(TAG, "填报完成，刷新数据");

                            getDrillInfo();
                            break;
                    }
                }
                break;
        }
    }

    /**
     * 获取演练信息列表
     */
    private void getDrillInfo() {
        // Clearing before the request means a failed or rejected response leaves the rows hidden
        // and the list empty instead of showing old data.
        ygYlList.clear();
        rl_ygyl1.setVisibility(View.GONE);
        rl_ygyl2.setVisibility(View.GONE);

        adapter.setData(new ArrayList<YanLianList.YanLian>());

        Map<String, String> params = new HashMap<>();
        // The same three identifiers the quiz web page receives, taken from the stored grid
        // preferences.
        params.put("wgId", wghmidSpUtil.getUserWghId() + "");
        params.put("wgArea", wghmidSpUtil.getUserArea());
        params.put("jobId", wghmidSpUtil.getUserJobId() + "");

        OkHttpUtils
                .post()
                .url(UrlUtil.getDrillInfo())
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
                        LogUtil.e(TAG, "获取数据失败:" + e.getMessage());
                        // Only logs and shows a toast; the rows and list stay as getDrillInfo
                        // cleared them.
                        ToastAlone.show(R.string.net_error);
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            LogUtil.v(TAG, "获取演练信息:" + response);
                            BaseDataBean<YanLianList> result = null;
                            Gson gson = new Gson();
                            Type cvbType = new TypeToken<BaseDataBean<YanLianList>>() {
                            }
                                    .getType();
                            try {
                                result = gson.fromJson(response, cvbType);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            if (result != null) {
                                String rtStatus = result.getResult();
                                // Any result other than "0" is treated as success; "0" leaves the
                                // screen empty.
                                if (!"0".equals(rtStatus)) {
                                    YanLianList data = result.getData();
                                    if (data != null) {
                                        ArrayList<YanLianList.YanLian> list = data.getList();

                                        ArrayList<YanLianList.YanLian> glyYlList = new ArrayList<>();
                                        // With fewer than two items nothing is shown and the add
                                        // item stays disabled. E.g. types 0,0,1 fill both rows and
                                        // one list entry; types 0,1,1 leave the rows hidden (only
                                        // one employee drill) but still list two manager drills
                                        // and enable adding. Items of any other type are dropped.
                                        if (list != null && list.size() >= 2) {
                                            for (YanLianList.YanLian yanlian : list) {
                                                if (yanlian.getType() == 0) {
                                                    ygYlList.add(yanlian);
                                                } else if (yanlian.getType() == 1) {
                                                    glyYlList.add(yanlian);
                                                }
                                            }

                                            if (ygYlList.size() >= 2) {
                                                refreshUI();
                                            }
                                            ll_add_item.setEnabled(true);

                                            adapter.setData(glyYlList);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Runs after either outcome, closing the dialog opened in onBefore.
                        dialogUtil.dismissProgressDialog();
                    }
                });
    }

    /**
     * 刷新界面
     */
    private void refreshUI() {
        // Only the first two employee drills are shown; any further type-0 items are kept in
        // ygYlList but not displayed.
        rl_ygyl1.setVisibility(View.VISIBLE);
        rl_ygyl2.setVisibility(View.VISIBLE);

        YanLianList.Status status1 = getStatus(ygYlList.get(0).getStatus());
        tv_ygxfyl_name1.setText(ygYlList.get(0).getYl_name());
        tv_ygxfyl_status1.setText(status1.statusname);
        tv_ygxfyl_status1.setTextColor(getResources().getColor(status1.statusTextColor));
        tv_ygxfyl_btn1.setText(status1.btnText);
        tv_ygxfyl_btn1.setBackgroundResource(status1.btnBg);

        YanLianList.Status status2 = getStatus(ygYlList.get(1).getStatus());
        tv_ygxfyl_name2.setText(ygYlList.get(1).getYl_name());
        tv_ygxfyl_status2.setText(status2.statusname);
        tv_ygxfyl_status2.setTextColor(getResources().getColor(status2.statusTextColor));
        tv_ygxfyl_btn2.setText(status2.btnText);
        tv_ygxfyl_btn2.setBackgroundResource(status2.btnBg);
    }

    /**
     * 根据状态值获取状态相关信息
     */
    private YanLianList.Status getStatus(int status) {
        YanLianList.Status status1;
        switch (status) {
            case 0:
                status1 = new YanLianList.Status(status, "未填报", R.color.xfyl_text_color_gray, "信息填报",
                        R.drawable.xfyl_btn_blue_selector_round);
                break;
            case 1:
                status1 = new YanLianList.Status(status, "审核中", R.color.xfyl_text_color_org, "查看详情",
                        R.drawable.xfyl_btn_org_selector);
                break;
            case 2:
                status1 = new YanLianList.Status(status, "审核未通过", R.color.xfyl_text_color_org, "重新填报",
                        R.drawable.xfyl_btn_org_selector);
                break;
            case 3:
                status1 = new YanLianList.Status(status, "审核通过", R.color.xfyl_text_color_green, "查看详情",
                        R.drawable.xfyl_btn_org_selector);
                break;
            default:
                status1 = new YanLianList.Status(status, "未填报", R.color.xfyl_text_color_gray, "信息填报",
                        R.drawable.xfyl_btn_blue_selector_round);
                break;
        }
        return status1;
    }

    class MyAdapter extends BaseAdapter {
        private List<YanLianList.YanLian> ylList;

        public MyAdapter() {
            this.ylList = new ArrayList<>();
        }

        /**
         * A null list is ignored; otherwise the items are copied into the adapter's own list, so
         * later changes to the caller's list do not reach the adapter.
         */
        public void setData(List<YanLianList.YanLian> list) {
            if (list != null) {
                this.ylList.clear();
                this.ylList.addAll(list);
                notifyDataSetChanged();
            }
        }

        /**
         * Appends one drill and redraws without reloading from the server.
         */
        public void addOne(YanLianList.YanLian yanlian) {
            this.ylList.add(yanlian);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return ylList == null ? 0 : ylList.size();
        }

        @Override
        public Object getItem(int position) {
            return ylList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns 0 for every position; no stable ids are provided.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Final so the click listener below captures the drill of this position.
            final YanLianList.YanLian yanlian = ylList.get(position);

            // Uses the same status mapping as the fixed rows, so list entries and rows look alike
            // for equal status codes.
            YanLianList.Status status = getStatus(yanlian.getStatus());
            Holder holder;
            // New views are inflated and their child views cached in a Holder tag; recycled views
            // reuse the cached children.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.xfyl_yanlian_item, null);

                holder = new Holder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                holder.tv_btn = (TextView) convertView.findViewById(R.id.tv_btn);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            holder.tv_name.setText(yanlian.getYl_name());
            holder.tv_status.setText(status.statusname);
            holder.tv_status.setTextColor(getResources().getColor(status.statusTextColor));
            holder.tv_btn.setText(status.btnText);
            holder.tv_btn.setBackgroundResource(status.btnBg);
            // The listener is set on every bind so a recycled view opens the drill it now shows,
            // not the one it was first created for.
            holder.tv_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same target screen as the add item, but with the selected drill passed as
                    // "bean".
                    Intent intent = new Intent(mContext, XfylGlyYlActivity.class);
                    intent.putExtra("bean", yanlian);
                    startActivityForResult(intent, 1);
                }
            });
            return convertView;
        }

        class Holder {
            TextView tv_name;// 演练名字
            TextView tv_status;// 状态
            TextView tv_btn;// 按钮
        }
    }
}
