/*
 * Lets a manager choose a three-level grid (top, middle and community level) either from cascading
 * drop-down lists or from a scanned QR code, then submits the chosen community id. Three WgAdapter
 * instances hold each level's list: initData loads the top level, and each pick in a popup clears
 * the lower levels and requests the next level's list from the server. The chosen ids live in
 * bigWgId, midWgId and smallWgId, and updateWg only submits once smallWgId is set. On success it
 * stores the returned grid and job ids and opens the next screen. When that screen returns, this
 * activity finishes with the same result.
 */
package com.lorsanix.zs119.moduleQygl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.bean.BaseDataBean;
import com.lorsanix.zs119.moduleQygl.bean.WgInfoBean;
import com.lorsanix.zs119.moduleQygl.bean.WgList;
import com.lorsanix.zs119.util.ProgressDialogUtil;
import com.lorsanix.zs119.util.UrlUtil;
import com.lorsanix.zs119.view.TitleLayout;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zxing.ErCodeScanActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * Back navigation is blocked, so the user can only leave this screen by submitting a grid and
 * coming back from the next screen.
 */
public class GlyCompleteInfoActivity2 extends ItotemBaseActivity implements
		View.OnClickListener {
	private RelativeLayout rl_select;
	private Button btn_saomiao, btn_select;
	private RelativeLayout rl_show;
	private Button btn_nextshow;
	private TextView tv_qx, tv_wg, tv_sq;
	private RelativeLayout rl_shoudong;
	private LinearLayout ll_big, ll_mid, ll_small;
	private TextView tv_pop_qx, tv_pop_jd, tv_pop_sq;
	private Button btn_next;
	private android.widget.PopupWindow popuwind;
	private View popuwindView;
	private ListView lv_list;
	private WgAdapter wgAdapter1;
	private WgAdapter wgAdapter2;
	private WgAdapter wgAdapter3;
	private TitleLayout titleLayout;
	/**
	 * Read from the launching intent and sent unchanged with the grid update.
	 */
	private String QRCode;
	private String bigWgId;
	private String midWgId;
	/**
	 * Set by a community pick, by a valid QR scan, or by the server's reply, and it must be
	 * non-empty before updateWg will submit.
	 */
	private String smallWgId;
	private ProgressDialogUtil dialogUtil;
	/**
	 * Its value 1 matches the request code passed when starting the scanner, so the first case of
	 * onActivityResult handles scan results.
	 */
	private final int RESULT_CODE = 1;
	private String phone;
	private String name;
	private String jobId;

	@Override
	protected void initView() {
		setContentView(R.layout.qygl_activity_gly_completeinfo2);
		rl_select = (RelativeLayout) findViewById(R.id.rl_select);
		btn_saomiao = (Button) findViewById(R.id.btn_saomiao);
		btn_select = (Button) findViewById(R.id.btn_select);
		rl_show = (RelativeLayout) findViewById(R.id.rl_show);
		btn_nextshow = (Button) findViewById(R.id.btn_nextshow);
		tv_qx = (TextView) findViewById(R.id.tv_qx);
		tv_wg = (TextView) findViewById(R.id.tv_wg);
		tv_sq = (TextView) findViewById(R.id.tv_sq);
		rl_shoudong = (RelativeLayout) findViewById(R.id.rl_shoudong);
		ll_big = (LinearLayout) findViewById(R.id.ll_big);
		ll_mid = (LinearLayout) findViewById(R.id.ll_mid);
		ll_small = (LinearLayout) findViewById(R.id.ll_small);
		tv_pop_qx = (TextView) findViewById(R.id.tv_pop_qx);
		tv_pop_jd = (TextView) findViewById(R.id.tv_pop_jd);
		tv_pop_sq = (TextView) findViewById(R.id.tv_pop_sq);
		btn_next = (Button) findViewById(R.id.btn_next);
		wgAdapter1 = new WgAdapter();
		wgAdapter2 = new WgAdapter();
		wgAdapter3 = new WgAdapter();
		// The screen starts on manual selection, with the scanned-result panel and the select
		// panel hidden.
		rl_show.setVisibility(View.GONE);
		rl_shoudong.setVisibility(View.VISIBLE);
		rl_select.setVisibility(View.GONE);

		titleLayout = (TitleLayout) findViewById(R.id.titleLayout);
		titleLayout.setTitleName("补充企业信息");
		titleLayout.setLeft1Show(true);
		titleLayout.setLeft1(R.drawable.selector_btn_back);
		titleLayout.setLeft1Listener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		dialogUtil = new ProgressDialogUtil(this);
	}

	@Override
	public void onBackPressed() {
		// The toast replaces the default behaviour, and the title's back button calls this method,
		// so neither path closes the activity.
		ToastAlone.show("请选择网格并提交");
	}

	@Override
	protected void initData() {
		QRCode = getIntent().getStringExtra("QRCode");
		jobId = getIntent().getStringExtra("jobId");
		phone = getIntent().getStringExtra("phone");
		name = getIntent().getStringExtra("name");
		// Parent id "0" asks for the top-level list, without a progress dialog, and the reply
		// fills only wgAdapter1.
		getWghInfo(WGH_WG.BIG_WG, "0", false);
	}

	@Override
	protected void setListener() {
		btn_saomiao.setOnClickListener(this);
		btn_select.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		btn_nextshow.setOnClickListener(this);
		tv_pop_qx.setOnClickListener(this);
		tv_pop_jd.setOnClickListener(this);
		tv_pop_sq.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_saomiao:
			Intent intent = new Intent(mContext, ErCodeScanActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.btn_select:
			rl_shoudong.setVisibility(View.VISIBLE);
			rl_select.setVisibility(View.GONE);
			break;
		case R.id.tv_pop_qx:
			showDianpuPopupwindow(1);
			break;
		case R.id.tv_pop_jd:
			showDianpuPopupwindow(2);
			break;
		case R.id.tv_pop_sq:
			showDianpuPopupwindow(3);
			break;
		case R.id.btn_nextshow:
			updateWg();
			break;
		case R.id.btn_next:
			updateWg();
			break;
		}
	}

	/**
	 * One popup is created on first use and reused for all three levels. Each call rebinds its
	 * ListView to that level's adapter and click handler, sizes it to half the screen height and
	 * the anchor's width, and drops it below the anchor text view.
	 */
	private void showDianpuPopupwindow(int id) {
		if (popuwind == null) {
			popuwindView = View.inflate(getApplicationContext(),
					R.layout.qygl_gly_comleteinfo2_pop, null);
			popuwind = new PopupWindow(popuwindView,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			// The transparent background together with outside-touchable and focusable lets a tap
			// outside the popup, or the back key, dismiss it.
			popuwind.setBackgroundDrawable(new ColorDrawable(0x00000000));
			popuwind.setOutsideTouchable(true);
			popuwind.setFocusable(true);

			lv_list = (ListView) popuwindView.findViewById(R.id.lv_list);

		}
		int screenHeight = getScreenHeight();
		switch (id) {
		case 1:
			// An empty adapter means the list was never loaded or came back empty, so a toast is
			// shown instead of the popup.
			if (wgAdapter1.getCount() <= 0) {
				ToastAlone.show("获取区县列表失败");
			} else {
				lv_list.setAdapter(wgAdapter1);
				lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						disMissDianpu();
						WgInfoBean item = wgAdapter1.getItem(position);
						if (item != null) {
							// A new top-level pick resets the lower ids and clears their adapters,
							// so a stale middle or community choice cannot be submitted.
							bigWgId = item.getId();
							midWgId = "";
							smallWgId = "";

							ll_mid.setVisibility(View.VISIBLE);
							wgAdapter2.clearData();
							wgAdapter3.clearData();
							tv_pop_qx.setText(wgAdapter1.getItem(position)
									.getName());
							tv_pop_jd.setText("请选择");
							tv_pop_sq.setText("请选择");
							LogUtil.v(TAG,
									"大网格变化了，请求中网格=" + item.getName()
											+ item.getId());
							getWghInfo(WGH_WG.MID_WG, bigWgId, true);
						}
					}
				});
				popuwind.setHeight(screenHeight / 2);
				popuwind.setWidth(tv_pop_qx.getWidth());
				popuwind.showAsDropDown(tv_pop_qx, 0, 0);
			}
			break;
		case 2:
			// The shared popup may still be showing for another level, so it is closed before
			// being rebound.
			popuwind.dismiss();
			if (wgAdapter2.getCount() <= 0) {
				ToastAlone.show("获取街道列表失败");
			} else {
				lv_list.setAdapter(wgAdapter2);
				lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						disMissDianpu();
						WgInfoBean item = wgAdapter2.getItem(position);
						if (item != null) {
							midWgId = item.getId();
							// Changing the middle level invalidates any community already chosen.
							smallWgId = "";

							ll_small.setVisibility(View.VISIBLE);
							tv_pop_jd.setText(wgAdapter2.getItem(position)
									.getName());
							tv_pop_sq.setText("请选择");
							wgAdapter3.clearData();
							LogUtil.v(TAG,
									"中网格变化了，请求小网格=" + item.getName()
											+ item.getId());
							// The reply fills wgAdapter3, and until it arrives the community popup
							// shows its failure toast.
							getWghInfo(WGH_WG.SMALL_WG, midWgId, true);
						}
					}
				});
				popuwind.setWidth(tv_pop_jd.getWidth());
				popuwind.setHeight(screenHeight / 2);
				popuwind.showAsDropDown(tv_pop_jd, 0, 0);
			}
			break;
		case 3:
			popuwind.dismiss();
			if (wgAdapter3.getCount() <= 0) {
				ToastAlone.show("获取社区列表失败");
			} else {
				lv_list.setAdapter(wgAdapter3);
				lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						disMissDianpu();
						WgInfoBean item = wgAdapter3.getItem(position);
						if (item != null) {
							tv_pop_sq.setText(wgAdapter3.getItem(position)
									.getName());
							// This is the only popup pick that sets smallWgId, which is the id
							// updateWg sends.
							smallWgId = item.getId();
							LogUtil.v(TAG,
									"小网格变化了=" + item.getName() + item.getId());
						}
					}
				});
				popuwind.setWidth(tv_pop_sq.getWidth());
				popuwind.setHeight(screenHeight / 2);
				popuwind.showAsDropDown(tv_pop_sq, 0, 0);
			}
			break;
		}

	}

	private void disMissDianpu() {
		if (popuwind != null && popuwind.isShowing()) {
			popuwind.dismiss();
		}
	}

	private void updateWg() {
		// Submission is refused until a community has been chosen, either here or through a QR
		// scan.
		if (TextUtils.isEmpty(smallWgId)) {
			ToastAlone.show("请选择所在社区");
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("QRCode", QRCode);
		params.put("newWgId", smallWgId + "");
		// The area is fixed to "bj", the same value getWghInfo sends.
		params.put("newWgArea", "bj");
		OkHttpUtils.post().url(UrlUtil.getChangeWGUrl()).params(params)
				.build().execute(new StringCallback() {
					@Override
					public void onBefore(Request request) {
						super.onBefore(request);
						dialogUtil.showProgressDialog();
					}

					@Override
					public void onAfter() {
						super.onAfter();
						dialogUtil.dismissProgressDialog();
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
								// The server's msg is toasted whatever the result. Only result 1
								// continues, and data is read as text and parsed again to get wgId
								// and jobId.
								int result = json.getInt("result");
								ToastAlone.show(json.getString("msg"));
								if (result == 1) {
									String data = json.getString("data");
									JSONObject json1 = new JSONObject(data);
									smallWgId = json1.getString("wgId");
									jobId = json1.getString("jobId");
									LogUtil.v(TAG, "新网格："+smallWgId+"，新公司ID："+jobId);
									// The permission value and the new grid and job ids are saved
									// before the next screen opens, so they are already stored
									// when it starts.
									wghmidSpUtil.setUserPermission("5");
									wghmidSpUtil.setUserWghId(smallWgId);
									wghmidSpUtil.setUserJobId(jobId);


									Intent intent = new Intent(mContext,
											GlyCompleteInfoActivity3.class);
									intent.putExtra("phone", phone);
									intent.putExtra("name", name);
									intent.putExtra("jobId", jobId);
									intent.putExtra("wgId", smallWgId);
									// Request code 3 is caught in onActivityResult, which finishes
									// this activity with the next screen's result.
									GlyCompleteInfoActivity2.this
											.startActivityForResult(intent, 3);
								}
							} catch (Exception e) {
								// A malformed reply is only printed, so the user sees at most the
								// msg toast and stays on this screen.
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * Fetches the child grids of wg_id and routes them by level to the matching adapter. A network
	 * error shows a toast. A reply that fails to parse, has result "0" or has an empty list leaves
	 * that adapter unchanged, which for the lower levels means the list cleared by the last pick.
	 */
	private void getWghInfo(final WGH_WG lvel, String wg_id, final boolean showDialog) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("wgArea", "bj");
		params.put("wgId", wg_id);
		LogUtil.v(TAG, "获取网格："+UrlUtil.getWgUrl()+"&wgArea=bj&wgId="+wg_id);
		OkHttpUtils.post().url(UrlUtil.getWgUrl()).params(params).build()
				.execute(new StringCallback() {
					@Override
					public void onBefore(Request request) {
						super.onBefore(request);
						if (showDialog) {
							dialogUtil.showProgressDialog();
						}
					}

					@Override
					public void onAfter() {
						super.onAfter();
						if (showDialog) {
							dialogUtil.dismissProgressDialog();
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						LogUtil.e(TAG, "获取数据失败:" + e.getMessage());
						ToastAlone.show(R.string.net_error);
					}

					@Override
					public void onResponse(String response) {
						Logger.json(response);
						if (!TextUtils.isEmpty(response)) {
							BaseDataBean<WgList> result = null;
							Gson gson = new Gson();
							// A TypeToken keeps the generic WgList argument, which a plain class
							// literal would lose to erasure.
							Type cvbType = new TypeToken<BaseDataBean<WgList>>() {
							}.getType();
							try {
								result = gson.fromJson(response, cvbType);
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}
							if (result != null
									&& !"0".equals(result.getResult())) {
								WgList data = result.getData();
								if (data != null) {
									ArrayList<WgInfoBean> list = data.getList();
									// An empty list is ignored rather than clearing the adapter.
									if (!list.isEmpty()) {
										switch (lvel) {
										case BIG_WG:
											wgAdapter1.updateData(list);
											break;
										case MID_WG:
											wgAdapter2.updateData(list);
											break;
										case SMALL_WG:
											wgAdapter3.updateData(list);
											break;
										}
									}
								}
							}
						}
					}
				});
	}

	/**
	 * Tells the response handler in getWghInfo which adapter receives the fetched list.
	 */
	public enum WGH_WG {
		BIG_WG, MID_WG, SMALL_WG
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent data) {
		switch (arg0) {
		case RESULT_CODE:
			if (data != null) {
				String code = data.getStringExtra("result");
				LogUtil.d(TAG, "网格信息：" + code);
				if (!TextUtils.isEmpty(code)) {
					// Comma-separated fields; the last one marks a valid grid QR code
					String[] strs = code.split(",");
					// For example, "A,B,C,42,<marker>" splits into 5 parts, and the last one
					// matches. So A, B and C are shown as the three levels, and 42 becomes
					// smallWgId.
					if (strs != null
							&& strs.length > 3
							&& "掌上119网格化中小企业板网格信息"
									.equals(strs[strs.length - 1])) {
						rl_show.setVisibility(View.VISIBLE);
						rl_shoudong.setVisibility(View.GONE);
						rl_select.setVisibility(View.GONE);
						tv_qx.setText(strs[0]);
						tv_wg.setText(strs[1]);
						tv_sq.setText(strs[2]);

						// The fourth field is the community id that updateWg submits, and the
						// return skips the error toast below.
						smallWgId = strs[3];
						return;
					}
				}
				// Reached when the text is empty or badly formed. A null intent skips this toast
				// entirely.
				ToastAlone.show("二维码信息不正确");
			}
			break;
		case 3:
			// The next screen's result data is passed straight back to whoever started this
			// activity.
			setResult(Activity.RESULT_OK, data);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * A list adapter over grid entries, showing each entry's name in one text row. updateData
	 * ignores null and replaces the contents, and getItem returns null only when the list is
	 * empty.
	 */
	class WgAdapter extends BaseAdapter {
		ArrayList<WgInfoBean> departBeans = new ArrayList<WgInfoBean>();

		public WgAdapter() {
			super();
		}

		public void clearData() {
			departBeans.clear();
			notifyDataSetChanged();
		}

		public void updateData(ArrayList<WgInfoBean> beans) {
			if (beans != null) {
				departBeans.clear();
				departBeans.addAll(beans);
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return departBeans.size();
		}

		@Override
		public WgInfoBean getItem(int position) {
			return (departBeans != null && !departBeans.isEmpty()) ? departBeans
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// Item ids are not used; clicks are resolved through getItem(position).
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A new row is inflated only when no recycled view is given, and the holder caches its
			// text view so recycled rows skip findViewById.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.degree_item_layout, null);
				viewHolder.check_text = (TextView) convertView
						.findViewById(R.id.check_text);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The position is always within getCount here, so getItem does not return null.
			viewHolder.check_text.setText(getItem(position).getName());
			return convertView;
		}

		class ViewHolder {
			TextView check_text;
		}

	}

}
