/*
 * Shows system messages in a pull-to-refresh list, fetched from the system-message URL in pages of
 * LIMIT rows with only start and limit as parameters. initData sends the first request for offset
 * 0; a pull-down reloads from 0, and a pull-up asks for the offset equal to the number of rows
 * already held. getSystemInfo's callback parses the body with Gson into InfoBean_System, clears
 * the adapter when start is 0 and appends the returned rows, or shows a toast when none came back.
 * The fields infoBean_System and infoBean keep the last parsed response.
 */
package com.lorsanix.zs119.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.PublicUtil;
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.bean.InfoBean;
import com.lorsanix.zs119.bean.InfoBean_System;
import com.lorsanix.zs119.util.ProgressDialogUtil;
import com.lorsanix.zs119.util.UrlUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 显示报警系统接收到的系统消息记录
 */
public class SystemInfoFragment extends ItotemBaseFragment {
    private static final String TAG="SystemInfoFragment";
    private View rootView;
    private PullToRefreshListView system_list;
    private ListView system_listView;
    private InfoSystemAdapter infoSystemAdapter;
    /**
     * Page size sent with every request, kept as a string because the parameters are string pairs.
     */
    private static final String LIMIT = "10";
    private InfoBean_System infoBean_System;
    private ArrayList<InfoBean> infoBean;
    private ProgressDialogUtil dialogUtil;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.info_system_layout, null, false);
        return rootView;
    }

    @Override
    protected void initView() {
        system_list = (PullToRefreshListView) rootView.findViewById(R.id.system_list);
        // The library wraps a plain ListView; the adapter is set on this inner view, while refresh
        // callbacks go on the wrapper.
        system_listView = system_list.getRefreshableView();
    }

    @Override
    protected void initData() {
        // Created here so both are non-null before the first response replaces them.
        infoBean_System = new InfoBean_System();
        infoBean = new ArrayList<InfoBean>();
        // The dialog helper must exist before the request, since onBefore shows it.
        dialogUtil = new ProgressDialogUtil(getActivity());
        getSystemInfo(0);
        infoSystemAdapter = new InfoSystemAdapter(getActivity());
        system_listView.setAdapter(infoSystemAdapter);
    }

    @Override
    protected void setListener() {
        system_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Clears only the cached response rows; the adapter is cleared once new data for
                // start 0 arrives, so a failed refresh keeps the visible list.
                if (infoBean != null) {
                    infoBean.clear();
                }
                getSystemInfo(0);

            }//下拉刷新

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The offset is the count of rows shown, e.g. 20 rows gives start=20 and asks for
                // the next 10.
                getSystemInfo(infoSystemAdapter.getCount());
            }//上拉刷新
        });
    }

    /*
     * 获取网络数据
     * @param start 请求数据记录开始索引
     */
    private void getSystemInfo(final int start) {

        //在请求网络数据之前，先将数据请求所需的参数加载到键值对中
        Map<String, String> params = new HashMap<String, String>();
        params.put("limit", LIMIT);
        params.put("start", start + "");

        LogUtil.v(TAG,"获取系统消息："+UrlUtil.getSystemInfoUrl()+"&limit="+LIMIT+"&start="+start);
        OkHttpUtils.post()
                .url(UrlUtil.getSystemInfoUrl())
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // Closed again in onAfter.
                        dialogUtil.showProgressDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.e(TAG,"获取数据失败:"+e.getMessage());
                        // A network failure leaves the list unchanged.
                        ToastAlone.show(R.string.net_error);
                    }

                    @Override
                    public void onResponse(String response) {
                        // An empty body triggers neither a toast nor a change to the list.
                        if(!TextUtils.isEmpty(response)){
                            Gson gson = new Gson();
                            if (!TextUtils.isEmpty(response)) {
                                // A malformed body is reported as a failure and leaves the list as
                                // it was.
                                try {
                                    infoBean_System = gson.fromJson(response, InfoBean_System.class);
                                } catch (JsonSyntaxException e) {
                                    LogUtil.e(TAG,"解析数据失败:"+e.getMessage());
                                    ToastAlone.show(R.string.net_error);
                                    return;
                                }
                                // The parsed rows also replace the infoBean field, which a
                                // pull-down clears.
                                infoBean = infoBean_System.getData();
                                if (infoBean != null && !infoBean.isEmpty()) {
                                    // Clearing only when rows arrived means a refresh that returns
                                    // nothing keeps the old rows.
                                    if (start == 0) {
                                        infoSystemAdapter.clearItem();
                                    }

                                    infoSystemAdapter.addItem(infoBean);
                                } else {
                                    // infoBean is null or empty here, so the size is 0 and the
                                    // test is whether any rows are shown: e.g. 25 shown and an
                                    // empty page gives the end-of-data toast, while an empty
                                    // result with no rows shown gives the no-messages toast.
                                    if (infoSystemAdapter.getCount()> (infoBean == null ? 0 : infoBean.size())) {
                                        ToastAlone.show("数据加载完毕");
                                    } else {
                                        ToastAlone.show("暂无消息");
                                    }

                                }
                            }
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        dialogUtil.dismissProgressDialog();
                        // Ends the pull animation; the library calls onAfter after onError and
                        // after onResponse returns, including the early return on a parse failure.
                        system_list.onRefreshComplete();
                    }
                });

    }

    class InfoSystemAdapter extends BaseAdapter {

        /**
         * Rows in display order; clearItem empties it and addItem appends each page.
         */
        private LinkedList<InfoBean> dataList;
        private Context mContext;

        public InfoSystemAdapter(Context context) {
            mContext = context;
            dataList = new LinkedList<InfoBean>();
        }

        public void addItem(ArrayList<InfoBean> outDataList) {
            if (outDataList != null) {
                dataList.addAll(outDataList);
                notifyDataSetChanged();
            }
        }

        /**
         * Notifies the list only if there were rows to remove.
         */
        public void clearItem() {
            if (dataList != null && !dataList.isEmpty()) {
                dataList.clear();
                notifyDataSetChanged();
            }

        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            InfoBean systemItem = dataList.get(position);
            ViewHolder holder;
            // Rows are recycled through the ViewHolder stored as the view's tag, so child lookups
            // happen once per inflated row.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.info_system_adapter, null);
                holder = new ViewHolder();
                holder.system_title = (TextView) convertView.findViewById(R.id.system_title);
                holder.system_date = (TextView) convertView.findViewById(R.id.system_date);
                holder.system_content = (TextView) convertView.findViewById(R.id.system_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A null title or content, or an empty createtime, leaves the recycled row's previous
            // text in place; createtime is formatted as yyyy-MM-dd by PublicUtil.TimeStamp2Date.
            if (systemItem != null) {
                String time;
                if (systemItem.getTitle() != null) {
                    holder.system_title.setText(systemItem.getTitle());
                }
                if (systemItem.getCreatetime() != null && !"".equalsIgnoreCase(systemItem.getCreatetime())) {
                    time = PublicUtil.TimeStamp2Date(systemItem.getCreatetime(), "yyyy-MM-dd");
                    holder.system_date.setText(time);
                }
                if (systemItem.getContent() != null) {
                    holder.system_content.setText(systemItem.getContent());
                }
            }
            return convertView;

        }

        /**
         * Holds the three text views of one row for reuse by getView.
         */
        private class ViewHolder {
            TextView system_title;
            TextView system_date;
            TextView system_content;
        }
    }
}
