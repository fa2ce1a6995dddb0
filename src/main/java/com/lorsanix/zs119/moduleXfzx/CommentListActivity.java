/*
 * Shows a pull-to-refresh list of comments for one item, identified by the "newId" extra, and
 * opens the compose screen from its follow-up button. initView finds the views, initData sets up
 * the title, adapter and list, and setListener wires taps and pulls. onResume loads the first
 * page, so coming back from the compose screen reloads the list. getCommentList posts a paged
 * request whose start is an item offset: offset 0 replaces the adapter's data and any other offset
 * appends. The progress dialog and refresh header are closed in onAfter.
 */
package com.lorsanix.zs119.moduleXfzx;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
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
import com.lorsanix.zs119.bean.CommentListBean;
import com.lorsanix.zs119.moduleXfzx.adapter.CommentAdapter;
import com.lorsanix.zs119.util.ProgressDialogUtil;
import com.lorsanix.zs119.util.UrlUtil;
import com.lorsanix.zs119.view.TitleLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 评论列表
 *
 */
public class CommentListActivity extends ItotemBaseActivity {

	private TitleLayout comment_title;   // 标题
	private PullToRefreshListView comment_pull_list;   // 评论列表
	/**
	 * The plain ListView inside the pull-to-refresh wrapper; the adapter is attached to it, not to
	 * the wrapper.
	 */
	private ListView comment_listview;
	private TextView comment_textview_discuss;   // 跟帖
	private CommentAdapter  commentAdapter;
	/**
	 * Item key, sent with every list request and forwarded to the compose screen.
	 */
	private String newId;
	private ProgressDialogUtil progress;

	@Override
	protected void initView() {
		setContentView(R.layout.comment_list_layout);
		comment_title = (TitleLayout) findViewById(R.id.comment_title);
		comment_pull_list = (PullToRefreshListView) findViewById(R.id.comment_pull_list);
		comment_textview_discuss = (TextView) findViewById(R.id.comment_textview_discuss);
	} 


	@Override
	protected void initData() {
		comment_title.setTitleName("跟帖");
		comment_title.setLeft1Show(true);
		comment_title.setLeft1(R.drawable.selector_btn_back);
		commentAdapter = new CommentAdapter(mContext);
		newId = getIntent().getStringExtra("newId");
		progress = new ProgressDialogUtil(mContext);
		
		comment_listview = comment_pull_list.getRefreshableView();
		// Height 0 hides the separator lines between comment rows.
		comment_listview.setDividerHeight(0);
		comment_listview.setAdapter(commentAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from offset 0 on every resume, including the return from EditDiscussActivity, so
		// a newly posted comment appears and any loaded pages are reset.
		getCommentList(0);
	}
	
	/**
	 * 获取评论列表
	 */
	private void getCommentList(final int start){
		Map<String, String> strParams = new HashMap<>();
		strParams.put("key", "0");
		strParams.put("phone", spUtil.getRegisterPhone());
		strParams.put("devicetoken", spUtil.getRegisterIMEI());
		strParams.put("newId", newId);
		// start is the number of rows already shown. For example, with 20 rows loaded, a pull-up
		// sends start=20.
		strParams.put("start", String.valueOf(start));
		strParams.put("type", "2");
        OkHttpUtils//
                .post()//
                .url(UrlUtil.getCommentListUrl())//
                .params(strParams)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // Runs before the request is sent, so the dialog covers the whole request.
                        progress.showProgressDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.e(TAG, "获取数据失败:" + e.getMessage());
                        // On failure the list keeps its current rows.
                        ToastAlone.show(R.string.net_error);
                    }

                    @Override
                    public void onResponse(String response) {
                        // An empty body is ignored without a toast.
                        if (!TextUtils.isEmpty(response)) {
                            Gson gson = new Gson();
                            BaseDataBean<CommentListBean> result = null;
                            // The anonymous TypeToken subclass keeps the generic type
                            // BaseDataBean<CommentListBean>, which Gson needs because it would
                            // otherwise be erased.
                            Type cvbType = new TypeToken<BaseDataBean<CommentListBean>>() {}.getType();
                            try {
                                result = gson.fromJson(response, cvbType);
                            } catch (JsonSyntaxException e) {
                                // A parse error leaves result null, which falls through to the
                                // loading-failed toast.
                                e.printStackTrace();
                            }
                            // Only a result field of exactly "0" counts as failure; any other
                            // value, including a null field, is treated as success.
                            if(result != null && !"0".equals(result.getResult())){
                                if(start == 0){
                                    commentAdapter.setData(result.getData().getList());
                                }else {
                                    // Compares the server's total with the rows already shown. For
                                    // example, with total 35 and 35 rows shown, the toast appears
                                    // and nothing is added; with 20 rows shown, the new page is
                                    // appended.
                                    if(result.getData().getTotal() <= commentAdapter.getCount()){
                                        ToastAlone.show("数据已全部加载");
                                    }else {
                                        commentAdapter.addData(result.getData().getList());
                                    }
                                }
                            }else {
                                ToastAlone.show(R.string.loading_fail);
                            }
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        progress.dismissProgressDialog();
                        // Clears the pull header after both success and error, so another pull is
                        // possible.
                        comment_pull_list.onRefreshComplete();
                    }
                });
	}

	@Override
	protected void setListener() {
		comment_textview_discuss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                Intent inte = new Intent();
                inte.setClass(mContext, EditDiscussActivity.class);
                inte.putExtra("newId", newId);
                // true makes the compose screen send newId, not parentId, so the post becomes a
                // top-level comment.
                inte.putExtra("fromNews", true);
                mContext.startActivity(inte);
			}
		});
		comment_pull_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				getCommentList(0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉加载
				getCommentList(commentAdapter.getCount());
			}
		});
		comment_title.setLeft1Listener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
