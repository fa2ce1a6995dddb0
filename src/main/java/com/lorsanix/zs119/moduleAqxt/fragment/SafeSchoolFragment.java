/*
 * Shows a paged, pull-to-refresh list of items fetched by form POST and opens a detail screen when
 * a row is tapped. initData builds the adapter and loads type 0 from start 0. Pulling down reloads
 * from 0, and pulling up requests the next page starting at the adapter's row count. Each response
 * is parsed with Gson. A start of 0 replaces the rows, and a later page is appended unless the
 * adapter already holds the server's total count. Row clicks read mBkbxDetailBeans while rows
 * render from the adapter's own list, so the two must be changed together.
 */
package com.lorsanix.zs119.moduleAqxt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.lorsanix.zs119.bean.BaseDataBean;
import com.lorsanix.zs119.bean.BkbxFragBean;
import com.lorsanix.zs119.bean.BkbxFragDetailBean;
import com.lorsanix.zs119.fragment.ItotemBaseFragment;
import com.lorsanix.zs119.moduleAqxt.AqxtDetailActivity;
import com.lorsanix.zs119.util.ProgressDialogUtil;
import com.lorsanix.zs119.util.UrlUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class SafeSchoolFragment extends ItotemBaseFragment {

    private View mRootView;
    private ListView mBkbx_listview;
    private PullToRefreshListView mBkbx_pull_list;
    /**
     * Shared by every getView call, so an empty URI, a failed load and an image still loading all
     * show the same default drawable, and loaded images are cached on disc.
     */
    private DisplayImageOptions options;
    //现在请求的是哪个类型的数据
    private int type;
    /**
     * Page size, sent as "limit" with every request whatever the start position.
     */
    private static final int LIMIT_COUNT = 10;
    //列表数据
    private ArrayList<BkbxFragDetailBean> mBkbxDetailBeans;
    //列表Adapter
    BkbxAdapter mBkbxAdapter;

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because initView looks up its children through it, so onCreateView must
        // run before initView.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.bkbx_fragment_layout, null);
        return mRootView;
    }

    @Override
    protected void initView() {
        mBkbx_pull_list = (PullToRefreshListView) mRootView.findViewById(R.id.bkbx_pull_list);
        // The adapter and the item click listener go on this inner ListView, not on the
        // pull-to-refresh wrapper.
        mBkbx_listview = mBkbx_pull_list.getRefreshableView();
    }

    @Override
    protected void initData() {
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.surprize_list_item_default_img)
                .showImageOnFail(R.drawable.surprize_list_item_default_img)
                .showImageOnLoading(R.drawable.surprize_list_item_default_img)
                .cacheOnDisc()
                .build();
        // Created before showData runs, because the response callback writes into this list and
        // the adapter.
        mBkbxDetailBeans = new ArrayList<>();
        mBkbxAdapter = new BkbxAdapter();
        mBkbx_listview.setAdapter(mBkbxAdapter);
        //默认显示type=0的所有数据
        showData(0);
    }

    @Override
    protected void setListener() {
        mBkbx_pull_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reloads the first page of the current type; start 0 makes the response replace
                // every row.
                getData(type, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Continues after the rows already shown, e.g. after two pages of 10 the request
                // asks for start=20.
                getData(type, mBkbxAdapter.getCount());
            }
        });
        mBkbx_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!mBkbxDetailBeans.isEmpty()) {
                    // Subtracts one so that the first data row, which sits below the list's
                    // header, maps to index 0.
                    BkbxFragDetailBean bkbxDetailBean = mBkbxDetailBeans.get(position - 1);
                    // Rows with empty content open nothing.
                    if (!TextUtils.isEmpty(bkbxDetailBean.getContent())) {
                        Intent itent = new Intent();
                        // The whole bean is passed as an extra, which requires BkbxFragDetailBean
                        // to be Serializable or Parcelable.
                        itent.putExtra("bkbxBean", bkbxDetailBean);
                        itent.setClass(mContext, AqxtDetailActivity.class);
                        mContext.startActivity(itent);
                    }
                }
            }
        });
    }

    /**
     * 获取数据
     * start 为分页起始位置，LIMIT_COUNT 为分页长度
     */
    private void getData(final int type, final int start) {
        // Each request gets its own dialog; it is shown in onBefore and dismissed in onAfter.
        final ProgressDialogUtil diaog = new ProgressDialogUtil(getActivity());
        Map<String, String> params = new HashMap<>();
        params.put("type", type + "");
        params.put("start", start + "");//分页起始位置
        params.put("limit", LIMIT_COUNT + "");//分页长度
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(UrlUtil.getBkbxList());
        postFormBuilder.params(params).build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                diaog.showProgressDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                LogUtil.e(TAG, "获取数据失败:" + e.getMessage());
                ToastAlone.show(R.string.net_error);
            }

            @Override
            public void onResponse(String response) {
                // An empty body changes nothing, but onAfter still runs and ends the refresh
                // animation.
                if (!TextUtils.isEmpty(response)) {
                    Gson gson = new Gson();
                    BaseDataBean<BkbxFragBean> result = null;
                    Type cvbType = new TypeToken<BaseDataBean<BkbxFragBean>>() {
                    }.getType();
                    try {
                        // Malformed JSON leaves result null, which the next check treats as a
                        // failure.
                        result = gson.fromJson(response, cvbType);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }

                    // A null result or a result of "0" shows a failure toast and leaves the list
                    // as it was.
                    if (result == null || "0".equals(result.getResult())) {
                        ToastAlone.show(R.string.loading_fail);
                    } else {
                        BkbxFragBean bkbxFragBean = result.getData();
                        if (bkbxFragBean != null) {
                            ArrayList<BkbxFragDetailBean> bkbxBeanList = bkbxFragBean.getList();
                            if (start == 0) {
                                // A null list on a first-page load keeps the old rows instead of
                                // clearing them.
                                if (bkbxBeanList != null) {
                                    mBkbxDetailBeans.clear();
                                    mBkbxDetailBeans.addAll(bkbxBeanList);
                                    mBkbxAdapter.setData(bkbxBeanList);
                                }
                            } else {
                                if (bkbxBeanList != null) {
                                    LogUtil.v("cxm", "adapterCount=" + mBkbxAdapter.getCount() + ",count=" + bkbxFragBean.getCount());
                                    // Compares rows already shown with the server's total. With 30
                                    // shown and a total of 30, the page is dropped and "all
                                    // loaded" is shown; with 20 shown and a total of 30, it is
                                    // appended.
                                    if (mBkbxAdapter.getCount() >= bkbxFragBean.getCount()) {
                                        ToastAlone.show(R.string.loading_all);
                                    } else {
                                        mBkbxDetailBeans.addAll(bkbxBeanList);
                                        mBkbxAdapter.addData(bkbxBeanList);
                                    }
                                } else {
                                    // A missing list on a later page is also treated as the end of
                                    // the data.
                                    ToastAlone.show(R.string.loading_all);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                diaog.dismissProgressDialog();
                // Runs after success and after failure alike, so the pull header or footer is
                // always reset.
                mBkbx_pull_list.onRefreshComplete();
            }
        });
    }

    /**
     * @param type
     * @desciption 显示不同Type的数据
     */
    public void showData(int type) {
        // Stores the type so that later pulls request the same category; switching category always
        // reloads from start 0.
        this.type = type;
        getData(type, 0);
    }

    /**
     * Holds its own copy of the rows, filled only through setData and addData.
     */
    class BkbxAdapter extends BaseAdapter {
        private ArrayList<BkbxFragDetailBean> detailBeans;

        public BkbxAdapter() {
            detailBeans = new ArrayList<>();
        }

        /**
         * A null list leaves the rows unchanged, but the list is still told to redraw.
         */
        public void setData(ArrayList<BkbxFragDetailBean> beans) {
            if (beans != null) {
                detailBeans.clear();
                detailBeans.addAll(beans);
            }
            notifyDataSetChanged();
        }

        public void addData(ArrayList<BkbxFragDetailBean> beans) {
            if (beans != null) {
                detailBeans.addAll(beans);
            }
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return detailBeans.size();
        }

        @Override
        public BkbxFragDetailBean getItem(int position) {
            // Returns null only when there are no rows, and getView then skips binding.
            return !detailBeans.isEmpty() ? detailBeans.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so no stable ids are available.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            BkbxFragDetailBean detailBean = getItem(position);
            // Inflates and caches the views only for a new row; a recycled row reuses the
            // ViewHolder stored in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.aqxt_item, null);
                viewHolder = new ViewHolder();
                viewHolder.bkbx_img = (ImageView) convertView.findViewById(R.id.bkbx_img);
                viewHolder.bkbx_time = (TextView) convertView.findViewById(R.id.bkbx_time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (detailBean != null) {
                // Loads the thumbnail with the shared options, so a missing or failed image shows
                // the default drawable.
                imageLoader.displayImage(detailBean.getPic_thumb(), viewHolder.bkbx_img, options);
                viewHolder.bkbx_time.setText(formTime(detailBean.getCreatetime()));
            }
            return convertView;
        }

        class ViewHolder {
            ImageView bkbx_img;
            TextView bkbx_time;
        }

        private String formTime(String time) {
            // Appending three zeros multiplies the value by 1000, e.g. "1500000000" becomes
            // "1500000000000", before it is formatted with the pattern yyyy年MM月dd日.
            return PublicUtil.timeStamp2DateFormatString((time + "000"), "yyyy年MM月dd日");
        }
    }
}
