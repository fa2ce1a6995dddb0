/*
 * Shows a pull-to-refresh list of articles for one category, taking the title text and the
 * category from the launching intent's "name" and "type" extras. initData builds the adapter and
 * requests the first page through showData. getData posts the category, a start offset and a page
 * size of 10, parses the JSON reply, and then either replaces the rows (start 0) or appends to
 * them. Loaded rows live in mBkbxDetailBeans, which click handling reads, and the adapter keeps
 * its own copy refreshed through setData, whose size gives the next paging offset.
 */
package com.lorsanix.zs119.moduleAqxt;

import android.content.Intent;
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
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.bean.BaseDataBean;
import com.lorsanix.zs119.bean.BkbxFragBean;
import com.lorsanix.zs119.bean.BkbxFragDetailBean;
import com.lorsanix.zs119.util.ProgressDialogUtil;
import com.lorsanix.zs119.util.UrlUtil;
import com.lorsanix.zs119.view.TitleLayout;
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

public class AqxtGeneralAct extends ItotemBaseActivity{

    private TitleLayout title_layout;
    /**
     * Wrapper that provides the pull-down and pull-up gestures; mBkbx_listview is the ListView
     * inside it, and onRefreshComplete must be called when each request ends.
     */
    private PullToRefreshListView mBkbx_pull_list;
    private ListView mBkbx_listview;
    private DisplayImageOptions options;
    /**
     * Rows loaded so far, in server order; a start-0 load clears it, each further page grows it,
     * and after every change it is copied into the adapter.
     */
    private ArrayList<BkbxFragDetailBean> mBkbxDetailBeans;
    BkbxAdapter mBkbxAdapter;
    /**
     * Page size sent as "limit" on each request.
     */
    private static final int LIMIT_COUNT = 10;
    /**
     * Category sent as "type" on every request and handed on to the search screen.
     */
    private String type;
    private String name;

    @Override
    protected void initView() {
        setContentView(R.layout.aqxt_general_layout);
        title_layout = (TitleLayout) findViewById(R.id.title_layout);
        title_layout.setLeft1Show(true);
        title_layout.setRight1Show(true);
        title_layout.setRight1(R.drawable.anquan_icon_sousuo);
        title_layout.setLeft1(R.drawable.selector_btn_back);
        mBkbx_pull_list = (PullToRefreshListView) findViewById(R.id.bkbx_pull_list);
        mBkbx_listview = mBkbx_pull_list.getRefreshableView();
    }

    @Override
    protected void initData() {
        name = getIntent().getStringExtra("name");
        type = getIntent().getStringExtra("type");
        title_layout.setTitleName(name);
        //imageLoader 的全局control
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.surprize_list_item_default_img)
                .showImageOnFail(R.drawable.surprize_list_item_default_img)
                .cacheOnDisc()
                .cacheInMemory()
                .build();

        // The list and adapter must exist before showData, because the response handler writes
        // into both.
        mBkbxDetailBeans = new ArrayList<>();
        mBkbxAdapter = new BkbxAdapter();
        mBkbx_listview.setAdapter(mBkbxAdapter);
        // Loads the first page at start 0, which replaces any rows.
        showData(type);
    }

    @Override
    protected void setListener() {
        mBkbx_pull_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                getData(type, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉加载更多
                getData(type, mBkbxAdapter.getCount());
            }
        });

        mBkbx_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!mBkbxDetailBeans.isEmpty()) {
                    // The code treats row 0 of the refreshable ListView as a header, so it shifts
                    // the position by one: a tap on position 3 reads element 2.
                    BkbxFragDetailBean bkbxDetailBean = mBkbxDetailBeans.get(position - 1);
                    // Rows with empty content open nothing.
                    if (!TextUtils.isEmpty(bkbxDetailBean.getContent())) {
                        Intent intent = new Intent();
                        intent.putExtra("bkbxBean", bkbxDetailBean);
                        intent.setClass(mContext, AqxtDetailActivity.class);
                        mContext.startActivity(intent);
                    }
                }
            }
        });
        title_layout.setLeft1Listener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        title_layout.setRight1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The search screen gets this title with a suffix and the same type, so it
                // searches within this category.
                intent.putExtra("name",name+"的搜索");
                intent.putExtra("type",type);
                intent.setClass(mContext,AqxtGeneralSearchAct.class);
                mContext.startActivity(intent);
            }
        });

    }

    /**
     * Adapter over its own copy of the rows; each row shows a thumbnail and a title.
     */
    class BkbxAdapter extends BaseAdapter {

        private ArrayList<BkbxFragDetailBean> detailBeans = new ArrayList<>();

        /**
         * Replaces the whole copy; a null list keeps the old rows but still triggers a redraw.
         */
        public void setData(ArrayList<BkbxFragDetailBean> beans) {
            if (beans != null) {
                detailBeans.clear();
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
            // Returns null only when there are no rows; a position past the end of a non-empty
            // list still throws.
            return !detailBeans.isEmpty() ? detailBeans.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            BkbxFragDetailBean detailBean = getItem(position);
            // Inflates a row only when there is no recycled view, and keeps its child views in a
            // ViewHolder tag so recycled rows skip the lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.bkbx_frag_item, null);
                viewHolder = new ViewHolder();
                viewHolder.bkbx_img = (ImageView) convertView.findViewById(R.id.bkbx_img);
                viewHolder.bkbx_title = (TextView) convertView.findViewById(R.id.bkbx_title);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (detailBean != null) {
                // Empty or failing image URLs fall back to the default image set in options.
                imageLoader.displayImage(detailBean.getPic_thumb(), viewHolder.bkbx_img, options);
                viewHolder.bkbx_title.setText(detailBean.getTitle());
            }

            return convertView;
        }

        class ViewHolder {
            ImageView bkbx_img;
            TextView bkbx_title;
        }

    }
    /**
     * Requests one page of the category starting at offset start and merges it into the list:
     * start 0 replaces all rows, while any other start appends the page unless the rows shown
     * already reach the server's total count.
     */
    private void getData(String type,int start) {
        // A new dialog for each request; because it is final, onBefore shows and onAfter dismisses
        // this same instance.
        final ProgressDialogUtil diaog = new ProgressDialogUtil(mContext);
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("start", start + "");
        params.put("limit", LIMIT_COUNT + "");
        PostFormBuilder postFormBuilder = (PostFormBuilder) OkHttpUtils.post().url(UrlUtil.getBkbxList());
        postFormBuilder.params(params)
                .build()
                .execute(new StringCallback() {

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
                    public void onResponse(String content) {
                        // An empty body changes nothing and shows no message.
                        if (!TextUtils.isEmpty(content)) {
                            Gson gson = new Gson();
                            BaseDataBean<BkbxFragBean> result = null;
                            Type cvbType = new TypeToken<BaseDataBean<BkbxFragBean>>() {
                            }.getType();
                            try {
                                // Malformed JSON leaves result null, which is reported the same
                                // way as a result code of "0".
                                result = gson.fromJson(content, cvbType);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            if (result == null || "0".equals(result.getResult())) {
                                ToastAlone.show(R.string.loading_fail);
                            } else {
                                BkbxFragBean bkbxFragBean = result.getData();
                                // Both the first load and pull-down use start 0, so the returned
                                // page replaces every row.
                                if (start == 0) {
                                    // If the data is missing on a refresh, the old rows stay and
                                    // no message appears.
                                    if (bkbxFragBean != null) {
                                        mBkbxDetailBeans.clear();
                                        mBkbxDetailBeans.addAll(bkbxFragBean.getList());
                                        mBkbxAdapter.setData(mBkbxDetailBeans);
                                        LogUtil.v("cxm", "刷新文章，条目数：" + mBkbxDetailBeans.size());
                                    }
                                } else {
                                    if (bkbxFragBean != null) {
                                        LogUtil.v("cxm", "加载更多文章，条目数：" + bkbxFragBean.getList().size());
                                        // The total is checked only after this page arrives: with
                                        // 20 rows shown and a total of 20, the request for start
                                        // 20 is still made, but its page is dropped and "all
                                        // loaded" is shown.
                                        if (mBkbxAdapter.getCount() >= bkbxFragBean.getCount()) {
                                            ToastAlone.show(R.string.loading_all);
                                            LogUtil.v("cxm", "一共加载了" + mBkbxAdapter.getCount() + "条，总条数为" +
                                                    bkbxFragBean.getCount() + "。没有更多了");
                                        } else {
                                            // Appends to the activity list and then copies the
                                            // whole list into the adapter.
                                            mBkbxDetailBeans.addAll(bkbxFragBean.getList());
                                            mBkbxAdapter.setData(mBkbxDetailBeans);
                                        }
                                    } else {
                                        ToastAlone.show(R.string.loading_all);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        diaog.dismissProgressDialog();
                        // Closes both the progress dialog and the pull-to-refresh indicator here,
                        // so a gesture's spinner is ended in this hook.
                        mBkbx_pull_list.onRefreshComplete();
                    }
                });

    }

    //显示数据
    public void showData(String type) {
        // Stores the type before loading so later pull gestures use the same category.
        this.type = type;
        getData(type, 0);
    }
}
