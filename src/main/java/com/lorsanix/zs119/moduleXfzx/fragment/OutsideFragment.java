/*
 * Shows a pull-to-refresh list of news rows requested with type "2", with a header picture for one
 * recommended item, using its own cache tables. initData shows cached rows first and then requests
 * the first page; setListener sends pull-down to offset 0, pull-up to the adapter's count, and
 * taps to the details screen with the row's id. getNews posts the request and hands an accepted
 * response to setNewsData, which sorts it and replaces or appends rows in beanDatas and the
 * adapter together. First-page results are written back to the cache.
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
 * 外阜消防
 */
public class OutsideFragment extends ItotemBaseFragment {
	private TitleLayout law_title;
	private PullToRefreshListView mPullRefreshListView;
	private ListView actualListView;
	private LawInfomationAdapter adapter;
	/**
	 * Mirror of the adapter's rows; item taps look rows up here and onResume rebinds from it.
	 */
	private ArrayList<NewsBeanData> beanDatas;

	/**
	 * Rows asked for per request; the next page starts at the adapter's count.
	 */
	private String limit = "10";

	private View rootView;
	private View headerView;
	private TextView pic_title;
	private RelativeLayout header_layout;
	private ImageView main_pic;
	/**
	 * Id opened when the header picture is tapped; empty until a recommended item is seen.
	 */
	private String picId = "";
	private ProgressDialogUtil dialogUtil;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.lawinfo_layout, null, false);
		LogUtil.w("cxm", "SnywFragment---onCreateView");
		MobclickAgent.onEvent(mContext, "WaiFuXiaoFang");
		// Only set here, so the duration sent in onPause runs from view creation.
		start_time = System.currentTimeMillis();
		return rootView;
	}

	@Override
	protected void initView() {
		law_title = (TitleLayout) rootView.findViewById(R.id.law_title);
		mPullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
		// Inflated here and added to the list in initData, which therefore depends on initView
		// having run.
		headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_header, null);
		pic_title = (TextView) headerView.findViewById(R.id.pic_title);
		main_pic = (ImageView) headerView.findViewById(R.id.main_pic);
		header_layout = (RelativeLayout) headerView.findViewById(R.id.header_layout);
	}

	@Override
	protected void initData() {
		dialogUtil = new ProgressDialogUtil(getActivity());
		beanDatas = new ArrayList<NewsBeanData>();
		actualListView = mPullRefreshListView.getRefreshableView();
		// Added before setAdapter, as older ListView versions require headers to come first.
		actualListView.addHeaderView(headerView);

		adapter = new LawInfomationAdapter(mContext, imageLoader, spUtil);
		actualListView.setAdapter(adapter);
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.big_pic_default)
				.showImageOnFail(R.drawable.big_pic_default).cacheOnDisc().build();

		//从网络获取信息之前获取数据库的缓存信息填充到adapter中
		ArrayList<NewsBeanData> lawInfos = DBUtil.getWaifuNews(mContext);
		if (!lawInfos.isEmpty()){
			ArrayList<NewsBeanData> beansData = new ArrayList<NewsBeanData>();
			int size = lawInfos.size();
			LogUtil.i("cxm", "size-------" + size);
			NewsBeanData isRecommend = null;
			// Each cached row flagged "yes" overwrites the header choice, so the last flagged row
			// wins; the rest make up the list.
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
		// The first page is always requested, replacing the cached rows once it arrives.
		getNews(0);
	}

	@Override
	public void onResume() {
		LogUtil.v("cxm", "SnywFrag------Onresume");
		super.onResume();
		// Restores the adapter from beanDatas, which holds every page loaded so far.
		adapter.setData(beanDatas);
	}

	private long start_time;
	private long end_time;

	@Override
	public void onPause() {
		end_time = System.currentTimeMillis();
		Map<String, String> map_value = new HashMap<String, String>();
		map_value.put("length", "外阜消防");
		MobclickAgent.onEventValue(mContext, "WaiFuXiaoFang", map_value,
				DateUtil.msTos(end_time - start_time));
		super.onPause();
		LogUtil.w("cxm", "SnywFragment---onPause");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogUtil.w("cxm", "SnywFragment---onDestroyView");
	}

	private DisplayImageOptions options;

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
				// An adapter holding 20 rows sends start=20.
				getNews(adapter.getCount());
			}
		});

		actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
									long arg3) {
				// 列表前有两个头部视图，点击头部时不跳转
				int index = position - 2;
				// Position 2 maps to beanDatas[0]; indexes outside beanDatas are ignored.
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

	private void setNewsData(int start, NewsBeanData isPostion, ArrayList<NewsBeanData> newBeanDatas) {
		// The header shows only with a recommended item; otherwise it is hidden and picId is left
		// unchanged.
		if(isPostion!=null){
			header_layout.setVisibility(View.VISIBLE);
			pic_title.setText(isPostion.getTitle());
			picId = isPostion.getNewid();
			imageLoader.displayImage(isPostion.getPic(),
					main_pic, options);
		}else{
			header_layout.setVisibility(View.GONE);
		}
		// A null page changes no rows; only the header is updated.
		if(newBeanDatas!=null){


			/**按照listorder和newsid的降序排列*/
			Collections.sort(newBeanDatas, new Comparator<NewsBeanData>() {
				@Override
				public int compare(NewsBeanData lhs, NewsBeanData rhs) {
					// Starts at -1, meaning lhs first, and switches to 1 when lhs has the smaller
					// order, or an equal order and a newid no larger than rhs's.
					int i = -1;
					int lhs_order = 0;
					int rhs_order = 0;
					// A listorder that does not parse counts as 0, so such rows sort with the
					// order-0 rows.
					try{
						lhs_order = Integer.parseInt(lhs.listorder);
					}catch (Exception e){
						e.printStackTrace();
					}
					try{
						rhs_order = Integer.parseInt(rhs.listorder);
					}catch (Exception e){
						e.printStackTrace();
					}
					// For example, orders 5 and 3 keep -1 and put the 5 row first; equal orders
					// with newids 7 and 9 give 1, putting the 9 row first.
					if(lhs_order<= rhs_order){
						if(lhs_order<rhs_order){
							i = 1;
						}else if(Integer.parseInt(lhs.newid)<=Integer.parseInt(rhs.newid)){
							i = 1;
						}
					}
					return i;
				}
			});
			// A start of 0 replaces all rows; a later page is appended below the existing ones.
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
		params.put("type", "2");
		params.put("start", start + "");
		params.put("limit", limit);
		// The chosen city is sent with every request.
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
						// Closed again in onAfter.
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

							// Accepted only when parsing worked, result is not "0" and code is
							// "200"; otherwise the loading-failure message is shown.
							if (result != null
									&& !"0".equals(result.getResult())
									&& ("200".equals(result.getCode()))) {
								IspostionBaseBean ispostionBaseBean = result.getData();
								NewsBeanData recommendData = ispostionBaseBean.getIspostion();
								if(recommendData!=null){
									// The flag lets initData tell this row apart from the list
									// rows when reading the cache back.
									recommendData.setIsRecommend("yes");
								}
								ArrayList<NewsBeanData> newsBeanDatas = ispostionBaseBean.getNews();

								// The no-data message shows only for an empty first page without a
								// recommended item.
								if (start == 0 && newsBeanDatas!=null && newsBeanDatas.isEmpty() && recommendData==null) {
									ToastAlone.show("暂无数据");
								}

								// The first page is cached before setNewsData sorts the list, so
								// the cache holds the server's order.
								if(start == 0){
									DBUtil.addWaifuNew(mContext, recommendData);
									DBUtil.addWaifuNews(mContext, newsBeanDatas);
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
						// Runs when the request finishes, ending the pull animation and closing
						// the dialog.
						mPullRefreshListView.onRefreshComplete();
						dialogUtil.dismissProgressDialog();
					}
				});
	}
}
