/*
 * Shows the signed-in user's personal messages in a pull-to-refresh list, fetched page by page
 * from the personal-message URL with the user id and device token as POST parameters. Every load
 * goes through getPersonInfo, whose response either replaces the adapter's rows (when start is 0)
 * or appends them. The fields start, limit_count and tempIndex are shared by the refresh
 * listeners, onResume and that response callback. limit_count grows by one page with each appended
 * page, so onResume, which reloads from 0, asks for as many rows as were shown before. Tapping a
 * row opens NotifyPersonInfoActivity with that message's id.
 */
package com.lorsanix.zs119.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.PublicUtil;
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.bean.InfoBean_Person;
import com.lorsanix.zs119.bean.PersonInfoBean;
import com.lorsanix.zs119.receiverac.NotifyPersonInfoActivity;
import com.lorsanix.zs119.util.ProgressDialogUtil;
import com.lorsanix.zs119.util.UrlUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 显示报警系统接收到的个人消息记录
 */
public class PersonInfoFragment extends ItotemBaseFragment {
    private static final String TAG="PersonInfoFragment";
    private View rootView;
    private PullToRefreshListView person_list;
    private ListView person_listView;
    private InfoPersonAdapter infoPersonAdapter;
    private ProgressDialogUtil dialogUtil;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent; initView looks up the list inside rootView, so it
        // relies on this assignment.
        rootView = inflater.inflate(R.layout.info_person_layout, null);
        return rootView;
    }


    @Override
    protected void initView() {
        person_list = (PullToRefreshListView) rootView.findViewById(R.id.person_list);
        // The library wraps a plain ListView: the adapter and item-click listener go on this inner
        // view, while refresh callbacks go on the wrapper.
        person_listView = person_list.getRefreshableView();
    }

    @Override
    protected void initData() {
        dialogUtil = new ProgressDialogUtil(getActivity());
        infoPersonAdapter = new InfoPersonAdapter(getActivity());
        // Starts the reload size at one page, so the first onResume asks for 10 rows.
        limit_count=limit;
        person_listView.setAdapter(infoPersonAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the fragment, including coming back from the detail screen, reloads from
        // the top with isFreshPush false, which sends limit_count instead of limit; e.g. after two
        // pulled-up pages limit_count is 30 and the request is start=0, limit=30, so the rows
        // loaded before come back in one request.
        start = 0;
        getPersonInfo(false);
    }

    @Override
    protected void setListener() {
        person_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // A pull-down reloads only the first page; limit_count is reset to one page in the
                // response once that request succeeds.
                start = 0;
                getPersonInfo(true);
            }//下拉刷新

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The next page starts right after the rows already held, e.g. 20 rows loaded
                // gives start=20 with limit=10.
                start = infoPersonAdapter.getCount();
                getPersonInfo(true);
            }//上拉刷新

        });
        person_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh library adds a header row at position 0 of the wrapped
                // ListView, so the adapter index is position - 1.
                PersonInfoBean personInfoBean = infoPersonAdapter.getItem(position - 1);
                if (personInfoBean != null) {
                    // Remembered for the setSelection call in the response handler.
                    tempIndex = position-1;
                    Log.v("cxm", "tempIndex==" + tempIndex);
                    Intent itent = new Intent();
                    itent.putExtra("msgId", personInfoBean.getId());
                    itent.setClass(mContext, NotifyPersonInfoActivity.class);
                    mContext.startActivity(itent);
                }
            }
        });
    }
    /**
     * Paging state: start is the offset sent, limit the page size, limit_count how many rows a
     * reload from onResume asks for, and tempIndex the last tapped row.
     */
    private int start = 0;
    private int limit = 10;
    private int limit_count =0;
    private int tempIndex=0;
    /**
     * 请求网络数据
     */
    private void getPersonInfo(final boolean isFreshPush) {
        //在请求网络数据之前，先将数据请求所需的参数加载到键值对中
        Map<String, String> strParams=new HashMap<String, String>();
        strParams.put("userId",spUtil.getUserId());
        strParams.put("devicetoken",spUtil.getRegisterIMEI());
        strParams.put("start",start+"");
        // A pull sends one page; the onResume reload sends limit_count to cover every row already
        // loaded.
        if(isFreshPush){
            strParams.put("limit",limit+"");
        }else{
            strParams.put("limit",limit_count+"");
        }

        LogUtil.v(TAG,"获取个人消息："+UrlUtil.getPersonInfoUrl()+"&userId="+spUtil.getUserId()+"&devicetoken="+spUtil.getRegisterIMEI()+"&start="+start);
        OkHttpUtils.post()
                .url(UrlUtil.getPersonInfoUrl())
                .params(strParams)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // The dialog opened here is closed in onAfter.
                        dialogUtil.showProgressDialog();

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.e(TAG,"获取数据失败:"+e.getMessage());
                        // A network failure leaves the current rows untouched.
                        ToastAlone.show(R.string.net_error);

                    }

                    @Override
                    public void onResponse(String response) {
                        // An empty body is ignored without any message.
                        if(!TextUtils.isEmpty(response)){
                            Gson gson = new Gson();
                            InfoBean_Person infoBean_Person = null;
                            Type type = new TypeToken<InfoBean_Person>() {
                            }.getType();
                            // A malformed body leaves infoBean_Person null and falls through to
                            // the loading_fail toast.
                            try {
                                infoBean_Person = gson.fromJson(response, type);
                            } catch (JsonSyntaxException ex) {
                                ex.printStackTrace();
                            }
                            // A result of 0 counts as failure; any other value is treated as
                            // success.
                            if (infoBean_Person != null&&infoBean_Person.getResult()!=0) {
                                ArrayList<PersonInfoBean> infoBeans = infoBean_Person.getData();
                                if(infoBeans!=null){
                                    // start 0 means a pull-down or an onResume reload, which
                                    // replaces the rows; setData ignores an empty list, so a
                                    // reload returning no rows keeps the old ones.
                                    if(start==0){
                                        if(isFreshPush){
                                            // Only a pull-down shrinks the reload size back to one
                                            // page, since the list now holds just the first page.
                                            limit_count=limit;
                                        }
                                        infoPersonAdapter.setData(infoBeans);
                                    }else{
                                        // Compares the rows already shown with the server's total
                                        // before appending: with total 25 and 20 shown, a pull-up
                                        // at start=20 appends 5 rows; the next pull-up finds 25 >=
                                        // 25 and only shows the end-of-data toast.
                                        if (infoPersonAdapter.getCount() >= infoBean_Person.getTotal()) {
                                            ToastAlone.show("数据加载完毕");
                                        } else {
                                            // Grows by a full page even when fewer rows arrived,
                                            // e.g. from 20 to 30 for a 5-row last page.
                                            limit_count=limit_count+limit;
                                            infoPersonAdapter.addData(infoBeans);
                                            if(!isFreshPush){
                                                person_listView.setSelection(tempIndex);
                                            }
                                        }
                                    }
                                }
                            } else {
                                ToastAlone.show(R.string.loading_fail);
                            }
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        dialogUtil.dismissProgressDialog();
                        // Ends the pull animation; the library calls onAfter after both onResponse
                        // and onError.
                        person_list.onRefreshComplete();
                    }
                });

    }
    /*************************
     * 个人消息的listView
     ***********************/
    class InfoPersonAdapter extends BaseAdapter {

        /**
         * Rows in server order, replaced by setData and extended by addData; as a LinkedList,
         * get(position) walks the list.
         */
        private LinkedList<PersonInfoBean> dataList;
        private Context mContext;

        public InfoPersonAdapter(Context context) {
            mContext = context;
            dataList = new LinkedList<PersonInfoBean>();
        }

        public void addData(ArrayList<PersonInfoBean> outDataList) {
            if (outDataList != null) {
                dataList.addAll(outDataList);
                notifyDataSetChanged();
            }
        }

        /**
         * Null or empty input is ignored rather than clearing the list.
         */
        public void setData(ArrayList<PersonInfoBean> inDataList) {
            if (inDataList != null && !inDataList.isEmpty()) {
                dataList.clear();
                dataList.addAll(inDataList);
                notifyDataSetChanged();
            }
        }


        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public PersonInfoBean getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            PersonInfoBean personItem = dataList.get(position);
            ViewHolder holder;
            // Rows are recycled: each newly inflated row keeps its child views in a ViewHolder set
            // as its tag, and later calls reuse them.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.info_person_adapter, null);
                holder = new ViewHolder();
                holder.status_img = (ImageView) convertView.findViewById(R.id.status_img);
                holder.title_text = (TextView) convertView.findViewById(R.id.title_text);
                holder.type_text = (TextView) convertView.findViewById(R.id.type_text);
                holder.from_text = (TextView) convertView.findViewById(R.id.from_text);
                holder.date_text = (TextView) convertView.findViewById(R.id.date_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (personItem != null) {
                String read = personItem.getRead();
                // read is "1" for read and "0" for unread; any other value leaves the icon the
                // recycled row showed before.
                if ("1".equals(read)) {
                    ((ViewHolder) holder).status_img.setImageResource(R.drawable.tangkuang_icon_yidu);
                } else if ("0".equals(read)) {
                    ((ViewHolder) holder).status_img.setImageResource(R.drawable.tangkuang_icon_weidu);
                }

                holder.type_text.setText(personItem.getTitle());
                holder.title_text.setText(personItem.getContent());
                holder.from_text.setText("来自：" + personItem.getUsername());
                // An empty createtime leaves the date the recycled row last showed; otherwise the
                // timestamp string is formatted as yyyy.MM.dd by PublicUtil.TimeStamp2Date.
                if (!TextUtils.isEmpty(personItem.getCreatetime())) {
                    holder.date_text.setText(PublicUtil.TimeStamp2Date(personItem.getCreatetime(), "yyyy.MM.dd"));
                }

            }
            return convertView;

        }

        /**
         * Holds one row's child views so findViewById runs once per inflated row.
         */
        private class ViewHolder {
            ImageView status_img;
            TextView title_text;
            TextView type_text;
            TextView from_text;
            TextView date_text;
        }
    }
}
