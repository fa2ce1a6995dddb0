/*
 * Shows the current month's inspection tasks as one row per task type, each with a finished/total
 * count and an anomaly marker, and lets a user scan a point's QR code to inspect it. Rows come
 * from the launching intent at first; after a detail screen returns or a submission ends,
 * getMonthXfsj rebuilds them from the local database and refreshMonthView redraws them. A scan
 * starts a fixed chain: the scan result picks a stored record into tempMonthXfsj, the one-point
 * detail screen adds status and info, the photo screen adds pictures, and commitMonthTask uploads
 * the record or caches it on failure. With FROM_XFPG set, the screen only shows the evaluation
 * data passed in and hides the scan bar.
 */
package com.lorsanix.zs119.moduleXfxg;

import android.content.Intent;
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
import com.lorsanix.zs119.activity.IndexActivity;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.bean.BaseDataBean;
import com.lorsanix.zs119.moduleQygl.bean.Company;
import com.lorsanix.zs119.moduleQygl.bean.CompanyInfo;
import com.lorsanix.zs119.moduleQygl.bean.EmployeeBean;
import com.lorsanix.zs119.moduleQygl.bean.EmployeeBeansData;
import com.lorsanix.zs119.moduleQygl.bean.XfsjBean;
import com.lorsanix.zs119.moduleQygl.utils.CompanyUtil;
import com.lorsanix.zs119.moduleXfxg.bean.MonthTask;
import com.lorsanix.zs119.moduleXfxg.bean.XfsjJiduFinish;
import com.lorsanix.zs119.moduleXfxg.bean.XfsjMonthFinish;
import com.lorsanix.zs119.moduleXfxg.bean.XfsjWeekFinish;
import com.lorsanix.zs119.moduleXfxg.utils.CatchJsonUtil;
import com.lorsanix.zs119.util.Constant;
import com.lorsanix.zs119.util.DateUtil;
import com.lorsanix.zs119.util.NetCallBack;
import com.lorsanix.zs119.util.NetHttpClient;
import com.lorsanix.zs119.util.UrlUtil;
import com.lorsanix.zs119.view.TitleLayout;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zxing.ErCodeScanActivity;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses mContext, TAG, permission, spUtil, wghmidSpUtil and dialogUtil, which are not declared here
 * and come from the base activity.
 */
public class ActivityXfxgMonthMain extends ItotemBaseActivity {

	@BindView(R.id.titleView)
	TitleLayout titleView;
	/**
	 * Holds the task rows; refreshMonthView empties it and openMonthItem refills it on every
	 * redraw.
	 */
	@BindView(R.id.ll_item)
	LinearLayout ll_list;
	@BindView(R.id.iv_finish)
	ImageView iv_finish;
	@BindView(R.id.tv_time)
	TextView tv_time;
	@BindView(R.id.tv_status)
	TextView tv_status;
	@BindView(R.id.tv_start)
	TextView tv_start;
	/**
	 * Scan bar that holds tv_start; it is visible only for users other than the leader, and only
	 * outside evaluation mode.
	 */
	@BindView(R.id.rl_bottom)
	RelativeLayout rl_bottom;

	/* ===================================领导页面=====================================*/
	@BindView(R.id.btn_one_press)
	Button btn_one_press;
	@BindView(R.id.tv_weixin)
	TextView tv_weixin;
	@BindView(R.id.tv_message)
	TextView tv_message;
	@BindView(R.id.tv_telephone)
	TextView tv_telephone;
	/**
	 * Leader contact bar: btn_one_press expands it into the WeChat, message and telephone options,
	 * and onBackPressed collapses it again.
	 */
	@BindView(R.id.ll_bottom)
	LinearLayout ll_bottom;
	@BindView(R.id.tv_yydjl)
	TextView tv_yydjl;

	/*==========================================================================================*/

	private static final int REQUEST_ERQCODE_MONTH = 2;
	/**
	 * Request codes 2 to 5 select the four branches of onActivityResult, so each value must stay
	 * distinct.
	 */
	private static final int REQUEST_TAKE_PHOTOS_MONTH = 3;
	/**
	 * One entry per month task type with its count, finished count and finish state (0, 2 or 1 as
	 * set by getMonthXfsj); getMonthXfsj replaces the whole list.
	 */
	private ArrayList<MonthTask> monthTasks;

	private static final int REQUEST_DETAIL = 4;
	/**
	 * Record chosen by the last matching scan; it carries data across the detail, photo and commit
	 * steps, which all read or fill it.
	 */
	private XfsjBean tempMonthXfsj;
	/**
	 * Created only in the non-evaluation branch of initData, the only mode in which the scan bar
	 * is shown.
	 */
	private XfsjDaoImpl xfsjDao;
	/**
	 * Evaluation month as yyyy-MM text, used only to build the header.
	 */
	private String monthStr;
	/**
	 * True when the screen opens with FROM_XFPG; it makes the screen show only the lists passed
	 * in, and it is forwarded to the detail screen.
	 */
	private boolean from_xfpg;
	private static final int REQUEST_ONE_DETAIL = 5;

	/**
	 * Evaluation records for task types 3, 4, 5 and 8; each list is handed to the detail screen
	 * for the row of the same type.
	 */
	private ArrayList<XfsjBean> type3;
	private ArrayList<XfsjBean> type4;
	private ArrayList<XfsjBean> type5;
	private ArrayList<XfsjBean> type8;

	/**
	 * Set by refreshMonthView when every task is finished; tv_start then shows a toast instead of
	 * opening the scanner.
	 */
	private boolean MONTH_TODAY_FINISH = false;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_xfxg_month_main);
		ButterKnife.bind(this);
		// A stored permission of "4" gets the patrol-management title; any other value gets the
		// everyday-watch string.
		if(!TextUtils.isEmpty(wghmidSpUtil.getUserPermission()) && "4".equals(wghmidSpUtil.getUserPermission())){
			titleView.setTitleName("巡更管理");
		}else{
			titleView.setTitleName(R.string.everyday_watch);
		}
		titleView.setLeft1Show(true);
		titleView.setLeft1(R.drawable.selector_btn_back);
		titleView.setTvRight1Show(true);
		titleView.setTvRight1("月项\n说明");
		titleView.setTvRight1Size(13.0F);
		// The back arrow reports RESULT_OK to the caller before closing.
		titleView.setLeft1Listener(v -> {
			setResult(RESULT_OK);
			finish();
		});
		titleView.setTvRight1ClickListener(v -> {
			Intent intent = new Intent(mContext, ActivityPageInfo.class);
			intent.putExtra("WEB_URL", "http://static.vendor.example/web_page/xgsm_m.html");
			intent.putExtra("TITLE", "月项说明");
			startActivity(intent);
		});
		iv_finish.setVisibility(View.GONE);
		// Once all tasks are finished, the scanner is not opened; otherwise its result comes back
		// to onActivityResult under REQUEST_ERQCODE_MONTH.
		tv_start.setOnClickListener(v -> {
			if(MONTH_TODAY_FINISH){
				ToastAlone.show("本月任务已完成");
			}else{
				Intent intent = new Intent();
				intent.setClass(mContext, ErCodeScanActivity.class);
				intent.putExtra("hintText", getResources().getString(R.string.xfxg_ercodehint));
				startActivityForResult(intent, REQUEST_ERQCODE_MONTH);
			}
		});
	}

	@Override
	protected void initData() {
		// The caller must supply the task list as a parcelable list under "monthTasks";
		// refreshMonthView at the end of this method draws it.
		monthTasks = getIntent().getParcelableArrayListExtra("monthTasks");
		LogUtil.e(TAG, "monthtasks===" + monthTasks.toString());
		from_xfpg = getIntent().getBooleanExtra("FROM_XFPG", false);
		// Evaluation mode reads the month and the per-type record lists from the intent; normal
		// mode shows the current month and creates the DAO that scans search.
		if (from_xfpg) {
			monthStr = getIntent().getStringExtra("monthStr");
			type3 = getIntent().getParcelableArrayListExtra("type3");
			type4 = getIntent().getParcelableArrayListExtra("type4");
			type5 = getIntent().getParcelableArrayListExtra("type5");
			type8 = getIntent().getParcelableArrayListExtra("type8");
			LogUtil.i(TAG, "月项主界面接受评估传递的消防数据type3=" + type3);
			LogUtil.i(TAG, "月项主界面接受评估传递的消防数据type4=" + type4);
			LogUtil.i(TAG, "月项主界面接受评估传递的消防数据type5=" + type5);
			LogUtil.i(TAG, "月项主界面接受评估传递的消防数据type8=" + type8);
			// Parses the yyyy-MM month and reformats it into the year-month header pattern.
			tv_time.setText(DateUtil.date2Str(DateUtil.str2Date(monthStr, "yyyy-MM"), "yyyy年MM月") + " 本月任务");
		} else {
			xfsjDao = new XfsjDaoImpl();
			tv_time.setText(DateUtil.date2Str(new Date(), "yyyy年MM月") + " 本月任务");
		}
		if ("4".equalsIgnoreCase(permission)) {// 单位领导 只能看
			ll_bottom.setVisibility(View.VISIBLE);
			rl_bottom.setVisibility(View.GONE);
		}else{
			rl_bottom.setVisibility(View.VISIBLE);
			ll_bottom.setVisibility(View.GONE);
		}

		// Runs after the permission branch, so it overrides the scan bar visibility set there
		// while leaving the leader bar as that branch set it.
		if (from_xfpg) {// 评估界面 不能跳去扫ercode
			rl_bottom.setVisibility(View.GONE);
		}

		refreshMonthView();
	}

	@Override
	protected void setListener() {
		// Replaces the single button with the three contact options.
		btn_one_press.setOnClickListener(v -> {
			btn_one_press.setVisibility(View.GONE);
			tv_weixin.setVisibility(View.VISIBLE);
			tv_message.setVisibility(View.VISIBLE);
			tv_telephone.setVisibility(View.VISIBLE);
		});

		tv_weixin.setOnClickListener(v -> {
			Intent intent = new Intent(mContext, ActivityXfxgCbInfo.class);
			intent.putExtra("FLAG_INFO", "weixin");
			startActivity(intent);
		});

		// The message screen needs the administrator phone; when none is stored, getGlrPhone
		// fetches it and opens the screen from its callback.
		tv_message.setOnClickListener(v -> {
			Intent intent = new Intent(mContext, ActivityXfxgCbInfo.class);
			if ("".equals(wghmidSpUtil.getGLyPhone())) {
				getGlrPhone(true, intent);
			} else {
				intent.putExtra("GLY_PHONE", wghmidSpUtil.getGLyPhone());
				intent.putExtra("FLAG_INFO", "message");
				startActivity(intent);
			}
		});

		// The dialer is prefilled with the administrator number, or getGlrPhone fetches that
		// number and dials from its callback; resolveActivity skips the dial when no app can
		// handle it.
		tv_telephone.setOnClickListener(v -> {
			Intent intent = new Intent(Intent.ACTION_DIAL);
			// 调系统拨号调用下面的
			if ("".equals(wghmidSpUtil.getGLyPhone())) {
				getGlrPhone(false, intent);
			} else {
				intent.setData(Uri.parse("tel:" + wghmidSpUtil.getGLyPhone()));
				if (intent.resolveActivity(getPackageManager()) != null) {
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Posts the user, area, grid and job ids to fetch the employee list, takes the first employee
	 * with permissionId "5" as the administrator, and continues the action with that phone: a
	 * message screen when toIntoMes is true, the dialer when it is false. A second request with
	 * the same params fetches the company base info and stores its create time for the current
	 * job.
	 */
	private void getGlrPhone(final boolean toIntoMes, final Intent intent) {
		Map<String, String> params = new HashMap<>();
		params.put("userId", spUtil.getUserId());
		params.put("wgArea", "" + wghmidSpUtil.getUserArea());
		params.put("wgId", "" + wghmidSpUtil.getUserWghId());
		params.put("jobId", "" + wghmidSpUtil.getUserJobId());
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
				// A failed request still continues the action, with a blank phone that the user
				// can fill in.
				if (toIntoMes) {
					intent.putExtra("GLY_PHONE", " ");
					intent.putExtra("FLAG_INFO", "message");
					startActivity(intent);
				} else {
					intent.setData(Uri.parse("tel: "));
					if (intent.resolveActivity(getPackageManager()) != null) {
						startActivity(intent);
					}
				}
			}

			@Override
			public void onResponse(String response) {
				Logger.json(response);
				if (!TextUtils.isEmpty(response)) {
					Gson gson = new Gson();
					BaseDataBean<EmployeeBeansData> result = null;
					final Type cvbType = new TypeToken<BaseDataBean<EmployeeBeansData>>() {
					}.getType();
					try {
						result = gson.fromJson(response, cvbType);
					} catch (JsonSyntaxException e1) {
						e1.printStackTrace();
					}
					// A missing, unparsable or "0" result ends here, so neither the message screen
					// nor the dialer is opened.
					if (result == null || "0".equals(result.getResult())) return;
					if ("1".equals(result.getResult())) {
						EmployeeBeansData data = result.getData();
						if (data != null) {
							ArrayList<EmployeeBean> emBeans = data.getList();
							// 筛选出管理员
							int size = emBeans.size();
							ArrayList<EmployeeBean> glrBeans = new ArrayList<>();
							for (int i = 0; i < size; i++) {
								EmployeeBean employeeBean = emBeans.get(i);
								String permissionId = employeeBean.getPermissionId();
								if ("5".equals(permissionId)) {
									glrBeans.add(employeeBean);
								}
							}
							// Only the first administrator found is used, and an empty phone is
							// handled the same as having no administrator.
							if (glrBeans.size() != 0 && !"".equals(glrBeans.get(0).getPhone())) {
								if (toIntoMes) {
									intent.putExtra("GLY_PHONE", glrBeans.get(0).getPhone());
									intent.putExtra("FLAG_INFO", "message");
									startActivity(intent);
								} else {
									intent.setData(Uri.parse("tel:" + glrBeans.get(0).getPhone()));
									if (intent.resolveActivity(getPackageManager()) != null) {
										startActivity(intent);
									}
								}
							} else {
								// Same fallback as a failed request: a blank phone for the message
								// screen, an empty tel: URI for the dialer.
								ToastAlone.show("还没有添加管理员");
								if (toIntoMes) {
									intent.putExtra("GLY_PHONE", " ");
									intent.putExtra("FLAG_INFO", "message");
									startActivity(intent);
								} else {
									intent.setData(Uri.parse("tel: "));
									if (intent.resolveActivity(getPackageManager()) != null) {
										startActivity(intent);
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
				// Both requests share dialogUtil, and each one dismisses the progress dialog when
				// it ends.
				dialogUtil.dismissProgressDialog();
			}
		});
		// 获取基本信息
		OkHttpUtils.post()
				.url(UrlUtil.getDianpuBaseInfoUrl())
				.params(params)
				.build()
				.execute(new StringCallback() {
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
							final Type cvbType = new TypeToken<BaseDataBean<CompanyInfo>>() {
							}.getType();
							try {
								result = gson.fromJson(response, cvbType);
							} catch (JsonSyntaxException e1) {
								e1.printStackTrace();
							}
							// On success, stores the company create time keyed by the current job
							// id; on a "0" or unparsable response, it only logs the message.
							if (result != null && !"0".equals(result.getResult())) {
								Company company = result.getData().getList();
								wghmidSpUtil.setJobCreateTime(wghmidSpUtil.getUserJobId(), company.getCreatetime());
							} else {
								LogUtil.e("获取基本信息失败：" + (result == null ? "" : result.getMessage()));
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

	@Override
	public void onBackPressed() {
		// The first back press collapses an expanded contact bar; a press with the bar already
		// collapsed closes the screen.
		if (btn_one_press.getVisibility() == View.GONE) {
			btn_one_press.setVisibility(View.VISIBLE);
			tv_weixin.setVisibility(View.GONE);
			tv_message.setVisibility(View.GONE);
			tv_telephone.setVisibility(View.GONE);
		} else {
			finish();
		}
	}

	/**
	 * 刷新UI 按每种类型 展开
	 */
	private void refreshMonthView() {
		// Clears the old rows first because openMonthItem only appends.
		ll_list.removeAllViews();
		iv_finish.setVisibility(View.GONE);

		int finishCount = 0;// 完成的条数
		boolean hasFinished = false; // 本月是否有已完成或部分完成的任务
		for (int i = 0; i < monthTasks.size(); i++) {
			if (monthTasks.get(i).finish == 1) {// 已完成
				finishCount = finishCount + 1;
				hasFinished = true;
			} else if (monthTasks.get(i).finish == 2) {// 处理后未完成
				hasFinished = true;
			}
		}
		// No tasks shows "no data". All tasks finished shows "done" and blocks rescanning. Any
		// other mix shows "not finished" in evaluation mode and "in progress" in normal mode,
		// whether or not some tasks are finished. Example: three tasks with finish values 1, 1 and
		// 2 give finishCount 2, which is not 3, so normal mode shows "in progress".
		if (monthTasks.size() == 0) {
			tv_status.setTextColor(getResources().getColor(R.color.zs119_textcolor_gray_more));
			tv_status.setText(" 无数据");
		} else {
			// Reset on each redraw, so a reloaded list that has unfinished tasks enables scanning
			// again.
			MONTH_TODAY_FINISH = false;
			if (finishCount == monthTasks.size()) {
				tv_status.setTextColor(getResources().getColor(R.color.zs119_textcolor_blue));
				tv_status.setText(" 已完成");
				MONTH_TODAY_FINISH = true;
			} else if (hasFinished) {
				if (from_xfpg) {
					tv_status.setTextColor(getResources().getColor(R.color.zs119_textcolor_orange));
					tv_status.setText(" 未完成");
				} else {
					tv_status.setTextColor(getResources().getColor(R.color.zs119_textcolor_yellow));
					tv_status.setText(" 进行中");
				}
			} else {
				if (from_xfpg) {
					tv_status.setTextColor(getResources().getColor(R.color.zs119_textcolor_orange));
					tv_status.setText(" 未完成");
				} else {
					tv_status.setTextColor(getResources().getColor(R.color.zs119_textcolor_yellow));
					tv_status.setText(" 进行中");
				}
			}
		}
		openMonthItem();
	}

	/**
	 * Inflates one row per task showing its name, a finished/total count and an anomaly icon; rows
	 * whose count is 0 are built but never added to the list.
	 */
	private void openMonthItem() {
		LogUtil.i(TAG, "展开月项，添加子条目");
		int finishCount = 0;// 完成的条数
		for (int i = 0; i < monthTasks.size(); i++) {
			final MonthTask task = monthTasks.get(i);
			if (task.finish == 1) {
				finishCount++;
			}
			View inflateView = LayoutInflater.from(mContext).inflate(
					R.layout.activity_xfxg_item_child, null);
			TextView tv_name = (TextView) inflateView.findViewById(R.id.tv_name);
			RelativeLayout rl_item = (RelativeLayout) inflateView.findViewById(R.id.rl_item);
			TextView tv_finish_state = (TextView) inflateView.findViewById(R.id.tv_finish_state);
			ImageView iv_ex_state = (ImageView) inflateView.findViewById(R.id.iv_ex_state);

			tv_name.setText(task.name);
			// Example: 2 of 5 points finished shows "2/5" in orange; 5 or more of 5 shows the
			// count in blue.
			String tempString = task.finishCount + "/" + task.count;
			tv_finish_state.setText(tempString);
			iv_ex_state.setVisibility(View.GONE);
			if (task.finishCount >= task.count) {
				tv_finish_state.setTextColor(getResources().getColor(R.color.zs119_textcolor_blue));
			} else {
				tv_finish_state.setTextColor(getResources().getColor(R.color.zs119_textcolor_orange));
			}
			// Values of the current exinfo other than 0 and 1 leave the icon hidden, as set above.
			if (task.getCurrentExinfo() == 0) {// 有异常
				iv_ex_state.setVisibility(View.VISIBLE);
			} else if (task.getCurrentExinfo() == 1) {// 全正常
				iv_ex_state.setVisibility(View.GONE);
			}
			if (task.count != 0) {// 个数不为0 才添加到列表
				ll_list.addView(inflateView);
				rl_item.setClickable(true);
				// Opens the month detail for this row's type. In evaluation mode the matching
				// passed-in list goes with it, and types other than 3, 4, 5 and 8 send none. The
				// result returns as REQUEST_DETAIL.
				rl_item.setOnClickListener(view -> {
					Intent intent = new Intent(mContext, ActivityXfxgMonthDetail.class);
					intent.putExtra("typeId", task.type);
					intent.putExtra("FROM_XFPG", from_xfpg);
					if (from_xfpg) {
						switch (task.getType()) {
							case 3:
								intent.putParcelableArrayListExtra("xfsjList", type3);
								LogUtil.i(TAG, "评估传递type3=" + type3);
								break;
							case 4:
								intent.putParcelableArrayListExtra("xfsjList", type4);
								LogUtil.i(TAG, "评估传递type4=" + type4);
								break;

							case 5:
								intent.putParcelableArrayListExtra("xfsjList", type5);
								LogUtil.i(TAG, "评估传递type5=" + type5);
								break;

							case 8:
								intent.putParcelableArrayListExtra("xfsjList", type8);
								LogUtil.i(TAG, "评估传递type8=" + type8);
								break;
						}
					}
					startActivityForResult(intent, REQUEST_DETAIL);
				});
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; a canceled screen leaves all state unchanged.
		switch (resultCode) {
			case RESULT_OK:
				switch (requestCode) {
					case REQUEST_ERQCODE_MONTH:
						// 得到扫描结果
						String qrcode_result_month = data.getStringExtra("result");
						boolean isMatch = false;
						if (TextUtils.isEmpty(qrcode_result_month)) {
							ToastAlone.show("二维码信息为空");
						} else {
							// Types in Constant.XFSJ_TEPY_WEEK mark records that this month-only
							// scan must refuse.
							List<Integer> weekTypes = new ArrayList<>();
							for (int weekType : Constant.XFSJ_TEPY_WEEK) {
								weekTypes.add(weekType);
							}
							// Walks all stored records in order and acts on the first record whose
							// QR code matches and whose type is not 7. An empty database produces
							// no message.
							List<XfsjBean> qr_xfsjs = xfsjDao.findAll();
							if (!qr_xfsjs.isEmpty()) {
								for (XfsjBean bean : qr_xfsjs) {
									String qrCode = bean.getQRCode();

									// Every stored type must be numeric text, because parseInt
									// runs on each record before its code is compared.
									int type = Integer.parseInt(bean.getType());

									if (qrcode_result_month.equals(qrCode)) {
										// 检查该条任务是否已完成
										if (weekTypes.contains(type)) {
											// A type 7 match is skipped, so a later record with
											// the same code can still match.
											if (type == 7) {
												LogUtil.v(TAG, "扫描的是灭火器...");
												// 继续查找其它点位
												continue;
											} else {
												ToastAlone.show("此快捷巡更只适用于月项");
												return;
											}
										} else if ("1".equals(bean.getIs_finish())) {
											ToastAlone.show("该点位巡更已完成");
											return;
										} else {
											// Keeps the record so that the later
											// REQUEST_ONE_DETAIL and photo results can fill it in.
											tempMonthXfsj = bean;
											Intent intent = new Intent(mContext, ActivityXfxgOneWatchDetail.class);
											intent.putExtra("XFSJ_TYPE", 2);
											intent.putExtra("XfsjBean", bean);
											intent.putExtra("finishStatus", 2);
											startActivityForResult(intent, REQUEST_ONE_DETAIL);
										}
										isMatch = true;
										break;
									}
								}
								if (!isMatch) {
									ToastAlone.show("二维码信息不匹配");
								}
							}
						}
						break;
					// Last step of the scan chain: attaches the photo paths, marks the record
					// finished, saves it locally and then uploads it.
					case REQUEST_TAKE_PHOTOS_MONTH:
						// 多拍处理
						ArrayList<String> listPath = data.getStringArrayListExtra("listPath");
						tempMonthXfsj.setUpload_pic(listPath);
						tempMonthXfsj.setIs_finish("1");// 1为完成状态
						tempMonthXfsj.setTask_name(tempMonthXfsj.getName());
						// 存库
						xfsjDao.updata(tempMonthXfsj);// 图片一起存了
						// 提交月项点位信息
						commitMonthTask(tempMonthXfsj);
						break;
					case REQUEST_DETAIL:
						// 任务详情返回，刷新数据
						if (!from_xfpg) {
							LogUtil.v(TAG, "任务详情返回后刷新数据");
							getMonthXfsj();
						}
						break;
					case REQUEST_ONE_DETAIL:
						String info = "";
						String status = "";
						// An empty status or info means the detail screen was left without input,
						// which stops the chain. A null intent still moves on to the photo step
						// with the record unchanged.
						if (data != null) {
							status = data.getStringExtra("status");
							info = data.getStringExtra("info");
							if (TextUtils.isEmpty(info) || TextUtils.isEmpty(status)) {
								LogUtil.e(TAG, "返回按钮，不作处理");
								return;
							}
							tempMonthXfsj.setStatus(status);
							tempMonthXfsj.setInfo(info);
						}
						// 跳转多拍
						Intent intent = new Intent();
						intent.setClass(mContext, TakeMorePhotoActivity.class);
						intent.putExtra("type", tempMonthXfsj.getType());
						startActivityForResult(intent, REQUEST_TAKE_PHOTOS_MONTH);
						break;

				}
				break;
			case RESULT_CANCELED:
				break;
		}
	}

	/*
	 * 提交月项点位信息
	 */
	private void commitMonthTask(final XfsjBean tempXfsj) {
		// Names each photo part "pic_" + record id + a 1-based index. Example: id 12 with two
		// photos gives pic_121 and pic_122.
		List<String> pics = tempXfsj.getUpload_pic();
		Map<String, File> files = new HashMap<>();
		for (int i = 0; i < pics.size(); i++) {
			String picPath = pics.get(i);
			File picFile = new File(picPath);
			files.put("pic_" + tempXfsj.getId() + (i + 1), picFile);
		}
		LogUtil.v(TAG, "提交月项巡更任务");
		// Sends the record's commit JSON together with the user, area, grid and job ids and the
		// current date.
		String merJson = tempXfsj.mergeJsonForCommit(1);
		Map<String, String> params = new HashMap<>();
		params.put("userId", spUtil.getUserId());
		params.put("wgArea", wghmidSpUtil.getUserArea());
		params.put("wgId", wghmidSpUtil.getUserWghId());
		params.put("jobId", wghmidSpUtil.getUserJobId());
		params.put("date", DateUtil.getCuDate());
		params.put("jsonStr", merJson);
		LogUtil.e(TAG, "merJson===" + merJson);
		NetHttpClient.doPostSurpot(mContext, UrlUtil.getCommitQRCode2(), params, files,
				new NetCallBack() {
					@Override
					public void onBefore() {
						dialogUtil.setDialogText("任务提交中...");
						dialogUtil.showProgressDialog();
					}

					@Override
					public void onError(String msg) {
						LogUtil.e(TAG, msg);
						// 点位信息提交失败，缓存到本地
						String merLocalJson = tempXfsj.mergeMonthCatchJson(1);
						CatchJsonUtil.saveCatch(wghmidSpUtil, merLocalJson, tempXfsj.getQRCode());
						LogUtil.v(TAG, "提交失败，缓存到本地:" + wghmidSpUtil.getXGCacheInfo());
						ToastAlone.show("巡更完成");
					}

					@Override
					public void onSecess(String response) {
						if (!TextUtils.isEmpty(response)) {
							JSONObject jsonObj = null;
							try {
								jsonObj = new JSONObject(response);
								Logger.json(response);
								int code = jsonObj.optInt("code");
								String msg = jsonObj.optString("msg");
								LogUtil.d(TAG, "msg:" + msg);
								ToastAlone.show(msg);

								// For code 804, the stored permission and job id are cleared and
								// the user is sent to IndexActivity; the cache check below still
								// runs.
								if (code == 804) {
									LogUtil.e(TAG, "804");
									wghmidSpUtil.setUserPermission("");
									wghmidSpUtil.setUserJobId("");
									dialogUtil.dismissProgressDialog();
									Intent intent = new Intent(mContext,
											IndexActivity.class);
									mContext.startActivity(intent);
									finish();
								}
								checkCatchInfo();// 完成后检查本地是否有本地信息需要提交
							} catch (JSONException e) {
								e.printStackTrace();
								ToastAlone.show("提交结果解析失败");
								checkCatchInfo();// 完成后检查本地是否有本地信息需要提交
							}
						}
					}

					@Override
					public void onAfter() {
						dialogUtil.dismissProgressDialog();
						getMonthXfsj();
					}
				});
	}

	/*
	 * 获取本月的任务
	 */
	private void getMonthXfsj() {
		// 生成列表数据
		monthTasks = new ArrayList<>();
		// Maps each month type to its display name by position, so the string array must be at
		// least as long as Constant.XFSJ_TEPY_MONTH and in the same order.
		Map<Integer, String> monthName = new HashMap<>();
		String[] types_month = getResources().getStringArray(R.array.qyxx_xfsj_types_month);
		// 取出对应type的名称
		for (int i = 0; i < Constant.XFSJ_TEPY_MONTH.length; i++) {
			int type = Constant.XFSJ_TEPY_MONTH[i];
			monthName.put(type, types_month[i]);
		}
		for (int type : Constant.XFSJ_TEPY_MONTH) {
			int finishNum = 0;
			// 根据type过滤
			List<XfsjBean> xfsjs = new XfsjDaoImpl().findByCondition("type = ? ",
					new String[] {type + ""}, null);
			LogUtil.i(TAG, "获取月项类型" + type + "的消防数据：" + xfsjs);
			// A type with no stored records gets no task row at all.
			if (xfsjs == null || xfsjs.isEmpty()) {
				continue;
			}
			MonthTask monthTask = new MonthTask();
			monthTask.name = monthName.get(type);
			monthTask.type = type;
			monthTask.count = xfsjs.size();
			// Starts as all normal; any comma-separated status part equal to "0" marks the task as
			// having an anomaly. Example: status "1,0,1" sets it to 0.
			monthTask.setCurrentExinfo(1);// 全正常
			for (int j = 0; j < monthTask.count; j++) {
				XfsjBean infoBean = xfsjs.get(j);
				String status = infoBean.getStatus();
				if (!TextUtils.isEmpty(status)) {
					String[] split = status.split(",");
					for (int k = 0; k < split.length; k++) {
						if ("0".equals(split[k])) {
							monthTask.setCurrentExinfo(0);
						}
					}
				}
				String qrCode = infoBean.getQRCode();
				String is_finish = infoBean.getIs_finish();
				// A point counts as finished only if it has a QR code and its is_finish is "1".
				if (!TextUtils.isEmpty(qrCode) && "1".equals(is_finish)) {
					finishNum = finishNum + 1;
				}
			}
			monthTask.finishCount = finishNum;
			// The three branches cover every finishNum from 0 to count. Example: 4 points with 1
			// finished give finish 2, and 4 points with 4 finished give finish 1.
			if (finishNum == 0) {
				monthTask.finish = 0;// 未完成
				monthTasks.add(monthTask);
			} else if (monthTask.count > finishNum) {
				monthTask.finish = 2;// 处理后未完成
				monthTasks.add(monthTask);
			} else if (monthTask.count == finishNum) {
				monthTask.finish = 1;
				monthTasks.add(monthTask);
			}
		}
		// Redraws from the rebuilt list, which also recomputes MONTH_TODAY_FINISH.
		refreshMonthView();
	}

	//完成后检查是否有缓存需要提交
	private void checkCatchInfo() {
		// Only when a cached entry exists does it call CompanyUtil.getXfsjAfterCommitCatch with
		// the user id; the success callback ignores its three results.
		String cacheInfo = wghmidSpUtil.getXGCacheInfo();
		if (!TextUtils.isEmpty(cacheInfo)) {
			CompanyUtil.getXfsjAfterCommitCatch(true, true, mContext, wghmidSpUtil, spUtil.getUserId(), true, null, new CompanyUtil.GetCompanyInfoListener() {

				@Override
				public void onSuccess(ArrayList<XfsjWeekFinish> weekFinishNetData, XfsjMonthFinish monthData, XfsjJiduFinish jiduData) {

				}
			});
		}
	}
}
