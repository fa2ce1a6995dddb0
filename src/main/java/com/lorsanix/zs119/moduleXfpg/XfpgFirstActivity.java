/*
 * Shows the training evaluation screen: two round progress bars, two rows for employee drills and
 * a list of administrator drills, plus a rules panel opened from the title bar. initView binds and
 * hides the rows and panel, and initData builds the adapter and employee list before getDrillInfo
 * posts the user's grid id, area and job id. The response callback parses the JSON and splits the
 * drills by type. Type 0 fills the two employee rows through refreshUI, and type 1 fills
 * MyAdapter, after which Utility stretches the ListView to its full content height. Detail buttons
 * open drill screens with the chosen drill and permission "7".
 */
package com.lorsanix.zs119.moduleXfpg;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.bean.BaseDataBean;
import com.lorsanix.zs119.moduleQyxfpx.XfylGlyYlActivity;
import com.lorsanix.zs119.moduleQyxfpx.XfylYgYlActivity;
import com.lorsanix.zs119.moduleQyxfpx.bean.YanLianList;
import com.lorsanix.zs119.moduleXfpg.view.RoundProgressBar;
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

public class XfpgFirstActivity extends ItotemBaseActivity implements View.OnClickListener {

    private TitleLayout titleLayout;
    private ProgressDialogUtil dialogUtil;
    private ScrollView scrollView;

    private RoundProgressBar rb_gly;// 第一个进度条
    private RoundProgressBar rb_yg;// 第二个进度条

    //员工训练演练
    private RelativeLayout rl_ygyl1;
    private TextView tv_ygxfyl_name1;
    private TextView tv_ygxfyl_status1;
    private TextView tv_xq_btn1;

    private RelativeLayout rl_ygyl2;
    private TextView tv_ygxfyl_name2;
    private TextView tv_ygxfyl_status2;
    private TextView tv_xq_btn2;

    private LinearLayout ll_guize;
    private TextView tv_guize_ok;

    private TextView tv_byfxbg;// 分析报告
    private TextView tv_lscp;// 历史测评

    private ListView list_gly_yl;// 管理员训练演练
    private MyAdapter adapter;

    /**
     * Employee drills (type 0), appended by each getDrillInfo response and never cleared;
     * refreshUI and onClick read only indices 0 and 1.
     */
    private ArrayList<YanLianList.YanLian> ygYlList;
    private final String GUIZE = "";

    @Override
    protected void initView() {
        this.setContentView(R.layout.xfpg_first_activity);
        this.scrollView = this.findViewById(R.id.scrollView);
        this.rb_gly = this.findViewById(R.id.rb_gly);
        this.rb_yg = this.findViewById(R.id.rb_yg);

        this.rl_ygyl1 = this.findViewById(R.id.rl_ygyl1);
        this.rl_ygyl2 = this.findViewById(R.id.rl_ygyl2);
        this.ll_guize = this.findViewById(R.id.ll_guize);
        this.tv_guize_ok = this.findViewById(R.id.tv_guize_ok);
        // The rules panel and both employee rows start hidden; the rows appear only when refreshUI
        // runs, and the panel is toggled by the title bar's right icon and tv_guize_ok.
        this.ll_guize.setVisibility(View.GONE);
        this.rl_ygyl1.setVisibility(View.GONE);
        this.rl_ygyl2.setVisibility(View.GONE);

        this.tv_byfxbg = this.findViewById(R.id.tv_byfxbg);
        this.tv_lscp = this.findViewById(R.id.tv_lscp);

        this.tv_ygxfyl_name1 = this.findViewById(R.id.tv_ygxfyl_name1);
        this.tv_ygxfyl_status1 = this.findViewById(R.id.tv_ygxfyl_status1);
        this.tv_xq_btn1 = this.findViewById(R.id.tv_xq_btn1);

        this.tv_ygxfyl_name2 = this.findViewById(R.id.tv_ygxfyl_name2);
        this.tv_ygxfyl_status2 = this.findViewById(R.id.tv_ygxfyl_status2);
        this.tv_xq_btn2 = this.findViewById(R.id.tv_xq_btn2);

        this.list_gly_yl = this.findViewById(R.id.list_gly_yl);
        this.titleLayout = this.findViewById(R.id.titleLayout);
        this.titleLayout.setTitleName("培训评估");
        this.titleLayout.setLeft1Show(true);
        this.titleLayout.setRight1Show(true);
        this.titleLayout.setRight1(R.drawable.xfpg_icon_menu_guize);
        this.titleLayout.setLeft1(R.drawable.selector_btn_back);
        this.titleLayout.setLeft1Listener(v -> {
            finish();
        });
        // The right title icon only shows the rules panel; closing it is handled in onClick by
        // tv_guize_ok.
        this.titleLayout.setRight1ClickListener(v -> {
            this.ll_guize.setVisibility(View.VISIBLE);
        });

        this.dialogUtil = new ProgressDialogUtil(this);
        // The administrator ring gets a fixed value of 80 here; nothing in this class changes it
        // afterwards.
        this.rb_gly.setProgress(80f);
    }

    @Override
    protected void initData() {
        // The adapter and ygYlList must exist before getDrillInfo, because its callback writes
        // into both.
        this.adapter = new MyAdapter();
        this.list_gly_yl.setAdapter(adapter);
        this.ygYlList = new ArrayList<>();

        this.getDrillInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void setListener() {
        this.tv_byfxbg.setOnClickListener(this);
        this.tv_lscp.setOnClickListener(this);
        this.tv_xq_btn1.setOnClickListener(this);
        this.tv_xq_btn2.setOnClickListener(this);
        this.tv_guize_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_byfxbg:
                this.startActivity(new Intent(this.mContext, XfpgFxbgActivity.class));
                break;
            // The employee rows become visible only through refreshUI, which runs once ygYlList
            // holds at least two entries, so get(0) and get(1) have items whenever these buttons
            // can be seen; request code 1 is shared by every detail screen.
            case R.id.tv_xq_btn1:
                Intent in1 = new Intent(this.mContext, XfylYgYlActivity.class);
                in1.putExtra("bean", this.ygYlList.get(0));
                in1.putExtra("permission", "7");
                this.startActivityForResult(in1, 1);
                break;
            case R.id.tv_xq_btn2:
                Intent in2 = new Intent(this.mContext, XfylYgYlActivity.class);
                in2.putExtra("bean", this.ygYlList.get(1));
                in2.putExtra("permission", "7");
                this.startActivityForResult(in2, 1);
                break;
            case R.id.tv_guize_ok:
                this.ll_guize.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 获取消防演练
     */
    private void getDrillInfo() {
        // The request parameters come from the inherited wghmidSpUtil; the ids are turned into
        // strings by concatenating with an empty literal.
        Map<String, String> map = new HashMap<>();
        map.put("wgId", "" + wghmidSpUtil.getUserWghId());
        map.put("wgArea", wghmidSpUtil.getUserArea());
        map.put("jobId", "" + wghmidSpUtil.getUserJobId());


        OkHttpUtils.post()
                .url(UrlUtil.getDrillInfo())
                .params(map)
                .build()
                .execute(new StringCallback() {
                    // The progress dialog shown here is dismissed in onAfter, so it closes on
                    // success and on error alike.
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
                        // An empty body, malformed JSON (result stays null) or a result code of
                        // "0" all end silently with no UI change; any other code is treated as
                        // success.
                        if (!TextUtils.isEmpty(response)) {
                            BaseDataBean<YanLianList> result = null;
                            Gson gson = new Gson();
                            Type cvbType = new TypeToken<BaseDataBean<YanLianList>>() {
                            }.getType();
                            try {
                                result = gson.fromJson(response, cvbType);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            if (result != null) {
                                if (!"0".equals(result.getResult())) {
                                    YanLianList data = result.getData();
                                    if (data != null) {
                                        ArrayList<YanLianList.YanLian> list = data.getList();
                                        ArrayList<YanLianList.YanLian> glyYlList = new ArrayList<>();
                                        // A list with fewer than two drills is skipped entirely,
                                        // so neither the rows nor the adapter change; drills whose
                                        // type is neither 0 nor 1 are dropped.
                                        if (list != null && list.size() >= 2) {
                                            for (YanLianList.YanLian yanlian : list) {
                                                if (yanlian.getType() == 0) {
                                                    ygYlList.add(yanlian);
                                                } else if (yanlian.getType() == 1) {
                                                    glyYlList.add(yanlian);
                                                }
                                            }

                                            // Example: types [0, 1, 1] pass the size check but
                                            // leave ygYlList with one entry, so the employee rows
                                            // stay hidden while the administrator list still gets
                                            // two drills.
                                            if (ygYlList.size() >= 2) {
                                                refreshUI();
                                            }
                                            // setData ignores an empty list, so the list keeps its
                                            // previous contents when no type 1 drills arrive.
                                            adapter.setData(glyYlList);
                                            // The ListView sits inside the ScrollView, so its
                                            // height is set to the sum of its rows before the
                                            // ScrollView is moved to a fixed offset.
                                            Utility.setListViewHeightBasedOnChildren(list_gly_yl);
                                            scrollView.scrollTo(10, 10);
                                        }
                                    }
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
     * Requires at least two entries in ygYlList; each row shows its drill's name and status style,
     * and a status of 0 makes the detail button invisible.
     */
    private void refreshUI() {
        this.rl_ygyl1.setVisibility(View.VISIBLE);
        this.rl_ygyl2.setVisibility(View.VISIBLE);

        YanLianList.Status status1 = this.getStatus(ygYlList.get(0).getStatus());
        this.tv_ygxfyl_name1.setText(ygYlList.get(0).getYl_name());
        this.tv_ygxfyl_status1.setText(status1.statusname);
        this.tv_ygxfyl_status1.setTextColor(this.getResources().getColor(status1.statusTextColor));
        this.tv_xq_btn1.setText(status1.btnText);
        this.tv_xq_btn1.setBackgroundResource(status1.btnBg);
        // Visibility is only ever set to INVISIBLE here, never back to VISIBLE, so a button hidden
        // once stays hidden if refreshUI runs again.
        if (ygYlList.get(0).getStatus() == 0) {
            this.tv_xq_btn1.setVisibility(View.INVISIBLE);
        }

        YanLianList.Status status2 = this.getStatus(ygYlList.get(1).getStatus());
        this.tv_ygxfyl_name2.setText(ygYlList.get(1).getYl_name());
        this.tv_ygxfyl_status2.setText(status2.statusname);
        this.tv_ygxfyl_status2.setTextColor(this.getResources().getColor(status2.statusTextColor));
        this.tv_xq_btn2.setText(status2.btnText);
        this.tv_xq_btn2.setBackgroundResource(status2.btnBg);
        if (ygYlList.get(1).getStatus() == 0) {
            this.tv_xq_btn2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Maps a drill status code to its label, text colour, button text and button background; every
     * branch uses the same button text. Example: status 2 gives "审核未通过" in the orange colour with
     * the orange button, while an unknown code such as 5 falls to default and looks the same as 0.
     */
    private YanLianList.Status getStatus(int status) {
        YanLianList.Status status1;
        switch (status) {
            case 0:
                status1 = new YanLianList.Status(status, "未填报", R.color.xfyl_text_color_gray, "查看详情", R.drawable.xfyl_btn_blue_selector_round);
                break;
            case 1:
                status1 = new YanLianList.Status(status, "审核中", R.color.xfyl_text_color_org, "查看详情", R.drawable.xfyl_btn_org_selector);
                break;
            case 2:
                status1 = new YanLianList.Status(status, "审核未通过", R.color.xfyl_text_color_org, "查看详情", R.drawable.xfyl_btn_org_selector);
                break;
            case 3:
                status1 = new YanLianList.Status(status, "审核通过", R.color.xfyl_text_color_green, "查看详情", R.drawable.xfyl_btn_org_selector);
                break;
            default:
                status1 = new YanLianList.Status(status, "未填报", R.color.xfyl_text_color_gray, "查看详情", R.drawable.xfyl_btn_blue_selector_round);
                break;
        }
        return status1;
    }

    /**
     * Backs list_gly_yl with the administrator drills; every row opens the administrator detail
     * screen.
     */
    class MyAdapter extends BaseAdapter {

        private List<YanLianList.YanLian> ylList;

        public MyAdapter() {
            ylList = new ArrayList<>();
        }

        /**
         * A null or empty list is ignored rather than clearing the rows.
         */
        public void setData(List<YanLianList.YanLian> list) {
            if (list != null && list.size() > 0) {
                ylList.clear();
                ylList.addAll(list);
                this.notifyDataSetChanged();
            }
        }

        public void addOne(YanLianList.YanLian yanLian) {
            this.ylList.add(yanLian);
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.ylList == null ? 0 : this.ylList.size();
        }

        @Override
        public Object getItem(int position) {
            return this.ylList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the list does not rely on stable ids.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            YanLianList.YanLian bean = ylList.get(position);
            // The status is looked up on each bind, so a recycled row always shows the style of
            // its current drill.
            YanLianList.Status status = getStatus(bean.getStatus());

            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.xfyl_yanlian_item, null);
                holder = new Holder();
                holder.tv_name = convertView.findViewById(R.id.tv_name);
                holder.tv_status = convertView.findViewById(R.id.tv_status);
                holder.tv_btn = convertView.findViewById(R.id.tv_btn);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.tv_name.setText(bean.getYl_name());
            holder.tv_status.setText(status.statusname);
            holder.tv_status.setTextColor(getResources().getColor(status.statusTextColor));
            holder.tv_btn.setText(status.btnText);
            holder.tv_btn.setBackgroundResource(status.btnBg);
            // The else branch sets VISIBLE explicitly because a recycled row may still carry
            // INVISIBLE from a status 0 drill.
            if (bean.getStatus() == 0) {
                holder.tv_btn.setVisibility(View.INVISIBLE);
            } else {
                holder.tv_btn.setVisibility(View.VISIBLE);
                holder.tv_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // bean is the drill for this position, captured by the listener; the
                        // activity's startActivityForResult is used with request code 1.
                        Intent intent = new Intent(mContext, XfylGlyYlActivity.class);
                        intent.putExtra("bean", bean);
                        intent.putExtra("permission", "7");
                        startActivityForResult(intent, 1);
                    }
                });
            }

            return convertView;
        }

        class Holder {
            TextView tv_name, tv_status, tv_btn;
        }
    }

    /**
     * Static helper that sizes a ListView to show every row at once, for use inside a scrolling
     * parent.
     */
    public static class Utility {
        public static void setListViewHeightBasedOnChildren(ListView listView) {
            // 获取ListView对应的Adapter
            ListAdapter listAdapter = (ListAdapter) listView.getAdapter();

            if (listAdapter == null) {
                return;
            }

            int totalHeight = 0;
            for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
                // Each row is inflated fresh with a null convertView, so measuring goes through
                // the adapter's full getView.
                View listItem = listAdapter.getView(i, null, listView);
                // Zero for both specs means UNSPECIFIED, so each row reports its natural height
                // without a width limit from the list.
                listItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Example: three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px; with no
            // rows the sum is 0 plus minus one divider height.
            params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            // listView.getDividerHeight()获取子项间分隔符占用的高度
            // params.height最后得到整个ListView完整显示需要的高度
            listView.setLayoutParams(params);
        }
    }
}
