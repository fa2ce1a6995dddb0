/*
 * Shows one week of patrol records as a list of collapsible rows, one per recorded "time" (第N次),
 * each expanding into four item groups. initData reads the week and required count from the Intent
 * and calls getWeekHistory. Each record returned by CompanyUtil goes through getTaskStatus, which
 * fills onePreStatusMap and onePreXgListMap keyed by 1-based record index. showPre then builds the
 * rows through addPreView and openSmallItem, which read those maps by index, so the maps must be
 * filled before any redraw. For the current week, a network failure or a return from a detail
 * screen rebuilds the last record from the local database through getDayTaskFromDb.
 */
package com.lorsanix.zs119.moduleXfxg;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.DateBase.impl.XfsjDaoImpl;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ActivityPageInfo;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.bean.BaseDataBean;
import com.lorsanix.zs119.moduleQygl.bean.Company;
import com.lorsanix.zs119.moduleQygl.bean.CompanyInfo;
import com.lorsanix.zs119.moduleQygl.bean.EmployeeBean;
import com.lorsanix.zs119.moduleQygl.bean.EmployeeBeansData;
import com.lorsanix.zs119.moduleQygl.bean.XfsjBean;
import com.lorsanix.zs119.moduleQygl.utils.CompanyUtil;
import com.lorsanix.zs119.moduleXfxg.bean.DayWatchBigBean;
import com.lorsanix.zs119.moduleXfxg.bean.XfsjJiduFinish;
import com.lorsanix.zs119.moduleXfxg.bean.XfsjMonthFinish;
import com.lorsanix.zs119.moduleXfxg.bean.XfsjWeekFinish;
import com.lorsanix.zs119.moduleXfxg.bean.XfxgHistory;
import com.lorsanix.zs119.util.Constant;
import com.lorsanix.zs119.util.DateUtil;
import com.lorsanix.zs119.util.UrlUtil;
import com.lorsanix.zs119.view.TitleLayout;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zxing.ErCodeScanActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class ActivityXfxgWeekMain extends ItotemBaseActivity {
	@BindView(R.id.titleView)
	TitleLayout titleView;
	@BindView(R.id.ll_bottom)
	LinearLayout ll_bottom;
	@BindView(R.id.btn_one_press)
	Button btn_one_press;

	@BindView(R.id.tv_time)
	TextView tv_time;
	@BindView(R.id.tv_start)
	TextView tv_start;

	@BindView(R.id.rl_bottom)
	RelativeLayout rl_bottom;

	@BindView(R.id.tv_weixin)
	TextView tv_weixin;
	@BindView(R.id.tv_message)
	TextView tv_message;
	@BindView(R.id.tv_telephone)
	TextView tv_telephone;

	@BindView(R.id.ll_content)
	LinearLayout ll_content;
	/**
	 * 要求的完成次数
	 */
	private int REQUIRE_TIME;
	/**
	 * When true (Intent extra FROM_XFPG), hides the start bar, skips the cache upload and skips
	 * the local-database fallback.
	 */
	private boolean from_xfpg;

	private static final int REQUEST_ERQCODE_WEEK = 1;// 表示在本界面扫描二维码

	private static final int REQUEST_DETAIL = 4;

	private static final int REQUEST_ONE_DETAIL = 5;// 一点通界面之后刷新本界面用

	private String toDayStr;

	private LayoutInflater mInFlater;

	private XfsjDaoImpl xfsjDao;

	/**
	 * Key is the 1-based record index; value is the overall status from getTaskStatus: -2 no
	 * items, 0 none finished, 1 all finished, -1 mixed.
	 */
	private Map<Integer, Integer> onePreStatusMap;
	/**
	 * Same keys as onePreStatusMap; each value always holds four group beans, in the order types
	 * 1, 2, 6, 7.
	 */
	private Map<Integer, List<DayWatchBigBean>> onePreXgListMap;
	/**
	 * Display names of the four week groups; only indices 0 to 3 are read.
	 */
	private String[] types_week;
	/**
	 * The last element is treated as the current record: its status sets todayIsFinish, and
	 * getDayTaskFromDb overwrites its lists with local rows.
	 */
	private ArrayList<XfsjWeekFinish> weekFinishNetData;// 服务器获取到的数据

	private XfxgHistory.WeekHistory weekHistory;
	/**
	 * Blocks the QR scan button once the last record reaches status 1.
	 */
	private boolean todayIsFinish = false;

	/**
	 * Binds the layout, chooses the title by user permission, and wires both title buttons.
	 */
	@Override
	protected void initView() {
		setContentView(R.layout.activity_xfxg_week_main);
		ButterKnife.bind(this);

		// A permission of "4" gets a different title text; any other or empty value uses the
		// string resource.
		if (!TextUtils.isEmpty(wghmidSpUtil.getUserPermission()) && "4".equals(wghmidSpUtil.getUserPermission())) {
			titleView.setTitleName("巡更管理");

		} else {
			titleView.setTitleName(R.string.everyday_watch);
		}

		titleView.setLeft1Show(true);
		titleView.setLeft1(R.drawable.selector_btn_back);

		titleView.setTvRight1Show(true);
		titleView.setTvRight1("周项\n说明");
		titleView.setTvRight1Size(13);

		// Reports RESULT_OK to the caller before closing, so the caller can react whichever way
		// the user leaves through this button.
		titleView.setLeft1Listener(v -> {
			setResult(RESULT_OK);
			finish();
		});
		// 右上角按钮
		titleView.setTvRight1ClickListener(v -> {
			// Opens the week-item explanation page in ActivityPageInfo, passing the page address
			// and title as extras.
			Intent intent = new Intent(mContext, ActivityPageInfo.class);
			intent.putExtra("WEB_URL", "http://pic.vendor.example/web_page/xgsm_w.html");
			intent.putExtra("TITLE", "周项说明");
			startActivity(intent);
		});
	}

	/**
	 * Reads the Intent extras, sets bar visibility, prepares the maps and the DAO, then starts the
	 * network load; the maps must exist before getWeekHistory's callbacks run.
	 */
	@Override
	protected void initData() {
		from_xfpg = getIntent().getBooleanExtra("FROM_XFPG", false);
		REQUIRE_TIME = getIntent().getIntExtra("REQUIRE_TIME", 100);

		// weekHistory must be present in the Intent: toString and its getters are called on it
		// with no null check.
		weekHistory = (XfxgHistory.WeekHistory) getIntent().getSerializableExtra("weekHistory");

		LogUtil.e(TAG, "需要完成的次数REQUIRE_TIME=" + REQUIRE_TIME);
		LogUtil.e(TAG, "周情况weekHistory=" + weekHistory.toString());

		tv_time.setText(weekHistory.getWeek_num());
		rl_bottom.setVisibility(View.GONE);

		ll_bottom.setVisibility(View.GONE);

		// rl_bottom ends up visible only for the current week, a permission other than "4", and
		// from_xfpg false; ll_bottom only for permission "4".
		if (weekHistory.getIs_cur_week() == 1) {
			if ("4".equalsIgnoreCase(permission)) {
				rl_bottom.setVisibility(View.GONE);

			} else {
				rl_bottom.setVisibility(View.VISIBLE);
			}
		}
		if ("4".equalsIgnoreCase(permission)) {
			ll_bottom.setVisibility(View.VISIBLE);

		} else {
			ll_bottom.setVisibility(View.GONE);
		}

		if (from_xfpg) {
			rl_bottom.setVisibility(View.GONE);
		}
		toDayStr = DateUtil.date2Str(new Date(), "yyyy-MM-dd");

		// 以下为多条记录，
		mInFlater = LayoutInflater.from(mContext);
		onePreXgListMap = new HashMap<>();
		onePreStatusMap = new HashMap<>();
		types_week = getResources().getStringArray(R.array.qyxx_xfsj_types_week);
		xfsjDao = new XfsjDaoImpl();
		// The scan listener is attached only for the current week, so tapping tv_start on a past
		// week does nothing.
		if (weekHistory.getIs_cur_week() == 1) {
			tv_start.setOnClickListener(v -> {

				if (todayIsFinish) {
					ToastAlone.show("本次任务已完成");
				} else {
					Intent intent = new Intent();
					intent.setClass(mContext, ErCodeScanActivity.class);
					intent.putExtra("hintText", getResources().getString(R.string.xfxg_ercodehint));
					startActivityForResult(intent, REQUEST_ERQCODE_WEEK);
				}
			});
		}
		getWeekHistory();
	}

	/**
	 * Acts as a two-step back: the first press collapses the three contact buttons into the single
	 * button, and a later press finishes the screen.
	 */
	@Override
	public void onBackPressed() {

		if (ll_bottom.getVisibility() == View.VISIBLE && btn_one_press.getVisibility() == View.GONE) {
			btn_one_press.setVisibility(View.VISIBLE);
			tv_weixin.setVisibility(View.GONE);
			tv_message.setVisibility(View.GONE);
			tv_telephone.setVisibility(View.GONE);
		} else {
			finish();
		}
	}

	/**
	 * btn_one_press expands into three contact actions: WeChat info, message, and phone call.
	 */
	@Override
	protected void setListener() {
		btn_one_press.setOnClickListener(v -> {
			btn_one_press.setVisibility(View.GONE);
			tv_weixin.setVisibility(View.VISIBLE);
			tv_message.setVisibility(View.VISIBLE);
			tv_telephone.setVisibility(View.VISIBLE);
		});
		tv_weixin.setOnClickListener(v -> {
			Intent intent1 = new Intent(mContext, ActivityXfxgCbInfo.class);
			intent1.putExtra("FLAG_INFO", "weixin");
			startActivity(intent1);
		});
		tv_message.setOnClickListener(v -> {
			Intent intent2 = new Intent(mContext, ActivityXfxgCbInfo.class);
			LogUtil.e(TAG, "进行缓存电话号码====" + wghmidSpUtil.getGLyPhone());
			// An empty cached manager phone triggers a lookup through getGlrPhone, which opens the
			// message screen itself once it is done.
			if ("".equals(wghmidSpUtil.getGLyPhone())) {
				getGlrPhone(true, intent2);
			} else {
				intent2.putExtra("GLY_PHONE", wghmidSpUtil.getGLyPhone());
				intent2.putExtra("FLAG_INFO", "message");
				startActivity(intent2);
			}
		});
		tv_telephone.setOnClickListener(v -> {
			Intent intent33 = new Intent(Intent.ACTION_DIAL);

			// Same lookup rule as for messages; here the Intent is an ACTION_DIAL that getGlrPhone
			// fills with a tel: URI.
			if ("".equals(wghmidSpUtil.getGLyPhone())) {
				getGlrPhone(false, intent33);
			} else {
				intent33.setData(Uri.parse("tel:" + wghmidSpUtil.getGLyPhone()));
				// resolveActivity returns null when no dialer is installed, and the call is
				// skipped instead of raising ActivityNotFoundException.
				if (intent33.resolveActivity(getPackageManager()) != null) {
					startActivity(intent33);
				}
			}
		});
	}

	/**
	 * Looks up the manager's phone from the employee list for the user's area, grid and job, then
	 * opens intent2 as a message screen (toIntoMes true) or as a dial. It also starts getBaseInfo
	 * with the same params right away, so both requests run at once.
	 */
	private void getGlrPhone(boolean toIntoMes, Intent intent2) {
		Map<String, String> params = new HashMap<>();
		params.put("userId", spUtil.getUserId());
		params.put("wgArea", "" + wghmidSpUtil.getUserArea());
		params.put("wgId", "" + wghmidSpUtil.getUserWghId());
		params.put("jobId", "" + wghmidSpUtil.getUserJobId());
		LogUtil.e(TAG, "获取管理人的url====" + UrlUtil.getEmployeeInfo() + "&userId=" + spUtil.getUserId() + "&wgArea=" + wghmidSpUtil.getUserArea() + "&wgId=" + wghmidSpUtil.getUserWghId() + "&jobId=" + wghmidSpUtil.getUserJobId());
		OkHttpUtils.post().url(UrlUtil.getEmployeeInfo()).params(params).build().execute(new StringCallback() {
			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
				dialogUtil.setDialogText("请稍后...");
				dialogUtil.showProgressDialog();
			}

			@Override
			public void onError(Call call, Exception e) {
				LogUtil.e(TAG, "获取数据失败:" + e.getMessage());
				ToastAlone.show("获取电话号码未成功，请手动填写。");
				// Even on failure, the target still opens, with a blank phone (" " or "tel: ") so
				// the user can enter a number by hand.
				if (toIntoMes) {
					intent2.putExtra("GLY_PHONE", " ");
					intent2.putExtra("FLAG_INFO", "message");
					startActivity(intent2);
				} else {
					intent2.setData(Uri.parse("tel: "));
					if (intent2.resolveActivity(getPackageManager()) != null) {
						startActivity(intent2);
					}
				}
			}

			@Override
			public void onResponse(String response) {
				Logger.json(response);
				if (!TextUtils.isEmpty(response)) {
					BaseDataBean<EmployeeBeansData> result = null;
					Gson gson = new Gson();
					Type cvbType = new TypeToken<BaseDataBean<EmployeeBeansData>>() {
					}.getType();
					try {
						result = gson.fromJson(response, cvbType);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
					// A result of "0", an unparsable body, or any result other than "1" opens
					// nothing; only the dialog is dismissed in onAfter.
					if (result != null && !"0".equals(result.getResult())) {
						if ("1".equals(result.getResult())) {
							EmployeeBeansData data = result.getData();
							if (data != null) {
								ArrayList<EmployeeBean> emBeans = data.getList();

								int size = emBeans.size();
								ArrayList<EmployeeBean> glrBeans = new ArrayList<>();
								for (int i = 0; i < size; i++) {
									EmployeeBean employeeBean = emBeans.get(i);
									String permissionId = employeeBean.getPermissionId();
									// Only employees whose permissionId is "5" are kept; the first
									// such employee's phone is used, e.g. three employees with the
									// second one at "5" give that second one's phone.
									if ("5".equals(permissionId)) {
										glrBeans.add(employeeBean);
									}
								}
								// When no such employee exists or the phone is empty, the "no
								// manager added" toast is shown and the target opens with a blank
								// number, as on error.
								if (glrBeans.size() != 0 && !"".equals(glrBeans.get(0).getPhone())) {
									if (toIntoMes) {
										intent2.putExtra("GLY_PHONE", glrBeans.get(0).getPhone());
										intent2.putExtra("FLAG_INFO", "message");
										startActivity(intent2);
									} else {
										intent2.setData(Uri.parse("tel:" + glrBeans.get(0).getPhone()));
										if (intent2.resolveActivity(getPackageManager()) != null) {
											startActivity(intent2);
										}
									}
								} else {
									ToastAlone.show("还没有添加管理员");
									if (toIntoMes) {
										intent2.putExtra("GLY_PHONE", " ");
										intent2.putExtra("FLAG_INFO", "message");
										startActivity(intent2);
									} else {
										intent2.setData(Uri.parse("tel: "));
										if (intent2.resolveActivity(getPackageManager()) != null) {
											startActivity(intent2);
										}
									}
								}
							}
						}
					}
				}
			}

			@Override
			public void onAfter() {
				super.onAfter();
				dialogUtil.dismissProgressDialog();
			}
		});
		// Runs right after the employee request is sent, not after it finishes; the two callbacks
		// can finish in either order.
		getBaseInfo(params);
	}

	/**
	 * Fetches company base info and stores its create time under the current job id in
	 * wghmidSpUtil; failures are only logged.
	 */
	private void getBaseInfo(Map<String, String> params) {
		OkHttpUtils.post().url(UrlUtil.getDianpuBaseInfoUrl()).params(params).build().execute(new StringCallback() {
			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
				dialogUtil.showProgressDialog();
			}

			@Override
			public void onError(Call call, Exception e) {
				LogUtil.e(TAG, "获取数据失败:" + e.getMessage());
			}

			@Override
			public void onResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					BaseDataBean<CompanyInfo> result = null;
					Gson gson = new Gson();
					Type cvbType = new TypeToken<BaseDataBean<CompanyInfo>>() {
					}.getType();
					try {
						result = gson.fromJson(response, cvbType);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
					// Stores the time only when the result is not "0" and both the data and the
					// company list are non-null.
					if (result != null && !"0".equals(result.getResult()) && result.getData() != null && result.getData().getList() != null) {
						Company company = result.getData().getList();
						wghmidSpUtil.setJobCreateTime(wghmidSpUtil.getUserJobId(), company.getCreatetime());
					} else {
						LogUtil.e("获取基本信息失败：" + (result != null ? result.getMessage() : null));
					}
				}
			}

			@Override
			public void onAfter() {
				super.onAfter();
				dialogUtil.dismissProgressDialog();
			}
		});
	}

	/**
	 * Loads this week's records through CompanyUtil; the first flag is !from_xfpg, and the
	 * current-week flag and week start come from weekHistory.
	 */
	private void getWeekHistory() {
		LogUtil.v(TAG, "获取" + weekHistory.getWeek_start() + "巡更历史信息");

		CompanyUtil.getXfsjAfterCommitCatch(!from_xfpg, false, mContext, wghmidSpUtil, spUtil.getUserId(), weekHistory.getIs_cur_week() == 1, weekHistory.getWeek_start(), new CompanyUtil.GetCompanyInfoListener() {
			@Override
			public void onBefore() {
				dialogUtil.showProgressDialog();

			}

			@Override
			public void onSuccess(ArrayList<XfsjWeekFinish> weekFinishData, XfsjMonthFinish monthData, XfsjJiduFinish jiduData) {
				weekFinishNetData = weekFinishData;
				// A null or empty result leaves the maps and the current rows as they were, since
				// nothing is cleared or redrawn.
				if (weekFinishNetData != null && weekFinishNetData.size() > 0) {
					onePreStatusMap.clear();
					onePreXgListMap.clear();

					for (int i = 0; i < weekFinishNetData.size(); i++) {
						getTaskStatus(i + 1, weekFinishNetData.get(i));
					}
					showPre();
					// The cache upload check runs only after a successful in-app load, not when
					// opened with FROM_XFPG.
					if (!from_xfpg) {
						checkCatchInfo();
					}
				}
			}

			@Override
			public void onError(Exception e) {
				e.printStackTrace();
				// Only an in-app view of the current week falls back to the local database; past
				// weeks stay empty on error.
				if (!from_xfpg && weekHistory.getIs_cur_week() == 1) {// 在app内的请求才需要本地获取，其他不需要
					getDayTaskFromDb();
				}
			}

			@Override
			public void onAfter() {
				dialogUtil.dismissProgressDialog();
			}
		});

	}

	/**
	 * Rebuilds the current record from local rows, recomputes every record's status, and redraws
	 * the list.
	 */
	private void getDayTaskFromDb() {
		XfsjWeekFinish todayTask;
		// With earlier network data, only the last record is replaced; e.g. with two records,
		// record 2 gets local lists and record 1 keeps its server data.
		if (weekFinishNetData != null && weekFinishNetData.size() > 0) {
			todayTask = weekFinishNetData.get(weekFinishNetData.size() - 1);
		} else {
			// With no network data, a single placeholder record named with DateUtil.getCuDate()
			// becomes the only record, so offline patrol can still be shown.
			weekFinishNetData = new ArrayList<XfsjWeekFinish>();
			todayTask = new XfsjWeekFinish();
			todayTask.setName(DateUtil.getCuDate());
			weekFinishNetData.add(todayTask);
			ToastAlone.show("未请求到历史巡更数据，您可以离线巡更，巡更数据将保存并在网络恢复时提交。");
		}

		// Each week group is read by its type code from Constant.XFSJ_TEPY_WEEK, indices 0 to 3,
		// matching the order of types_week.
		ArrayList<XfsjBean> type1 = xfsjDao.findByCondition("type = ? ", new String[]{"" + Constant.XFSJ_TEPY_WEEK[0]}, null);
		ArrayList<XfsjBean> type2 = xfsjDao.findByCondition("type = ? ", new String[]{"" + Constant.XFSJ_TEPY_WEEK[1]}, null);
		ArrayList<XfsjBean> type6 = xfsjDao.findByCondition("type = ? ", new String[]{"" + Constant.XFSJ_TEPY_WEEK[2]}, null);
		ArrayList<XfsjBean> type7 = xfsjDao.findByCondition("type = ? ", new String[]{"" + Constant.XFSJ_TEPY_WEEK[3]}, null);

		LogUtil.v(TAG, "本地消防数据type1=" + type1);
		LogUtil.v(TAG, "本地消防数据type2=" + type2);
		LogUtil.v(TAG, "本地消防数据type6=" + type6);
		LogUtil.v(TAG, "本地消防数据type7=" + type7);

		todayTask.setType1(type1);
		todayTask.setType2(type2);
		todayTask.setType6(type6);
		todayTask.setType7(type7);

		// Both maps are cleared first so that no entry from an earlier, longer record list
		// survives the redraw.
		onePreStatusMap.clear();
		onePreXgListMap.clear();

		for (int i = 0; i < weekFinishNetData.size(); i++) {
			getTaskStatus(i + 1, weekFinishNetData.get(i));
		}
		showPre();
	}

	/**
	 * Computes the overall status of record per across all four groups and stores it, with the
	 * group beans from parseSmallItem, under key per. The first non-empty group moves status from
	 * -2 to 0. A finished item sets 1 unless status is already -1; an unfinished item keeps 0 and
	 * turns anything else into -1.
	 */
	private void getTaskStatus(int per, XfsjWeekFinish xfsjWeekFinish) {
		int size = 0;
		int finishCount = 0;
		int status = -2;

		List<DayWatchBigBean> list = new ArrayList<>();
		ArrayList<XfsjBean> type1 = xfsjWeekFinish.getType1();
		DayWatchBigBean bigBean1 = new DayWatchBigBean();
		bigBean1 = parseSmallItem(1, types_week[0], bigBean1, type1);
		list.add(bigBean1);
		// The same counting block repeats for types 2, 6 and 7; size and finishCount accumulate
		// across all four groups.
		if (type1 != null && type1.size() > 0) {
			if (status == -2) {
				status = 0;
			}
			for (XfsjBean xfsj : type1) {
				// Any item whose string form of is_finish is not "0" counts as finished, unlike
				// parseSmallItem, which needs exactly "1".
				if (!"0".equalsIgnoreCase("" + xfsj.getIs_finish())) {
					if (status == -1) {
						status = -1;
					} else {
						status = 1;
					}

					finishCount++;
				} else {
					if (status == 0) {
						status = 0;
					} else {
						status = -1;
					}
				}
				size++;
			}
		}
		ArrayList<XfsjBean> type2 = xfsjWeekFinish.getType2();
		DayWatchBigBean bigBean2 = new DayWatchBigBean();
		bigBean2 = parseSmallItem(2, types_week[1], bigBean2, type2);
		list.add(bigBean2);
		if (type2 != null && type2.size() > 0) {
			if (status == -2) {
				status = 0;
			}
			for (XfsjBean xfsj : type2) {
				if (!"0".equalsIgnoreCase("" + xfsj.getIs_finish())) {
					if (status == -1) {
						status = -1;
					} else {
						status = 1;
					}
					finishCount++;
				} else {
					if (status == 0) {
						status = 0;
					} else {
						status = -1;
					}
				}
				size++;
			}
		}
		ArrayList<XfsjBean> type6 = xfsjWeekFinish.getType6();
		DayWatchBigBean bigBean6 = new DayWatchBigBean();
		bigBean6 = parseSmallItem(6, types_week[2], bigBean6, type6);
		list.add(bigBean6);
		if (type6 != null && type6.size() > 0) {
			if (status == -2) {
				status = 0;
			}
			for (XfsjBean xfsj : type6) {
				if (!"0".equalsIgnoreCase("" + xfsj.getIs_finish())) {
					if (status == -1) {
						status = -1;
					} else {
						status = 1;
					}

					finishCount++;
				} else {
					if (status == 0) {
						status = 0;
					} else {
						status = -1;
					}
				}
				size++;
			}
		}

		ArrayList<XfsjBean> type7 = xfsjWeekFinish.getType7();
		DayWatchBigBean bigBean7 = new DayWatchBigBean();
		bigBean7 = parseSmallItem(7, types_week[3], bigBean7, type7);
		list.add(bigBean7);
		if (type7 != null && type7.size() > 0) {
			if (status == -2) {
				status = 0;
			}
			for (XfsjBean xfsj : type7) {
				if (!"0".equalsIgnoreCase("" + xfsj.getIs_finish())) {
					if (status == -1) {
						status = -1;
					} else {
						status = 1;
					}

					finishCount++;
				} else {
					if (status == 0) {
						status = 0;
					} else {
						status = -1;
					}
				}
				size++;
			}
		}

		// Handles the order "unfinished, then finished": 0 then becomes 1, so a mismatch between
		// finished count and total resets it to -1. Example: [0, 1] gives 0, then 1, then
		// finishCount 1 != size 2, so -1.
		if (finishCount != size && status == 1) {
			status = -1;
		}

		onePreStatusMap.put(per, status);
		onePreXgListMap.put(per, list);

		// Only the last record decides todayIsFinish; this relies on weekFinishNetData being
		// assigned before the loop that calls this method.
		if (per == weekFinishNetData.size()) {
			todayIsFinish = status == 1;
		}
	}

	/**
	 * Fills bigBean for one group: status -1 for no items; 0 if an item lacks a QR code; 2 if a
	 * coded item is unfinished; 1 only if no other status was set first. Later 0 or 2 items
	 * overwrite each other; 1 never overwrites.
	 */
	private DayWatchBigBean parseSmallItem(int type, String name, DayWatchBigBean bigBean, List<XfsjBean> list) {
		bigBean.setType(type);
		bigBean.setName(name);
		// Reset to -2 as a sentinel, so the is_finish "1" branch can tell whether any earlier item
		// already set a status.
		bigBean.setStatus(-2);
		bigBean.setExstatus(false);

		if (list == null || list.isEmpty()) {
			bigBean.setStatus(-1);
		} else {
			int size = list.size();
			bigBean.setCount(size);
			for (int j = 0; j < size; j++) {
				XfsjBean infoBean = list.get(j);
				String qrCode = infoBean.getQRCode();

				String statusStr = infoBean.getStatus();
				// A status string such as "1,0,1" holds a "0" token, which sets exstatus and later
				// shows the exception icon.
				if (statusStr != null && !TextUtils.isEmpty(statusStr)) {
					String[] split = statusStr.split(",");
					for (int i = 0; i < split.length; i++) {
						if ("0".equals(split[i])) {
							bigBean.setExstatus(true);
						}
					}
				}
				// Both items without a QR code and unfinished coded items add to
				// unfinishChildCount, which openSmallItem subtracts from count for the
				// "done/total" text.
				if (TextUtils.isEmpty(qrCode)) {
					bigBean.setStatus(0);
					bigBean.setUnfinishChildCount(bigBean.getUnfinishChildCount() + 1);
				} else {
					if ("1".equals(infoBean.getIs_finish())) {
						if (bigBean.getStatus() == -2) {
							bigBean.setStatus(1);
						}
					} else {
						bigBean.setStatus(2);
						bigBean.setUnfinishChildCount(bigBean.getUnfinishChildCount() + 1);
					}
				}
			}
		}
		return bigBean;
	}

	/**
	 * Clears and rebuilds the row list from weekFinishNetData and onePreStatusMap. finishCount,
	 * notAllfinishCount and showFinish only feed the closing log line.
	 */
	private void showPre() {

		int itemCount = weekFinishNetData.size();

		LogUtil.w(TAG, "周巡更记录条数：" + itemCount);

		ll_content.removeAllViews();

		boolean showFinish = false;
		int finishCount = 0;
		int notAllfinishCount = 0;

		// A single record is always shown opened and gets isToday for the current week.
		if (itemCount == 1) {
			addPreView(true, 1, weekFinishNetData.get(0), false, "", (weekHistory.getIs_cur_week() == 1));
			int status = onePreStatusMap.get(1);

			if (status == 1) {
				finishCount++;
			}
			if (status == -1) {
				notAllfinishCount++;
			}

			// With a required count of 2 and only one record, an empty grey second row is added:
			// "未开始" for the current week, "未完成" for a past one.
			if (REQUIRE_TIME == 2) {
				addPreView(false, 2, null, true, weekHistory.getIs_cur_week() == 1 ? "未开始" : "未完成", false);
			} else if (REQUIRE_TIME == 1) {
				if (status == 1) {
					showFinish = true;
				}
			}
		} else {

			int lastStatus = onePreStatusMap.get(itemCount);

			LogUtil.e(TAG, "itemCount===" + itemCount);

			// For a past week, every row but the last is added, and only the first is opened; the
			// last row depends on its status.
			if (weekHistory.getIs_cur_week() != 1) {//历史周的情况
				for (int i = 0; i < itemCount; i++) {
					if (i != itemCount - 1) {
						addPreView(i == 0, i + 1, weekFinishNetData.get(i), false, "", false);
					} else {
						// Status 0: if there are more records than required, the row is dropped;
						// with exactly 2 records it is shown as "未完成". Both paths return early and
						// skip the log. Status -2 adds no row at all.
						switch (lastStatus) {
							case 0:
								if (itemCount > REQUIRE_TIME) {
									LogUtil.e(TAG, "REQUIRE_TIME===" + REQUIRE_TIME);
									return;
								}
								if (itemCount == 2) {
									addPreView(false, 2, weekFinishNetData.get(i), false, "未完成", false);
									LogUtil.e(TAG, "weekFinishNetData.get(i)111======" + weekFinishNetData.get(i).toString());
								} else {
									LogUtil.e(TAG, "不可能发生的异常");
								}
								return;
							case 1:
							case -1:
								LogUtil.e(TAG, "weekFinishNetData.get(i)2222======" + weekFinishNetData.get(i));
								addPreView(false, i + 1, weekFinishNetData.get(i), false, "", false);
								break;
							default:
								break;
						}
					}
				}

				if (itemCount > REQUIRE_TIME) {
					showFinish = true;
				} else {
					showFinish = true;
				}

			} else {//本周
				for (int i = 0; i < itemCount; i++) {
					// For permission "4", a row is opened when the next record is beyond the
					// required count and has status 0. Example: REQUIRE_TIME 1 and 2 records: i=0
					// checks record 2, and if it is 0, row 1 is opened. Row 2 is then hidden by
					// addPreView's final filter.
					if ("4".equals(wghmidSpUtil.getUserPermission())) {
						if (i < itemCount && (i + 2) > REQUIRE_TIME && onePreStatusMap.get(i + 2) != null && onePreStatusMap.get(i + 2) == 0) {
							addPreView(true, i + 1, weekFinishNetData.get(i), false, "", i == itemCount - 1);
							continue;
						}
					}
					addPreView(i == itemCount - 1, i + 1, weekFinishNetData.get(i), false, "", i == itemCount - 1);
				}
				if (itemCount > REQUIRE_TIME) {
					showFinish = true;
				}
			}
			if (lastStatus == 1) {
				finishCount++;
			}
			if (lastStatus == -1) {
				notAllfinishCount++;
			}
		}

		LogUtil.i(TAG, "是否是历史周：" + (!(weekHistory.getIs_cur_week() == 1)) + "  返回的数据有" + weekFinishNetData.size() + "条。"
				+ "  其中全部完成" + finishCount + "次," + "  部分完成" + notAllfinishCount + "次。" + "  本周任务" + (showFinish ? "完成" : "未完成"));

	}

	/**
	 * Inflates one record row, sets its number, date range and status text and color, and appends
	 * it to ll_content unless the final filter hides it. The status argument is used only for
	 * empty rows; for data rows, the switch on the stored status replaces it.
	 */
	private void addPreView(boolean open, int pre, XfsjWeekFinish itemDatas, boolean isEmpty, String status, boolean isToday) {
		LogUtil.v(TAG, "添加一次记录：" + itemDatas);
		LinearLayout ll_parent = (LinearLayout) mInFlater.inflate(R.layout.activity_xfxgweek_item_parent, null);

		TextView tv_time = (TextView) ll_parent.findViewById(R.id.tv_time);
		TextView tv_day = (TextView) ll_parent.findViewById(R.id.tv_day);
		TextView tv_select = (TextView) ll_parent.findViewById(R.id.tv_select);
		TextView tv_status = (TextView) ll_parent.findViewById(R.id.tv_status);
		ImageView iv_row = (ImageView) ll_parent.findViewById(R.id.iv_row);
		ImageView iv_finish = (ImageView) ll_parent.findViewById(R.id.iv_finish);
		LinearLayout ll_prarent_content = (LinearLayout) ll_parent.findViewById(R.id.ll_week_prarent_content);

		tv_status.setVisibility(View.VISIBLE);
		tv_time.setText("第" + pre + "次");
		// tv_select marks current-week rows numbered above the required count, e.g. rows 2 and 3
		// when REQUIRE_TIME is 1.
		tv_select.setVisibility(weekHistory.getIs_cur_week() == 1 && pre > REQUIRE_TIME ? View.VISIBLE : View.GONE);

		int textColot = 0;

		if (isEmpty) {
			tv_day.setText("");
			textColot = getResources().getColor(R.color.zs119_textcolor_gray);
			iv_row.setVisibility(View.INVISIBLE);
			ll_parent.setClickable(false);
		} else {
			iv_row.setVisibility(View.VISIBLE);
			iv_row.setImageResource(R.drawable.icon_xfxg_week_item_rowd);
			LogUtil.e(TAG, "itemDatas.getName()===" + itemDatas.getName());
			// Expects a name like "yyyy-MM-dd~yyyy-MM-dd" and shows "(M.d-M.d)" with leading zeros
			// removed, e.g. month 03 and day 09 give 3.9. A name without "~" or with fewer parts
			// falls back to the raw name in parentheses.
			try {
				String[] split = itemDatas.getName().split("~");
				String[] split1 = split[0].split("-");
				String[] split2 = split[1].split("-");
				String month = split1[1];
				String day = split1[2];
				if (!TextUtils.isEmpty(month) && !TextUtils.isEmpty(day)) {
					if ("0".equals(month.substring(0, 1))) {
						month = month.substring(1, 2);
					}
					if ("0".equals(day.substring(0, 1))) {
						day = day.substring(1, 2);
					}
				}
				String month2 = split2[1];
				String day2 = split2[2];
				if (!TextUtils.isEmpty(month2) && !TextUtils.isEmpty(day2)) {
					if ("0".equals(month2.substring(0, 1))) {
						month2 = month2.substring(1, 2);
					}
					if ("0".equals(day2.substring(0, 1))) {
						day2 = day2.substring(1, 2);
					}

				}

				tv_day.setText("(" + month + "." + day + "-" + month2 + "." + day2 + ")");
			} catch (Exception e) {
				tv_day.setText("(" + itemDatas.getName() + ")");
			}

			// The status must already be in onePreStatusMap for this number; getTaskStatus has to
			// have run for every record before this is called.
			int preStatus = onePreStatusMap.get(pre);

			LogUtil.e(TAG, "addPreView----status==" + preStatus);

			iv_finish.setVisibility(View.GONE);

			// Statuses -1 and 0 show "进行中" in yellow for the current week and "未完成" in grey for a
			// past one; 1 hides the text and shows the finish icon.
			switch (preStatus) {
				case -2:
					status = "无数据";
					textColot = getResources().getColor(R.color.zs119_textcolor_gray);
					break;
				case -1:
					if (weekHistory.getIs_cur_week() == 1) {//历史周就不展示进行中了
						status = "进行中";
					} else {
						status = "未完成";
					}
					if (weekHistory.getIs_cur_week() == 1) {
						textColot = getResources().getColor(R.color.zs119_textcolor_yellow);
					} else {
						textColot = getResources().getColor(R.color.zs119_textcolor_gray);
					}
					break;
				case 0:
					if (weekHistory.getIs_cur_week() == 1) {
						status = "进行中";
					} else {
						status = "未完成";
					}
					if (weekHistory.getIs_cur_week() == 1) {
						textColot = getResources().getColor(R.color.zs119_textcolor_yellow);

					} else {
						textColot = getResources().getColor(R.color.zs119_textcolor_gray);

					}
					break;
				case 1:
					status = "已完成";
					tv_status.setVisibility(View.GONE);
					textColot = getResources().getColor(R.color.zs119_textcolor_blue);
					iv_finish.setVisibility(View.VISIBLE);
					break;
				default:
					break;
			}
			ll_parent.setClickable(true);

			if (open) {
				ll_prarent_content.setVisibility(View.VISIBLE);
				iv_row.setImageResource(R.drawable.icon_xfxg_week_item_rowu);
				openSmallItem(pre, ll_prarent_content, isToday);
			}

			ll_parent.setOnClickListener((v) -> {

				if (ll_prarent_content.getVisibility() == View.VISIBLE) {
					ll_prarent_content.setVisibility(View.GONE);
					iv_row.setImageResource(R.drawable.icon_xfxg_week_item_rowd);
					LogUtil.v(TAG, "点击关闭周项");
				} else {
					ll_prarent_content.setVisibility(View.VISIBLE);
					iv_row.setImageResource(R.drawable.icon_xfxg_week_item_rowu);
					openSmallItem(pre, ll_prarent_content, isToday);
				}
			});
		}
		tv_status.setTextColor(textColot);
		// Past-week "未完成" text is recolored here, overriding the grey set in the switch above.
		if (weekHistory.getIs_cur_week() == 0 && "未完成".equals(status)) {//历史周的未完成文字颜色和本周不一致
			tv_status.setTextColor(Color.parseColor("#ff6634"));
		}
		tv_status.setText(status);

		// A row is left out only when all three hold: permission "4", the row is above the
		// required count, and its status is 0.
		if (!("4".equals(wghmidSpUtil.getUserPermission()) && tv_select.getVisibility() == View.VISIBLE && onePreStatusMap.get(pre) == 0)) {
			ll_content.addView(ll_parent);
		}
	}

	/**
	 * Rebuilds the child list of one record each time it is opened, one child per group that has
	 * items, from onePreXgListMap and the matching record in weekFinishNetData.
	 */
	private void openSmallItem(int pre, LinearLayout ll_prarent_content, boolean isToday) {

		LogUtil.i(TAG, "展开周项，添加子条目");

		ll_prarent_content.removeAllViews();
		List<DayWatchBigBean> onePreBigBean = onePreXgListMap.get(pre);
		XfsjWeekFinish onePreXgData = weekFinishNetData.get(pre - 1);

		if (onePreBigBean != null && onePreBigBean.size() > 0) {
			LogUtil.e(TAG, "获取的数据的个数===" + onePreBigBean.size());
			for (int i = 0; i < onePreBigBean.size(); i++) {
				DayWatchBigBean bigBean = onePreBigBean.get(i);

				View inflateView = LayoutInflater.from(mContext).inflate(R.layout.activity_xfxg_item_child, null);
				RelativeLayout rl_item = (RelativeLayout) inflateView.findViewById(R.id.rl_item);
				TextView tv_name = (TextView) inflateView.findViewById(R.id.tv_name);
				TextView tv_finish_state = (TextView) inflateView.findViewById(R.id.tv_finish_state);
				ImageView iv_ex_state = (ImageView) inflateView.findViewById(R.id.iv_ex_state);

				tv_name.setText(bigBean.getName());
				// Done count is total minus unfinished; e.g. 3 items with 1 unfinished show "2/3"
				// in orange, and 3 with 0 unfinished show "3/3" in blue.
				int finished = bigBean.getCount() - bigBean.getUnfinishChildCount();
				String tempString = finished + "/" + bigBean.getCount();

				LogUtil.e(TAG, "bigBean===" + bigBean.toString());
				iv_ex_state.setVisibility(View.GONE);
				if (bigBean.getCount() <= 0) {
					tv_finish_state.setTextColor(getResources().getColor(R.color.zs119_textcolor_gray));
				} else if (finished >= bigBean.getCount()) {
					tv_finish_state.setTextColor(getResources().getColor(R.color.zs119_textcolor_blue));
					tv_finish_state.setText(tempString);
					if (bigBean.getExstatus()) {
						iv_ex_state.setVisibility(View.VISIBLE);
					} else {
						iv_ex_state.setVisibility(View.GONE);
					}

				} else {
					tv_finish_state.setText(tempString);
					tv_finish_state.setTextColor(getResources().getColor(R.color.zs119_textcolor_orange));
					if (bigBean.getExstatus()) {
						iv_ex_state.setVisibility(View.VISIBLE);
					} else {
						iv_ex_state.setVisibility(View.GONE);
					}
				}
				// Groups with no items are not added, so the -1 "no data" toast in the click
				// handler is reached only for a group whose count is non-zero.
				if (bigBean.getCount() != 0) {
					ll_prarent_content.addView(inflateView);
					rl_item.setOnClickListener(v -> {
						LogUtil.e(TAG, "点击了11111");
						int status = bigBean.getStatus();
						LogUtil.e(TAG, "status===" + status);
						switch (status) {
							case -1:// 无数据
								ToastAlone.show("无消防数据，请填充后进入");
								break;
							case 0:
							case 1:// 已完成
							case 2:
								LogUtil.e(TAG, "点击了22222");
								Intent intent = new Intent(mContext, ActivityXfxgWeekDetail.class);
								intent.putExtra("typeId", bigBean.getType());
								intent.putExtra("name", bigBean.getName());
								intent.putExtra("ISTODAY", isToday);
								ArrayList<XfsjBean> xfsjList = null;
								// Maps the group type back to the same list on the record that
								// parseSmallItem read from, so the detail screen sees exactly the
								// items counted here.
								switch (bigBean.getType()) {
									case 1:
										xfsjList = onePreXgData.getType1();
										break;
									case 2:
										xfsjList = onePreXgData.getType2();
										break;
									case 6:
										xfsjList = onePreXgData.getType6();
										break;
									case 7:
										xfsjList = onePreXgData.getType7();
										break;
									default:
										break;
								}
								intent.putParcelableArrayListExtra("xfsjList", xfsjList);
								intent.putExtra("FROM_XFPG", from_xfpg);
								intent.putExtra("HAVE_EXINFO", bigBean.getExstatus());
								LogUtil.e(TAG, "点击了3333");
								startActivityForResult(intent, REQUEST_DETAIL);
								break;
							default:
								break;
						}
					});
				}
			}
		}
	}

	/**
	 * Handles results only when resultCode is RESULT_OK; cancelled detail or scan screens leave
	 * the list unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_DETAIL:
				case REQUEST_ONE_DETAIL:
					LogUtil.v(TAG, "任务详情返回后刷新数据");
					// After a detail screen, only the current week is reloaded, and from the local
					// database rather than the server, so the edits made there show at once.
					if (weekHistory.getIs_cur_week() == 1) {
						getDayTaskFromDb();
						// The detail screen may ask, through the checkCatch extra, for cached data
						// to be uploaded; this is ignored when opened with FROM_XFPG.
						if (!from_xfpg && data != null) {
							boolean checkCatch = data.getBooleanExtra("checkCatch", false);
							if (checkCatch) {
								checkCatchInfo();
							}
						}
					}
					break;
				case REQUEST_ERQCODE_WEEK:
					// The scanner returns its text in the "result" extra; it is compared with the
					// QR code of every local record.
					String qrcode = data.getStringExtra("result");
					if (!TextUtils.isEmpty(qrcode)) {

						boolean isMatch = false;
						//过滤掉月项中有，周项中没有的项目。 能进入周项的只有周项和季度的项目
						List<Integer> monthTypes = new ArrayList<>();
						for (int monthType : Constant.XFSJ_TEPY_MONTH) {
							monthTypes.add(monthType);
						}

						// With no local records at all, no toast is shown and the scan has no
						// visible effect.
						List<XfsjBean> qr_xfsjs = xfsjDao.findAll();
						if (!qr_xfsjs.isEmpty()) {
							for (XfsjBean bean : qr_xfsjs) {
								String qrCode = bean.getQRCode();
								int type = Integer.parseInt(bean.getType());
								// isMatch is reset on each non-matching record; after a match the
								// loop breaks, so it stays true and the mismatch toast is skipped.
								if (!qrcode.equals(qrCode)) {
									isMatch = false;
									continue;
								}
								// Month-type codes are refused for this week shortcut, except type
								// 8, which is skipped so that a later record with the same code
								// can still match.
								if (monthTypes.contains(type)) {
									if (type == 8) {
										LogUtil.v(TAG, "扫描的是灭火器...");
										continue;
									}
									ToastAlone.show("此快捷巡更只适用于周项");
									return;
								}
								// A matched record that is already finished is refused instead of
								// opening the detail screen again.
								if ("1".equals(bean.getIs_finish())) {
									ToastAlone.show("该点位巡更已完成");
									return;
								}
								Intent intent = new Intent(mContext, ActivityXfxgOneWatchDetail.class);
								intent.putExtra("XFSJ_TYPE", 1);
								intent.putExtra("XfsjBean", bean);
								intent.putExtra("finishStatus", 2);
								startActivityForResult(intent, REQUEST_ONE_DETAIL);
								isMatch = true;
								break;
							}
							// The toast appears only when no local record carries the scanned
							// code, or the last matching record checked was type 8.
							if (!isMatch) {
								ToastAlone.show("二维码信息不匹配");
							}
						}
						break;
					} else {
						ToastAlone.show("二维码信息为空");
					}

				default:
					break;
			}
		}

	}

	/**
	 * If wghmidSpUtil holds cached patrol info, asks CompanyUtil to submit it for the current
	 * week; its onSuccess is empty, so this call does not redraw the list.
	 */
	private void checkCatchInfo() {
		String cacheInfo = wghmidSpUtil.getXGCacheInfo();
		if (!TextUtils.isEmpty(cacheInfo)) {// 有未提交数据。  刷新UI，提交数据。
			CompanyUtil.getXfsjAfterCommitCatch(true, true, mContext, wghmidSpUtil, spUtil.getUserId(), true, null, new CompanyUtil.GetCompanyInfoListener() {
				@Override
				public void onSuccess(ArrayList<XfsjWeekFinish> weekFinishData, XfsjMonthFinish monthData, XfsjJiduFinish jiduData) {

				}
			});
		}
	}
}
