/*
 * Offers the months from the one before the current month back to the creation month of the
 * current job's Company record, and returns the tapped month to the caller. The creation time is
 * read from per-job preferences. When none is stored, getDianpuBaseInfo fetches it from the
 * server, stores it, and then calls setParamTime. setParamTime builds a comma-joined list of
 * yyyy-MM months, and setDataStr splits it into dateList (raw values) and datestrs (display
 * labels) behind the list. A tap sends the raw month back in the month extra with RESULT_OK.
 */
package com.lorsanix.zs119.moduleXfpg;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.PublicUtil;
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.moduleQygl.bean.Company;
import com.lorsanix.zs119.util.DateUtil;
import com.lorsanix.zs119.util.ProgressDialogUtil;
import com.lorsanix.zs119.util.UrlUtil;
import com.lorsanix.zs119.view.TitleLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

public class XgpgHistoryActivity extends ItotemBaseActivity {

    private TitleLayout pg_title;

    private ListView history_list;

    /**
     * Raw yyyy-MM values in row order; the click handler indexes it by position, so it must stay
     * aligned with datestrs in the adapter.
     */
    private ArrayList<String> dateList;

    /**
     * After setDataStr it holds the same months as dateList, rewritten to the yyyy年MM月 display
     * form, and serves as the adapter's backing array.
     */
    private String[] datestrs;

    @Override
    protected void initView() {
        setContentView(R.layout.pinggu_history_layout);
        pg_title = findViewById(R.id.pg_title);
        history_list = findViewById(R.id.history_list);

    }

    @Override
    protected void initData() {
        pg_title.setTitleName("历史巡更");
        pg_title.setLeft1Show(true);
        pg_title.setLeft1(R.drawable.selector_btn_back);

        // The value is stored under the job id, so a job with no stored time triggers a server
        // lookup.
        String createTimeStr = wghmidSpUtil.getJobCreateTime(wghmidSpUtil.getUserJobId());
        LogUtil.v(TAG,"公司创建时间"+createTimeStr);
        if (TextUtils.isEmpty(createTimeStr)) {
            getDianpuBaseInfo();
        } else {
            setParamTime();
        }
    }

    @Override
    protected void setListener() {
        pg_title.setLeft1Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        history_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The value returned is the raw yyyy-MM form, not the label shown in the row.
                String month = dateList.get(position);
                Intent intent = new Intent();
                LogUtil.e(TAG, "开始进行回调的数据===" + month);
                intent.putExtra("month", month);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Posts userId, wgArea, wgId and jobId and shows a progress dialog from onBefore to onAfter.
     * Concatenating with an empty string sends the text null for any null preference value.
     */
    private void getDianpuBaseInfo() {
        final ProgressDialogUtil dialogUtil = new ProgressDialogUtil(mContext);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", "" + spUtil.getUserId());
        params.put("wgArea", "" + wghmidSpUtil.getUserArea());
        params.put("wgId", "" + wghmidSpUtil.getUserWghId());
        params.put("jobId", "" + wghmidSpUtil.getUserJobId());

        LogUtil.v(TAG, "获取公司创建时间");

        OkHttpUtils.post()
                .url(UrlUtil.getDianpuBaseInfoUrl())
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
                        ToastAlone.show(R.string.net_error);
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject json = new JSONObject(response);
                                // Only result 1 counts as success; data holds a JSON string whose
                                // list field is parsed as a single Company.
                                if (json.getInt("result") == 1) {
                                    String data = json.getString("data");
                                    JSONObject dataJson = new JSONObject(data);
                                    String list = dataJson.getString("list");
                                    Gson gson = new Gson();
                                    Company company = gson.fromJson(list, new TypeToken<Company>() {}.getType());
                                    LogUtil.d(TAG,"保存公司消防数据创建时间"+company.getCreatetime());
                                    // Stored under the current job id before setParamTime runs,
                                    // because setParamTime reads the time back from preferences
                                    // rather than taking it as an argument.
                                    wghmidSpUtil.setJobCreateTime(wghmidSpUtil.getUserJobId(), company.getCreatetime());
                                    setParamTime();
                                } else {
                                    LogUtil.e("获取公司信息失败：" + json.getString("msg"));

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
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
     * Both the stored time, converted by PublicUtil.TimeStamp2Date, and today are reduced to
     * yyyy-MM and reparsed, so they compare at month level. If no time is stored, nothing is
     * shown.
     */
    private void setParamTime() {
        String createTimeStr = wghmidSpUtil.getJobCreateTime(wghmidSpUtil.getUserJobId());
        String dateStr = "";
        if (!TextUtils.isEmpty(createTimeStr)) {
            createTimeStr = PublicUtil.TimeStamp2Date(createTimeStr, "yyyy-MM");
            Date createTime = DateUtil.str2Date(createTimeStr,"yyyy-MM");
            String cuMonthStr = DateUtil.date2Str(new Date(),"yyyy-MM");
            Date cuMonth = DateUtil.str2Date(cuMonthStr,"yyyy-MM");
            LogUtil.v(TAG,"公司创建时间"+createTimeStr+"  当月："+cuMonth);
            if(createTime!=null&&cuMonth!=null){
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(cuMonth);
                // Starting one month back keeps the current month out of the list.
                calendar.add(Calendar.MONTH,-1);
                cuMonth = calendar.getTime();

                // Walks back one month at a time while on or after the creation month, inclusive.
                // Example: with creation three months before now, it adds the previous month and
                // then the months two and three back, newest first. Creation in the current month
                // adds nothing and leaves dateStr empty.
                while (cuMonth.compareTo(createTime)>=0){
                    LogUtil.v(TAG,DateUtil.date2Str(cuMonth,"yyyy-MM")+"比创建时间"+DateUtil.date2Str(createTime,"yyyy-MM")+" "+(cuMonth.compareTo(createTime)>=0));
                    // calendar was last set to cuMonth, so this formats the month being tested.
                    dateStr += DateUtil.date2Str(calendar.getTime(),"yyyy-MM")+",";
                    calendar.setTime(cuMonth);
                    calendar.add(Calendar.MONTH,-1);
                    cuMonth = calendar.getTime();
                }

                LogUtil.v(dateStr);
                if(dateStr.endsWith(",")){
                    dateStr = dateStr.substring(0,dateStr.lastIndexOf(","));
                }

                setDataStr(dateStr);
            }else{
                ToastAlone.show("获取创建时间失败");
            }
        }
    }

    /**
     * Empty input leaves dateList empty and sets no adapter, so the list shows nothing.
     */
    private void setDataStr(String dateStr){
        dateList = new ArrayList<String>();
        if(!TextUtils.isEmpty(dateStr)){
            if(dateStr.contains(",")){
                datestrs = dateStr.split(",");
            }else{
                datestrs = new String[1];
                datestrs[0] = dateStr;
            }

            for (int i = 0; i < datestrs.length; i++) {
                dateList.add(datestrs[i]);
                // The slot is overwritten only after its raw value has been copied into dateList.
                String date = DateUtil.date2Str(DateUtil.str2Date(datestrs[i],"yyyy-MM"),"yyyy年MM月");
                LogUtil.e(TAG, "date====" + date);
                datestrs[i] = date;
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, datestrs);
            history_list.setAdapter(adapter);
        }
    }
}
