/*
 * Lists safety-classroom articles in a pull-to-refresh list, filtered by one of three categories
 * chosen in a radio group. initData selects type 8 and loads the first page; switching tabs clears
 * the adapter and reloads from offset 0, pulling down reloads offset 0, and pulling up asks for
 * more using the adapter's current size as the start offset. getSafeData posts type, start and
 * limit to the list URL, parses the JSON reply with Gson, and either replaces or appends the
 * adapter's items. Tapping an item with non-empty content opens the detail screen with that item
 * attached.
 */
package com.lorsanix.zs119.moduleQyxfpx;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.lorsanix.zs119.moduleAqxt.AqxtDetailActivity;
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

/**
 * 文件名:XfpxSafeClassroomActivity.java
 * 功能:安全课堂
 */
public class XfpxSafeClassroomActivity extends ItotemBaseActivity {
    private TitleLayout school_title;
    private PullToRefreshListView content_pull_list;
    private ListView content_list;
    private RadioGroup safe_radiogroup;
    private RadioButton left_btn;
    private RadioButton middle_btn;
    private RadioButton right_btn;

    /**
     * 图片URl缓存工具Options
     */
    private DisplayImageOptions options;
    /**
     * Backs the list; its size also serves as the next request's start offset.
     */
    private SafeAdapter mSafeAdapter;

    /**
     * 分类type：8、9、10，对应三个选项卡
     */
    private int mType;
    /**
     * Page size sent as limit. start is an item offset, not a page number, so the second page of
     * type 8 is requested with start=10, limit=10.
     */
    private final static int LIMIT_COUNT = 10;

    @Override
    protected void initView() {
        setContentView(R.layout.qyxfpx_activity_safeschool);
        school_title = (TitleLayout) findViewById(R.id.school_title);
        safe_radiogroup = (RadioGroup) findViewById(R.id.safe_radiogroup);
        left_btn = (RadioButton) findViewById(R.id.left_btn);
        middle_btn = (RadioButton) findViewById(R.id.middle_btn);
        right_btn = (RadioButton) findViewById(R.id.right_btn);
        content_pull_list = (PullToRefreshListView) findViewById(R.id.content_pull_list);
        content_list = content_pull_list.getRefreshableView();
    }


    @Override
    protected void initData() {
        //设置标题
        school_title.setTitleName("企业安全课堂");
        school_title.setLeft1Show(true);
        school_title.setLeft1(R.drawable.selector_btn_back);
        mType = 8;
        // The same placeholder is used while loading, on failure and for an empty URL, and images
        // are cached on disk.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.imgbg).showImageOnFail(R.drawable.imgbg).showImageOnLoading(R.drawable.imgbg).cacheOnDisc().build();
        mSafeAdapter = new SafeAdapter();
        content_list.setAdapter(mSafeAdapter);
        getSafeData(mType, 0);
    }

    @Override
    protected void setListener() {
        school_title.setLeft1Listener(v -> finish());
        // Each tab change resets all three labels to white and then colours the chosen one red; an
        // unknown id keeps the previous mType but still reloads.
        safe_radiogroup.setOnCheckedChangeListener((group, checkedId) -> {
            resetBtnTextColor();
            switch (checkedId) {
                case R.id.left_btn:
                    left_btn.setTextColor(Color.RED);
                    mType = 8;
                    break;
                case R.id.middle_btn:
                    middle_btn.setTextColor(Color.RED);
                    mType = 9;
                    break;
                case R.id.right_btn:
                    right_btn.setTextColor(Color.RED);
                    mType = 10;
                    break;
                default:
                    break;
            }
            // Emptied at once so items of the old category are not shown while the new request
            // runs.
            mSafeAdapter.setData(new ArrayList<>());
            getSafeData(mType, 0);
        });

        // 下拉刷新,上拉加载更多
        content_pull_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getSafeData(mType, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The number of items already loaded becomes the next start offset.
                getSafeData(mType, mSafeAdapter.getCount());
            }
        });

        //ListItem的点击
        content_list.setOnItemClickListener((parent, view, position, id) -> {
            //position包含列表头部，需要减1
            BkbxFragDetailBean bkbxDetailBean = mSafeAdapter.getItem(position - 1);
            // Items with empty content open nothing.
            if (bkbxDetailBean != null && !TextUtils.isEmpty(bkbxDetailBean.getContent())) {
                // 详情界面
                Intent itent = new Intent();
                itent.putExtra("isFromSafeRoom", true);
                itent.putExtra("bkbxBean", bkbxDetailBean);
                itent.setClass(mContext, AqxtDetailActivity.class);
                mContext.startActivity(itent);
            }
        });

    }


    /**
     * 获取安全课堂的内容
     */
    private void getSafeData(int type, int start) {
        // A new progress dialog is made for each request, shown in onBefore and dismissed in
        // onAfter.
        ProgressDialogUtil diaog = new ProgressDialogUtil(mContext);
        Map<String, String> params = new HashMap<>();
        params.put("type", type + "");
        params.put("start", start + "");
        params.put("limit", LIMIT_COUNT + "");
        LogUtil.v(TAG, "获取企业消防课堂：" + UrlUtil.getBkbxList() + "&type=" + type + "&start=" + start + "&limit=" + LIMIT_COUNT);
        OkHttpUtils.post().url(UrlUtil.getBkbxList()).params(params).build().execute(new StringCallback() {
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
                // An empty body is ignored without a message; a body that fails to parse leaves
                // result null and shows the loading-failed toast, as does a result field equal to
                // "0".
                if (!TextUtils.isEmpty(response)) {
                    Gson gson = new Gson();
                    BaseDataBean<BkbxFragBean> result = null;
                    // The TypeToken keeps the generic argument so Gson builds a BkbxFragBean
                    // inside BaseDataBean rather than a plain map.
                    Type cvbType = new TypeToken<BaseDataBean<BkbxFragBean>>() {
                    }.getType();
                    try {
                        result = gson.fromJson(response, cvbType);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    if (result == null || "0".equals(result.getResult())) {
                        ToastAlone.show(R.string.loading_fail);
                    } else {
                        BkbxFragBean bkbxFragBean = result.getData();
                        if (bkbxFragBean != null) {
                            ArrayList<BkbxFragDetailBean> bkbxBeanList = bkbxFragBean.getList();
                            // Offset 0 replaces the whole list; a later offset appends unless the
                            // adapter already holds as many items as the server's total count.
                            if (start == 0) {
                                if (bkbxFragBean != null) {
                                    mSafeAdapter.setData(bkbxBeanList);
                                }
                            } else {
                                if (bkbxBeanList != null) {
                                    LogUtil.v("cxm","adapterCount="+mSafeAdapter.getCount()+",count="+bkbxFragBean.getCount());
                                    // For example, with 20 items shown and a total count of 25 the
                                    // next page is appended; with 25 shown the all-loaded toast
                                    // appears instead.
                                    if (mSafeAdapter.getCount() >= bkbxFragBean.getCount()) {
                                        ToastAlone.show(R.string.loading_all);
                                    } else {
                                        mSafeAdapter.addData(bkbxBeanList);
                                    }
                                } else {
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
                // Ends the pull indicator once the request finishes, so the list can be pulled
                // again.
                content_pull_list.onRefreshComplete();
            }
        });
    }

    private void resetBtnTextColor() {
        left_btn.setTextColor(Color.WHITE);
        middle_btn.setTextColor(Color.WHITE);
        right_btn.setTextColor(Color.WHITE);
    }

    /**
     * Copies incoming items into its own list, so the list object passed in by a caller is not
     * kept.
     */
    class SafeAdapter extends BaseAdapter {
        private ArrayList<BkbxFragDetailBean> detailBeans = new ArrayList<>();

        public SafeAdapter() {
        }

        /**
         * A null list keeps the current items but still refreshes the view; otherwise the items
         * are replaced.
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
            // Returns null only when the list is empty.
            return !detailBeans.isEmpty() ? detailBeans.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BkbxFragDetailBean detailBean = getItem(position);
            ViewHolder viewHolder;
            // Rows are inflated once and then recycled; the ViewHolder kept as the tag saves
            // repeated findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.qyxfpx_safeschool_item, null);
                viewHolder = new ViewHolder();
                viewHolder.safe_img = (ImageView) convertView.findViewById(R.id.safe_img);
                viewHolder.title_text = (TextView) convertView.findViewById(R.id.title_text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (detailBean != null) {
                // options supplies the placeholder for a missing or failing thumbnail.
                imageLoader.displayImage(detailBean.getPic_thumb(), viewHolder.safe_img, options);
                viewHolder.title_text.setText(detailBean.getTitle());
            }
            return convertView;
        }

        class ViewHolder {
            ImageView safe_img;
            TextView title_text;
        }
    }

}
