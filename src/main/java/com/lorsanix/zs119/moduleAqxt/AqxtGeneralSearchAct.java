/*
 * Searches articles of one category by keyword and shows the matches in a pull-to-refresh list, or
 * shows a no-result panel that quotes the keyword. The category and the title come from the intent
 * extras "type" and "name". Nothing loads until the user submits a keyword from the keyboard,
 * which stores it and calls showData for the first page. getData posts the category, offset,
 * keyword and page size 10, and its reply decides which of the list and the no-result panel is
 * visible before it replaces or appends rows. Pull gestures repeat the last submitted keyword, and
 * rows with content open AqxtDetailActivity.
 */
package com.lorsanix.zs119.moduleAqxt;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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

public class AqxtGeneralSearchAct extends ItotemBaseActivity {
    private TitleLayout title_layout;
    private PullToRefreshListView mBkbx_pull_list;
    private ListView mBkbx_listview;
    /**
     * Keyword input; its editor action starts a search.
     */
    private EditText edt_search;
    private ImageView img_dele;
    /**
     * Panel shown instead of the list when the server reports zero matches; tv inside it carries
     * the message.
     */
    private RelativeLayout rr_no_thing;
    private TextView tv;
    private DisplayImageOptions options;
    private ArrayList<BkbxFragDetailBean> mBkbxDetailBeans;
    BkbxAdapter mBkbxAdapter;
    private static final int LIMIT_COUNT = 10;
    private String type;
    private String name;
    /**
     * Last submitted keyword, reused by pull-down and pull-up so paging stays on the same search.
     */
    private String keyword;

    @Override
    protected void initView() {
        setContentView(R.layout.aqxt_general_search_layout);
        title_layout = (TitleLayout) findViewById(R.id.title_layout);
        title_layout.setLeft1Show(true);
        title_layout.setRight1Show(true);
        title_layout.setRight1(R.drawable.anquan_icon_sousuo);
        title_layout.setLeft1(R.drawable.selector_btn_back);
        mBkbx_pull_list = (PullToRefreshListView) findViewById(R.id.bkbx_pull_list);
        mBkbx_listview = mBkbx_pull_list.getRefreshableView();
        edt_search = (EditText) findViewById(R.id.edt_search);
        rr_no_thing = (RelativeLayout) findViewById(R.id.rr_no_thing);
        // Both the list and the no-result panel start hidden, so only the search box shows until a
        // response arrives.
        mBkbx_pull_list.setVisibility(View.GONE);
        rr_no_thing.setVisibility(View.GONE);
        img_dele = (ImageView) findViewById(R.id.img_dele);
        tv = (TextView) findViewById(R.id.tv);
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
        mBkbxDetailBeans = new ArrayList<>();
        mBkbxAdapter = new BkbxAdapter();
        // No request is made here; the first load waits for a submitted keyword.
        mBkbx_listview.setAdapter(mBkbxAdapter);
    }

    @Override
    protected void setListener() {
        mBkbx_pull_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                getData(type, 0, keyword);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉加载更多
                getData(type, mBkbxAdapter.getCount(), keyword);
            }
        });

        mBkbx_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!mBkbxDetailBeans.isEmpty()) {
                    // Same one-row shift as in the category list: position 1 maps to element 0.
                    BkbxFragDetailBean bkbxDetailBean = mBkbxDetailBeans.get(position - 1);
                    if (!TextUtils.isEmpty(bkbxDetailBean.getContent())) {
                        Intent itent = new Intent();
                        itent.putExtra("bkbxBean", bkbxDetailBean);
                        itent.setClass(mContext, AqxtDetailActivity.class);
                        mContext.startActivity(itent);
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
            }
        });

        img_dele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only clears the input; the current results stay until a new search is submitted.
                edt_search.setText("");
            }
        });
        //搜索动作
        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Accepts the IME send action or an Enter key event; any other action returns
                // false, so the keyboard handles it itself.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Trimmed, so surrounding spaces don't change the query; an empty keyword is
                    // still sent.
                    keyword = edt_search.getText().toString().trim();
                    showData(type, keyword);
                    // Both panels are hidden once the request has been started, and the response
                    // handler then makes one of them visible again.
                    rr_no_thing.setVisibility(View.GONE);
                    mBkbx_pull_list.setVisibility(View.GONE);
                    handled = true;
                }
                return handled;
            }
        });

    }


    /**
     * Same row adapter as in the category list, with an extra append method.
     */
    class BkbxAdapter extends BaseAdapter {

        private ArrayList<BkbxFragDetailBean> detailBeans = new ArrayList<>();

        /**
         * Replaces its own copy of the rows; null keeps the old rows but still redraws.
         */
        public void setData(ArrayList<BkbxFragDetailBean> beans) {
            if (beans != null) {
                detailBeans.clear();
                detailBeans.addAll(beans);
            }
            notifyDataSetChanged();
        }

        /**
         * Appends to the current copy without clearing it; null adds nothing but still redraws.
         */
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
            // Returns null only when there are no rows.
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
     * Requests one page of search results for keyword within the category, starting at offset
     * start. It then shows either the list or the no-result panel and merges the rows.
     */
    private void getData(String type, int start, final String keyword) {
        // A new dialog for each request; because it is final, onBefore shows and onAfter dismisses
        // this same instance.
        final ProgressDialogUtil diaog = new ProgressDialogUtil(mContext);
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("start", start + "");
        // This parameter shadows the field and is final, so the no-result message quotes the
        // keyword this request was sent with.
        params.put("keyword", keyword);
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
                        // An empty body changes nothing, so after a fresh search both panels stay
                        // hidden.
                        if (!TextUtils.isEmpty(content)) {
                            LogUtil.w("cxm", "Bkbx_Fragment == " + content);
                            Gson gson = new Gson();
                            BaseDataBean<BkbxFragBean> result = null;
                            Type cvbType = new TypeToken<BaseDataBean<BkbxFragBean>>() {
                            }.getType();
                            try {
                                // Malformed JSON leaves result null, which is reported as a
                                // loading failure just like a result code of "0".
                                result = gson.fromJson(content, cvbType);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            if (result == null || "0".equals(result.getResult())) {
                                ToastAlone.show(R.string.loading_fail);
                            } else {
                                // A total count of 0 switches to the no-result panel and leaves
                                // the old rows hidden in the list. A missing data object falls
                                // through to the list branch.
                                if (result.getData() != null && result.getData().getCount() == 0) {
                                    mBkbx_pull_list.setVisibility(View.GONE);
                                    rr_no_thing.setVisibility(View.VISIBLE);
                                    tv.setText("好抱歉呀！用尽力气也没有找到和“" + keyword + "” 相关的结果。");
                                } else {
                                    // Any other valid reply shows the list, including replies for
                                    // later pages.
                                    mBkbx_pull_list.setVisibility(View.VISIBLE);
                                    BkbxFragBean bkbxFragBean = result.getData();
                                    if (start == 0) {
                                        if (bkbxFragBean != null) {
                                            mBkbxDetailBeans.clear();
                                            mBkbxDetailBeans.addAll(bkbxFragBean.getList());
                                            // The adapter copies the server list into its own
                                            // store, and mBkbxDetailBeans gets a separate copy, so
                                            // both hold the same rows in the same order.
                                            mBkbxAdapter.setData(bkbxFragBean.getList());
                                        }
                                    } else {
                                        if (bkbxFragBean != null) {
                                            // The total is checked only after this page arrives:
                                            // with 30 rows shown and a total of 30, the page for
                                            // start 30 is still requested, but it is dropped with
                                            // an "all loaded" message.
                                            if (mBkbxAdapter.getCount() >= bkbxFragBean.getCount()) {
                                                ToastAlone.show(R.string.loading_all);
                                            } else {
                                                mBkbxDetailBeans.addAll(bkbxFragBean.getList());
                                                // Appends to the activity list and then copies the
                                                // whole list into the adapter, so both stay the same
                                                // size and the next offset and click index line up.
                                                mBkbxAdapter.setData(mBkbxDetailBeans);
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
                        // Closes the progress dialog and ends the pull gesture's spinner.
                        mBkbx_pull_list.onRefreshComplete();
                    }
                });
    }

    //显示数据
    public void showData(String type, String keyword) {
        // Stores the type so later pull gestures reuse it; the caller has already stored the
        // keyword.
        this.type = type;
        getData(type, 0, keyword);
    }
}
