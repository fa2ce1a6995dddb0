/*
 * Shows a fire-drill home screen for the responsible person. It posts the user's grid id, area and
 * job id to the drill-info endpoint and splits the returned drills by type: type 0 drills fill two
 * fixed rows at the top, and type 1 drills fill a list through the inner adapter. Row buttons and
 * list buttons both open a detail screen with request code 2. When that screen returns
 * refresh=true with result 1 or 2, the whole fetch runs again. getDrillInfo needs the views from
 * initView plus the adapter and list created in initData.
 */
package com.lorsanix.zs119.moduleQyxfpx;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

/**
 * 消防演练-责任人：演练首页
 */
public class XfylZrrFirstActivity extends ItotemBaseActivity implements View.OnClickListener{

    private TitleLayout titleLayout;

    private TextView tv_ygxfyl_name1, tv_ygxfyl_status1, tv_ygxfyl_btn1;//员工安排的演练
    private TextView tv_ygxfyl_name2, tv_ygxfyl_status2, tv_ygxfyl_btn2;

    /**
     * Holds the type 0 drills from the last response, in server order; only indexes 0 and 1 are
     * ever shown or opened.
     */
    private ArrayList<YanLianList.YanLian> ygYlList;

    /**
     * Shared by every request: shown in onBefore and dismissed in onAfter.
     */
    private ProgressDialogUtil dialogUtil;

    private MyAdapter adapter;//管理员安排的演练

    /**
     * The two fixed employee-drill rows; they stay GONE until a response holds at least two type 0
     * drills.
     */
    private RelativeLayout rl_ygyl1, rl_ygyl2;
    private ListView list_gly_yl;

    @Override
    protected void initView() {
        setContentView(R.layout.xfyl_first_zrr_activity);

        rl_ygyl1 = (RelativeLayout)findViewById(R.id.rl_ygyl1);
        rl_ygyl2 = (RelativeLayout)findViewById(R.id.rl_ygyl2);

        tv_ygxfyl_name1 = (TextView)findViewById(R.id.tv_ygxfyl_name1);
        tv_ygxfyl_status1 = (TextView)findViewById(R.id.tv_ygxfyl_status1);
        tv_ygxfyl_btn1 = (TextView)findViewById(R.id.tv_ygxfyl_btn1);

        tv_ygxfyl_name2 = (TextView)findViewById(R.id.tv_ygxfyl_name2);
        tv_ygxfyl_status2 = (TextView)findViewById(R.id.tv_ygxfyl_status2);
        tv_ygxfyl_btn2 = (TextView)findViewById(R.id.tv_ygxfyl_btn2);

        // INVISIBLE rather than GONE keeps the row layout stable while the button waits for a
        // status other than 0.
        tv_ygxfyl_btn1.setVisibility(View.INVISIBLE);
        tv_ygxfyl_btn2.setVisibility(View.INVISIBLE);

        rl_ygyl1.setVisibility(View.GONE);
        rl_ygyl2.setVisibility(View.GONE);

        list_gly_yl = (ListView)findViewById(R.id.list_gly_yl);

        titleLayout = (TitleLayout) findViewById(R.id.titleLayout);
        titleLayout.setTitleName("消防演练");
        titleLayout.setLeft1Show(true);
        titleLayout.setLeft1(R.drawable.selector_btn_back);
        titleLayout.setLeft1Listener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        dialogUtil = new ProgressDialogUtil(this);
    }

    @Override
    protected void initData() {
        // The adapter and ygYlList must exist before getDrillInfo, which clears the list and
        // resets the adapter before sending the request.
        adapter = new MyAdapter();
        list_gly_yl.setAdapter(adapter);

        ygYlList = new ArrayList<>();

        getDrillInfo();
    }

    @Override
    protected void setListener() {
        tv_ygxfyl_btn1.setOnClickListener(this);
        tv_ygxfyl_btn2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both branches index the list directly; they are only reachable once refreshUI has made
        // the buttons visible, which requires at least two entries.
        Intent intent = null;
        switch(v.getId()){
            case R.id.tv_ygxfyl_btn1:
                // A status-0 row hides its button in refreshUI, so this toast is only a fallback;
                // statuses 1 to 3 open the employee drill detail screen.
                if(ygYlList.get(0).getStatus() == 0){//未填报
                    ToastAlone.show("暂无数据可查看");
                }else{
                    intent = new Intent(mContext, XfylYgYlActivity.class);
                    intent.putExtra("bean", ygYlList.get(0));
                    startActivityForResult(intent, 2);
                }
                break;
            case R.id.tv_ygxfyl_btn2:
                if(ygYlList.get(1).getStatus() == 0){//未填报
                    ToastAlone.show("暂无数据可查看");
                }else{
                    intent = new Intent(mContext, XfylYgYlActivity.class);
                    intent.putExtra("bean", ygYlList.get(1));
                    startActivityForResult(intent, 2);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is used both by the employee rows and by the admin list items, so either
        // detail screen returning lands here.
        switch(requestCode){
            case 2:
                // A detail screen closed with back and no result data gives null here, and nothing
                // is reloaded.
                if(data == null){
                    return;
                }
                boolean refresh = data.getBooleanExtra("refresh", false);
                if(refresh){
                    // Only result codes 1 (after a review) and 2 (after filling in) trigger a
                    // reload; any other code is ignored even when refresh is true.
                    switch (resultCode){
                        case 1://审核，刷新列表数据
                            LogUtil.v(TAG, "审核，刷新列表数据");
                            getDrillInfo();
                            break;
                        case 2://填报完成，刷新数据
                            LogUtil.v(TAG, "填报完成，刷新数据");
                            getDrillInfo();
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取演练信息
     */
    private void getDrillInfo(){
        // Clears all shown state before the request. If the request fails or returns result "0",
        // the rows stay hidden and the list stays empty.
        ygYlList.clear();
        rl_ygyl1.setVisibility(View.GONE);
        rl_ygyl2.setVisibility(View.GONE);

        adapter.setData(new ArrayList<YanLianList.YanLian>());
        Map<String, String> params = new HashMap<>();
        // Values come from the inherited wghmidSpUtil; the numeric ids are turned into strings by
        // appending an empty string.
        params.put("wgId", wghmidSpUtil.getUserWghId() + "");
        params.put("wgArea", wghmidSpUtil.getUserArea());
        params.put("jobId", wghmidSpUtil.getUserJobId() + "");

        OkHttpUtils.post()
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
                        // Only logs the error and shows a toast; nothing is retried, and onAfter
                        // still dismisses the dialog.
                        LogUtil.e(TAG, "获取数据失败:" + e.getMessage());
                        ToastAlone.show(R.string.net_error);
                    }

                    @Override
                    public void onResponse(String string) {
                        // An empty body leaves the screen in the cleared state from before the
                        // request.
                        if(TextUtils.isEmpty(string)){
                            return;
                        }
                        BaseDataBean<YanLianList> dataBean = null;
                        Gson gson = new Gson();
                        Type type = new TypeToken<BaseDataBean<YanLianList>>() {
                        }.getType();
                        try {
                            // Malformed JSON is caught and leaves dataBean null, so the null check
                            // below ends the callback.
                            dataBean = gson.fromJson(string, type);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        // A result of "0" is treated as failure; any other result value, including
                        // null, goes on to read the data.
                        if (dataBean == null || "0".equals(dataBean.getResult())) {
                            return;
                        }
                        YanLianList yanLianList = dataBean.getData();
                        if(yanLianList != null){
                            ArrayList<YanLianList.YanLian> yl = yanLianList.getList();
                            ArrayList<YanLianList.YanLian> lyyl = new ArrayList<YanLianList.YanLian>();
                            // The list is split whenever the response holds any drills. Drills
                            // whose type is neither 0 nor 1 are dropped.
                            if(yl != null){
                                // Example: types [0, 1, 0, 1, 2] give two employee drills for the
                                // fixed rows and two admin drills for the list.
                                for(YanLianList.YanLian yanLian : yl){
                                    if(yanLian.getType() == 0){
                                        ygYlList.add(yanLian);
                                    }else if(yanLian.getType() == 1) {
                                        lyyl.add(yanLian);
                                    }
                                }
                                // refreshUI shows the first two employee drills
                                if(ygYlList.size() >= 2){
                                    refreshUI();
                                }
                                // setData copies the list, so lyyl is not held by the adapter
                                // after this call.
                                adapter.setData(lyyl);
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
     * Must only run with at least two entries in ygYlList, since it reads indexes 0 and 1 without
     * checking.
     */
    private void refreshUI(){
        rl_ygyl1.setVisibility(View.VISIBLE);
        rl_ygyl2.setVisibility(View.VISIBLE);
        // The status bean supplies the status label and colour for both cases; its button text and
        // background are only used when the status is not 0.
        YanLianList.Status status = getStatus(ygYlList.get(0).getStatus());
        tv_ygxfyl_name1.setText(ygYlList.get(0).getYl_name());
        tv_ygxfyl_status1.setText(status.statusname);
        tv_ygxfyl_status1.setTextColor(getResources().getColor(status.statusTextColor));
        // Status 0 means not yet filled in, so there is nothing to view and the button is hidden.
        if(ygYlList.get(0).getStatus() == 0){
            tv_ygxfyl_btn1.setVisibility(View.INVISIBLE);
        }else{
            tv_ygxfyl_btn1.setText(status.btnText);
            tv_ygxfyl_btn1.setBackgroundResource(status.btnBg);
            tv_ygxfyl_btn1.setVisibility(View.VISIBLE);
        }

        status = getStatus(ygYlList.get(1).getStatus());
        tv_ygxfyl_name2.setText(ygYlList.get(1).getYl_name());
        tv_ygxfyl_status2.setText(status.statusname);
        tv_ygxfyl_status2.setTextColor(getResources().getColor(status.statusTextColor));
        if(ygYlList.get(1).getStatus() == 0){
            tv_ygxfyl_btn2.setVisibility(View.INVISIBLE);
        }else{
            tv_ygxfyl_btn2.setText(status.btnText);
            tv_ygxfyl_btn2.setBackgroundResource(status.btnBg);
            tv_ygxfyl_btn2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps a drill status code to its label, label colour, button text and button background. A
     * new bean is built on each call, and every code outside 1 to 3 gets the same values as 0.
     */
    private YanLianList.Status getStatus(int status){
        YanLianList.Status statusBean;
        switch (status) {
            case 0://未填报
                statusBean = new YanLianList.Status(status, "未填报", R.color.xfyl_text_color_gray,
                        "查看详情", R.drawable.xfyl_btn_org_selector);
                break;
            case 1://待审核
                // Only the pending-review status gets the blue "go review" button; every other
                // status uses the orange "view details" button.
                statusBean = new YanLianList.Status(status, "待审核", R.color.xfyl_text_color_org,
                        "前去审核", R.drawable.xfyl_btn_blue_selector_round);
                break;
            case 2://审核未通过
                statusBean = new YanLianList.Status(status, "审核未通过", R.color.xfyl_text_color_org,
                        "查看详情", R.drawable.xfyl_btn_org_selector);
                break;
            case 3://审核通过
                statusBean = new YanLianList.Status(status, "审核通过", R.color.xfyl_text_color_green,
                        "查看详情", R.drawable.xfyl_btn_org_selector);
                break;
            default:
                statusBean = new YanLianList.Status(status, "未填报", R.color.xfyl_text_color_gray,
                        "查看详情", R.drawable.xfyl_btn_org_selector);
                break;
        }
        return statusBean;
    }

    /**
     * 消防演练
     */
    class MyAdapter extends BaseAdapter {

        /**
         * Owned by the adapter and filled only by copying in setData or appending in addOne, so
         * callers' lists are never shared.
         */
        private List<YanLianList.YanLian> ylList = new ArrayList<>();

        public MyAdapter() {}

        /**
         * A null list empties the adapter. notifyDataSetChanged runs either way, so the ListView
         * redraws.
         */
        public void setData(List<YanLianList.YanLian> list){
            ylList.clear();
            if(list != null){
                ylList.addAll(list);
            }
            notifyDataSetChanged();
        }

        /**
         * Appends a single drill and redraws.
         */
        public void addOne(YanLianList.YanLian bean){
            ylList.add(bean);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // ylList is created at construction and never reassigned, so the null guard only
            // protects against future changes.
            return ylList == null ? 0 : ylList.size();
        }

        @Override
        public Object getItem(int position) {
            return ylList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, which is enough because the ListView never reads stable ids
            // here.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final YanLianList.YanLian yanlian = ylList.get(position);
            // Uses the activity's getStatus, so list rows share the same labels and colours as the
            // fixed rows.
            YanLianList.Status status = getStatus(yanlian.getStatus());
            Holder holder;
            // Recycled rows reuse the Holder stored in their tag, so findViewById runs only once
            // per inflated row.
            if (convertView == null) {
                // Inflated with a null parent, so layout params from the item's root element are
                // not applied.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.xfyl_yanlian_item, null);
                holder = new Holder();
                holder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
                holder.tv_status = (TextView)convertView.findViewById(R.id.tv_status);
                holder.tv_btn = (TextView)convertView.findViewById(R.id.tv_btn);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.tv_name.setText(yanlian.getYl_name());
            holder.tv_status.setText(status.statusname);
            holder.tv_status.setTextColor(getResources().getColor(status.statusTextColor));

            // Unlike the fixed rows, the list button is shown for every status, including 0.
            holder.tv_btn.setText(status.btnText);
            holder.tv_btn.setBackgroundResource(status.btnBg);
            // A fresh listener is set on each bind so a recycled row opens the drill now at its
            // position and not the one it showed before.
            holder.tv_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, XfylGlyYlActivity.class);
                    intent.putExtra("bean", yanlian);
                    // Request code 2 sends the admin detail result through the same
                    // onActivityResult reload path as the employee rows.
                    startActivityForResult(intent, 2);
                }
            });
            return convertView;
        }

        /**
         * Caches the three text views of one list row.
         */
        class Holder {
            TextView tv_name, tv_status, tv_btn;
        }
    }
}
