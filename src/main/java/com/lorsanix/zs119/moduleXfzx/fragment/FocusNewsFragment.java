/*
 * Shows a pull-to-refresh list of news rows requested with type "1", topped by a header picture
 * for one recommended item. initData first fills the list from the local cache, then asks the
 * server for the first page. setListener wires pull-down to reload from offset 0, pull-up to load
 * from the adapter's count, and taps to the details screen. Every response goes from getNews into
 * setNewsData, which sorts the page and replaces or extends beanDatas and the adapter together.
 * Only first-page responses are written back to the cache.
 */
package com.lorsanix.zs119.moduleXfzx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.lorsanix.zs119.bean.BaseDataBean;
import com.lorsanix.zs119.bean.IspostionBaseBean;
import com.lorsanix.zs119.bean.NewsBeanData;
import com.lorsanix.zs119.db.DBUtil;
import com.lorsanix.zs119.fragment.ItotemBaseFragment;
import com.lorsanix.zs119.moduleXfzx.NewsDetails_NewActivity;
import com.lorsanix.zs119.moduleXfzx.adapter.LawInfomationAdapter;
import com.lorsanix.zs119.util.DateUtil;
import com.lorsanix.zs119.util.ProgressDialogUtil;
import com.lorsanix.zs119.util.UrlUtil;
import com.lorsanix.zs119.view.TitleLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 
 * 消防要闻
 */
public class FocusNewsFragment extends ItotemBaseFragment  {
	private TitleLayout law_title;
	private PullToRefreshListView mPullRefreshListView;
	private ListView actualListView;
	private LawInfomationAdapter adapter;
	/**
	 * Rows currently shown, kept in step with the adapter by setNewsData; item taps index into it
	 * and onResume rebinds the adapter from it.
	 */
	private ArrayList<NewsBeanData> beanDatas;

	/**
	 * Page size sent with every request; pull-up asks for the next rows starting at the adapter's
	 * current count.
	 */
	private String limit = "10";

	private View rootView;
	private View headerView;
	private TextView pic_title;
	private RelativeLayout header_layout;
	private ImageView main_pic;
	/**
	 * Id of the header's recommended item; while it is empty a tap on the header picture does
	 * nothing.
	 */
	private String picId = "";
	private ProgressDialogUtil dialogUtil;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.lawinfo_layout, null, false);
		MobclickAgent.onEvent(mContext, "XiaoFangYaoWen");
		// Base time for the duration reported in onPause; it is set only when the view is created,
		// so a pause after a resume still counts from creation.
		start_time = System.currentTimeMillis();

		return rootView;
	}

	@Override
	protected void initView() {
		law_title = (TitleLayout) rootView.findViewById(R.id.law_title);
		mPullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
		// The header is only inflated here; initData attaches it to the list, so initView has to
		// run before initData.
		headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_header, null);
		pic_title = (TextView) headerView.findViewById(R.id.pic_title);
		main_pic = (ImageView) headerView.findViewById(R.id.main_pic);
		header_layout = (RelativeLayout) headerView.findViewById(R.id.header_layout);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private long start_time;
	private long end_time;

	@Override
	public void onPause() {
		end_time = System.currentTimeMillis();
		Map<String, String> map_value = new HashMap<String, String>();
		map_value.put("length", "消防要闻");
		// Reports the time from view creation to this pause with the "length" attribute set to
		// this tab's name.
		MobclickAgent.onEventValue(mContext, "XiaoFangYaoWen", map_value,
				DateUtil.msTos(end_time - start_time));
		super.onPause();
	}

	private DisplayImageOptions options;

	@Override
	protected void initData() {
		dialogUtil = new ProgressDialogUtil(getActivity());
		beanDatas = new ArrayList<NewsBeanData>();
		actualListView = mPullRefreshListView.getRefreshableView();
		// The header is added before setAdapter because older ListView versions reject
		// addHeaderView once an adapter is set.
		actualListView.addHeaderView(headerView);

		adapter = new LawInfomationAdapter(mContext, imageLoader, spUtil);
		actualListView.setAdapter(adapter);
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.big_pic_default)
				.showImageOnFail(R.drawable.big_pic_default).cacheOnDisc().build();
		//从网络获取信息之前获取数据库的缓存信息填充到adapter中
		ArrayList<NewsBeanData> lawInfos = DBUtil.getLawInfos(mContext);
		if (!lawInfos.isEmpty()){
			ArrayList<NewsBeanData> beansData = new ArrayList<NewsBeanData>();
			int size = lawInfos.size();
			LogUtil.i("cxm", "size-------" + size);
			NewsBeanData isRecommend = null;
			// If several cached rows carry the "yes" flag, the last one becomes the header item;
			// every unflagged row goes to the list.
			for (int i = 0; i < size; i++) {
				NewsBeanData beanData = lawInfos.get(i);
				if("yes".equals(beanData.getIsRecommend())){
					isRecommend = beanData;
					picId = beanData.getNewid();
				}else {
					beansData.add(beanData);
				}
			}
			setNewsData(0,isRecommend,beansData);
		}
		// The request always follows the cache fill, so a successful first page replaces the
		// cached rows.
		getNews(0);
	}

	@Override
	public void onResume() {
		LogUtil.v("cxm", "QgxfFrag------Onresume");
		super.onResume();
		// Rebinds the adapter from beanDatas, which keeps all pages loaded so far.
		adapter.setData(beanDatas);
	}

	@Override
	protected void setListener() {
		main_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(!TextUtils.isEmpty(picId)){
					Intent intent = new Intent();
					intent.putExtra("newsId",picId);
					intent.setClass(mContext, NewsDetails_NewActivity.class);
					mContext.startActivity(intent);
				}
			}
		});
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(mContext,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				getNews(0);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// With 10 rows in the adapter this sends start=10, asking the server for the rows
				// after them.
				getNews(adapter.getCount());
			}
		});

		actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
									long arg3) {
				// 列表前有两个头部视图，点击头部时不跳转
				int index = position - 2;
				// For example, position 2 opens beanDatas[0]; the bounds check also ignores
				// positions past the last loaded row.
				if (!beanDatas.isEmpty() && index >= 0 && index < beanDatas.size()) {
					LogUtil.i("cxm", "OnitemClick--position=" + position);
					NewsBeanData newsBeanData = beanDatas.get(index);
					String newId = newsBeanData.newid;
					Intent intent = new Intent();
					intent.putExtra("newsId",newId);
					intent.setClass(mContext, NewsDetails_NewActivity.class);
					mContext.startActivity(intent);
				}
			}
		});

	}

	/**
	 * 填充数据展现信息
	 * @param start
	 * @param isPostion
	 * @param newBeanDatas
	 */
	private void setNewsData(int start, NewsBeanData isPostion, ArrayList<NewsBeanData> newBeanDatas) {
		// With no recommended item the whole header is hidden; picId keeps its earlier value.
		if(isPostion!=null){
			header_layout.setVisibility(View.VISIBLE);
			pic_title.setText(isPostion.getTitle());
			picId = isPostion.getNewid();
			imageLoader.displayImage(isPostion.getPic(),
					main_pic, options);
		}else{
			header_layout.setVisibility(View.GONE);
		}
		// A null list leaves the rows already shown untouched, though the header is still updated.
		if(newBeanDatas!=null){
			/**按照listorder和newsid的降序排列*/
			Collections.sort(newBeanDatas, new Comparator<NewsBeanData>() {
				@Override
				public int compare(NewsBeanData lhs, NewsBeanData rhs) {
					// A larger listorder comes first, and on equal listorder the larger newid
					// comes first. Rows with a numeric listorder come before the rest, which newid
					// alone orders. Each page is sorted on its own, so an appended page is not
					// merged into earlier rows.
					Integer lhs_order = null;
					Integer rhs_order = null;
					try{
						lhs_order = Integer.parseInt(lhs.listorder);
					}catch (Exception e){
					}
					try{
						rhs_order = Integer.parseInt(rhs.listorder);
					}catch (Exception e){
					}
					if (lhs_order != null && rhs_order == null) {
						return -1;
					}
					if (lhs_order == null && rhs_order != null) {
						return 1;
					}
					// Reached with both orders parsed or both null; only the first case compares
					// the numbers, e.g. listorder 5 and 3 puts the 5 row first.
					if (lhs_order != null && lhs_order.intValue() != rhs_order.intValue()) {
						return lhs_order > rhs_order ? -1 : 1;
					}
					int lhs_id = Integer.parseInt(lhs.newid);
					int rhs_id = Integer.parseInt(rhs.newid);
					return lhs_id == rhs_id ? 0 : (lhs_id > rhs_id ? -1 : 1);
				}
			});
			// Start 0 means a fresh first page, so it replaces every row; any other start appends
			// the page after the existing rows.
			if (start == 0) {
				beanDatas.clear();
				beanDatas.addAll(newBeanDatas);
				adapter.setData(newBeanDatas);
			} else {
				beanDatas.addAll(newBeanDatas);
				adapter.addData(newBeanDatas);
			}
		}
	}

	private void getNews(final int start) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", "1");
		params.put("type", "1");
		params.put("start", start + "");
		params.put("limit", limit);
		// The selected city goes with every request, so the list is specific to that choice.
		params.put("addr", spUtil.getChoiceCity());
		OkHttpUtils
				.post()
				.url(UrlUtil.getNewsUrl())
				.params(params)
				.build()
				.execute(new StringCallback() {

					@Override
					public void onBefore(Request request) {
						super.onBefore(request);
						// The progress dialog opened here is closed in onAfter.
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
							Gson gson = new Gson();
							BaseDataBean<IspostionBaseBean> result = null;
							Type cvbType = new TypeToken<BaseDataBean<IspostionBaseBean>>() {
							}.getType();
							try {
								result = gson.fromJson(response, cvbType);
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}

							// A response is only used when it parses, its result is not "0" and
							// its code is "200"; anything else shows the loading-failure message.
							if (result != null
									&& !"0".equals(result.getResult())
									&& ("200".equals(result.getCode()))) {
								IspostionBaseBean ispostionBaseBean = result.getData();
								NewsBeanData recommendData = ispostionBaseBean.getIspostion();
								if(recommendData!=null){
									// Flagging the recommended item before it is cached lets
									// initData pick it out of the cached rows on the next start.
									recommendData.setIsRecommend("yes");
								}
								ArrayList<NewsBeanData> newsBeanDatas = ispostionBaseBean.getNews();

								if (start == 0 && newsBeanDatas!=null && newsBeanDatas.isEmpty() && recommendData==null) {
									ToastAlone.show("暂无数据");
									ToastAlone.show("暂无数据");
								}

								// Only the first page is cached, and it is saved before
								// setNewsData sorts the list, so the cache keeps the server's
								// order.
								if(start == 0){
									DBUtil.addLawInfo(mContext, recommendData);
									DBUtil.addLawInfos(mContext, newsBeanDatas);
								}
								setNewsData(start,recommendData,newsBeanDatas);

							} else {
								ToastAlone.show(R.string.loading_fail);
							}
						}
					}

					@Override
					public void onAfter() {
						super.onAfter();
						// Runs after the request ends, ending the pull animation and closing the
						// dialog.
						mPullRefreshListView.onRefreshComplete();
						dialogUtil.dismissProgressDialog();
					}
				});
	}
}
