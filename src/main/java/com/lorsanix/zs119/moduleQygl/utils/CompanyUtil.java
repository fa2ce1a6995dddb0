/*
 * Fetches the user's shops from the server, picks a default shop and stores its fields in
 * WghSpUtil. It then uses those stored fields to upload cached patrol results with photos and to
 * fetch patrol task data, which can optionally replace the local XfsjDaoImpl table. The shop path
 * runs getCompleInfo, then setCompanyCatch, then setDefDianpuSp. The task path runs
 * getXfsjAfterCommitCatch, then the upload, then getXfsjData, then saveXfsj2DB. The task requests
 * send the area, wgh id and job id that setDefDianpuSp wrote, so the shop info must be loaded
 * first. Results reach the caller through the two onSuccess overloads of GetCompanyInfoListener.
 */
package com.lorsanix.zs119.moduleQygl.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.DateBase.impl.XfsjDaoImpl;
import com.lorsanix.zs119.activity.IndexActivity;
import com.lorsanix.zs119.bean.BaseDataBean;
import com.lorsanix.zs119.moduleQygl.bean.DianpuBsInfoBean;
import com.lorsanix.zs119.moduleQygl.bean.DianpuBsInfoList;
import com.lorsanix.zs119.moduleQygl.bean.XfsjBean;
import com.lorsanix.zs119.moduleXfxg.bean.XfsjJiduFinish;
import com.lorsanix.zs119.moduleXfxg.bean.XfsjListAll;
import com.lorsanix.zs119.moduleXfxg.bean.XfsjMonthFinish;
import com.lorsanix.zs119.moduleXfxg.bean.XfsjWeekFinish;
import com.lorsanix.zs119.moduleXfxg.utils.CatchJsonUtil;
import com.lorsanix.zs119.util.Constant;
import com.lorsanix.zs119.util.DateUtil;
import com.lorsanix.zs119.util.FileUtils;
import com.lorsanix.zs119.util.NetCallBack;
import com.lorsanix.zs119.util.NetHttpClient;
import com.lorsanix.zs119.util.ProgressDialogUtil;
import com.lorsanix.zs119.util.SharedPreferencesUtil;
import com.lorsanix.zs119.util.UrlUtil;
import com.lorsanix.zs119.util.WghSpUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static helpers. The state shared between calls lives in the WghSpUtil and
 * SharedPreferencesUtil instances passed in.
 */
public class CompanyUtil {

	private static final String TAG = "CompanyUtil";

	/**
	 * Posts the user id and a fixed wgArea to the my-info URL and passes tag to the request
	 * builder. The progress dialog is shown in onBefore and dismissed in onAfter. A parse failure
	 * or a result of "0" goes to listener.onError. A null data object or an empty shop list clears
	 * the wgh prefs and calls onSuccess(null, null). Any other list goes to setCompanyCatch. This
	 * method never calls listener.onBefore.
	 */
	public static void getCompleInfo(Object tag,
			final SharedPreferencesUtil spUtil, final WghSpUtil wghmidSpUtil,
			final ProgressDialogUtil dialogUtil,
			final GetCompanyInfoListener listener) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", spUtil.getUserId() + "");
		params.put("wgArea", "bj");
		LogUtil.v(TAG, "刷新店铺信息:" + UrlUtil.getMyInfoUrl() + "&userId="
				+ spUtil.getUserId() + "&wgArea=bj");

		OkHttpUtils.post().url(UrlUtil.getMyInfoUrl()).params(params).tag(tag).build()
				.execute(new StringCallback() {

					@Override
					public void onBefore(Request request) {
						super.onBefore(request);

						dialogUtil.setDialogText("获取企业信息中...");
						dialogUtil.showProgressDialog();
					}

					@Override
					public void onError(Call call, Exception e) {
						// The listener is told before the toast is shown. onAfter still follows,
						// so the dialog is dismissed.
						listener.onError(e);
						LogUtil.e(TAG, "获取企业信息失败:" + e.getMessage());
						ToastAlone.show("获取企业信息失败");

					}

					@Override
					public void onResponse(String response) {
						// For an empty body the listener gets neither onSuccess nor onError, only
						// onAfter.
						if (!TextUtils.isEmpty(response)) {
							LogUtil.v(TAG, "获取企业信息:" + response);

							BaseDataBean<DianpuBsInfoList> result = null;

							Gson gson = new Gson();
							Type cvbType = new TypeToken<BaseDataBean<DianpuBsInfoList>>() {
							}.getType();

							// A JsonSyntaxException leaves result null, so it is reported below as
							// the same server error as a "0" result.
							try {
								result = gson.fromJson(response, cvbType);
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}

							if (result == null
									|| "0".equals(result.getResult())) {
								listener.onError(new Exception("服务器错误"));
								return;
							}
							DianpuBsInfoList data = result.getData();
							if (data == null) {
								// The stored shop is cleared before onSuccess(null, null), so
								// later task requests send the cleared values.
								wghmidSpUtil.clearWgh();
								listener.onSuccess(null, null);
								return;
							}

							ArrayList<DianpuBsInfoBean> dianpuList = data
									.getList();

							if (dianpuList != null && dianpuList.size() > 0) {

								setCompanyCatch(wghmidSpUtil, dianpuList,
										listener);
							} else {
								wghmidSpUtil.clearWgh();
								listener.onSuccess(null, null);
							}

						}

					}

					@Override
					public void onAfter() {
						super.onAfter();
						// This runs after both onError and onResponse, so listener.onAfter comes
						// after the result callback.
						listener.onAfter();
						dialogUtil.dismissProgressDialog();
					}
				});

	}

	/**
	 * The default shop starts as the first entry. With two or more entries, the scan takes the
	 * first entry whose wgh_id parses to a positive number. If no positive wgh id is stored, any
	 * such entry wins. Otherwise its job id must also equal the stored job id. Example: stored id
	 * "7" and job "J2", with entries (wgh "0", J1), (wgh "3", J1), (wgh "5", J2). The first fails
	 * the wgh test, the second fails the job test, and the third is chosen. If nothing matches,
	 * the first entry stays the default even when its wgh_id is 0.
	 */
	private static void setCompanyCatch(WghSpUtil wghmidSpUtil,
			ArrayList<DianpuBsInfoBean> dianpuList,
			GetCompanyInfoListener listener) {

		DianpuBsInfoBean defDianpu = dianpuList.get(0);

		if (dianpuList.size() > 1) {

			int oldWgID = 0;

			try {
				// A stored id that is empty or not numeric leaves oldWgID at 0, so the first shop
				// with a positive wgh id is chosen.
				oldWgID = Integer.parseInt(wghmidSpUtil.getUserWghId());
			} catch (Exception e) {
				e.printStackTrace();
			}

			for (int i = 0; i < dianpuList.size(); i++) {
				try {
					// An entry whose wgh_id does not parse, or whose job id is null when compared,
					// throws. The catch skips that entry and the scan goes on.
					if (Integer.parseInt(dianpuList.get(i).getWgh_id()) > 0) {

						if (oldWgID <= 0) {
							defDianpu = dianpuList.get(i);
							break;
						} else if (dianpuList.get(i).getJob_id()
								.equals(wghmidSpUtil.getUserJobId())) {
							defDianpu = dianpuList.get(i);
							break;
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		LogUtil.v(TAG, "缓存默认店铺信息：" + defDianpu);
		// The prefs are written before the listener is called, so code in onSuccess already sees
		// the new default shop.
		setDefDianpuSp(wghmidSpUtil, defDianpu);

		listener.onSuccess(dianpuList, defDianpu);

	}

	/**
	 * Copies permission, QR code, job id, wgh id and area into the prefs. A null shop sets all
	 * five to empty strings, and these are the values the task requests send next.
	 */
	public static void setDefDianpuSp(WghSpUtil wghmidSpUtil,
			DianpuBsInfoBean dianpu) {
		if (dianpu != null) {
			wghmidSpUtil.setUserPermission(dianpu.getPermission_id());
			wghmidSpUtil.setWghQrCode(dianpu.getQRCode());
			wghmidSpUtil.setUserJobId(dianpu.getJob_id());
			wghmidSpUtil.setUserWghId(dianpu.getWgh_id());
			wghmidSpUtil.setUserArea(dianpu.getWgh_area());
		} else {

			wghmidSpUtil.setUserJobId("");
			wghmidSpUtil.setUserArea("");
			wghmidSpUtil.setUserWghId("");
			wghmidSpUtil.setUserPermission("");
			wghmidSpUtil.setWghQrCode("");

		}

	}

	/**
	 * 
	 * @param checkCatch
	 *            是否检查缓存
	 * @param justCheckCatch
	 *            只检查缓存，不进行数据刷新
	 */
	public static void getXfsjAfterCommitCatch(boolean checkCatch,
			boolean justCheckCatch, Context mContext,
			WghSpUtil wghmidSpUtil, String userId, boolean save2db,
			String date, final GetCompanyInfoListener listener) {

		// Without checkCatch the cache is ignored, and the fetch runs with save2db forced to false
		// whatever the caller passed.
		if (!checkCatch) {

			getXfsjData(mContext, wghmidSpUtil, userId, false, date, listener);

			LogUtil.e(TAG, "来自消防评估的信息");
		} else {

			// This value is only logged. getUploadCatch replaces it before the cache is used.
			String cacheInfo = wghmidSpUtil.getXGCacheInfo();

			LogUtil.e(TAG, "缓存信息 ：" + cacheInfo);

			Map<String, List<String>> picMap = new HashMap<String, List<String>>();
			List<XfsjBean> monthCatchList = new ArrayList<XfsjBean>();

			// The list and map start empty and are read after this call to build the uploaded
			// files. A true return only shows a toast; the upload still goes ahead.
			boolean picWasNotFund = CatchJsonUtil.checkMonthPic(wghmidSpUtil,
					monthCatchList, picMap);
			if (picWasNotFund) {
				ToastAlone.show("月巡更任务中的拍摄的照片有丢失，此项巡更将作废");
			}

			String cacheDate = wghmidSpUtil.getXGCacheDate();

			cacheInfo = CatchJsonUtil.getUploadCatch(wghmidSpUtil);

			// The cache is skipped only when it is empty and justCheckCatch is false. With
			// justCheckCatch set, the upload below runs even when the cache string is empty.
			if (TextUtils.isEmpty(cacheInfo) && !justCheckCatch) {

				getXfsjData(mContext, wghmidSpUtil, userId, save2db, date,
						listener);
			} else {

				LogUtil.e(TAG, cacheDate + "获取最终提交缓存的json ："
						+ cacheInfo);

				Map<String, File> files = new HashMap<String, File>();

				if (monthCatchList != null && monthCatchList.size() > 0) {

					for (XfsjBean xfsj : monthCatchList) {
						List<String> pics = picMap.get(xfsj.getId());

						LogUtil.i(TAG, "添加id为：" + xfsj.getId() + "的图片");
						for (int i = 0; i < pics.size(); i++) {
							String picPath = pics.get(i);
							LogUtil.i(TAG, "添加图片：" + picPath);
							File picFile = new File(picPath);
							// Keys are "pic_" followed by the bean id and a 1-based index, so the
							// second photo of id "12" is sent as "pic_122".
							files.put("pic_" + xfsj.getId() + (i + 1), picFile);
						}

					}

				}

				// The area, wgh id and job id come from the stored default shop. The date is the
				// cached date, not the date argument.
				Map<String, String> params = new HashMap<String, String>();
				params.put("userId", userId);
				params.put("wgArea", wghmidSpUtil.getUserArea());
				params.put("wgId", wghmidSpUtil.getUserWghId());
				params.put("jobId", wghmidSpUtil.getUserJobId());
				params.put("date", cacheDate);
				params.put("jsonStr", cacheInfo);
				SharedPreferencesUtil spUtil = SharedPreferencesUtil
						.getInstance(mContext);
				// Both abnormal strings are sent as they are stored, and a successful submit
				// resets them to "1" below.
				String weekExinfo = spUtil.getWeekExinfo();
				params.put("week_abnormal", weekExinfo);
				String monthExinfo = spUtil.getMonthExinfo();
				params.put("month_abnormal", monthExinfo);

				NetHttpClient.doPostSurpot(mContext,
						UrlUtil.getCommitQRCode2(), params, files, new NetCallBack() {

							@Override
							public void onBefore() {
								if (listener != null) {
									listener.onBefore();
								}
							}

							@Override
							public void onError(String msg) {
								// listener.onAfter is called here because this callback's own
								// onAfter is empty.
								LogUtil.e(TAG, "提交缓存失败:" + msg);
								ToastAlone.show("提交缓存失败：" + msg);
								if (listener != null) {
									listener.onError(new Exception("提交缓存失败"
											+ msg));
									listener.onAfter();
								}

							}

							@Override
							public void onSecess(String response) {
								LogUtil.d(TAG, "离线任务提交：" + response);

								if (!TextUtils.isEmpty(response)) {

									try {
										JSONObject jsonObj = new JSONObject(
												response);

										String result = jsonObj
												.optString("result");
										String msg = jsonObj.optString("msg");
										ToastAlone.show(msg);

										// Code 804 clears the stored permission and job id and
										// starts IndexActivity from mContext. Whatever the result,
										// processing then goes on to the result check.
										if (jsonObj.optInt("code") == 804) {
											LogUtil.e(TAG, "804");
											wghmidSpUtil.setUserPermission("");
											wghmidSpUtil.setUserJobId("");
											Intent intent = new Intent(
													mContext,
													IndexActivity.class);
											mContext.startActivity(intent);
										}

										// On success the cached date and info are cleared, the
										// month pictures are deleted and both abnormal flags are
										// reset to "1". Then the fresh data is fetched, unless
										// justCheckCatch is set. When fetching, the return skips
										// listener.onAfter below, so getXfsjData's own onAfter
										// reports completion.
										if ("1".equals(result)) {

											// 清除缓存
											wghmidSpUtil.setXGCacheDate("");
											wghmidSpUtil.setXGCacheInfo("");

											// The month photo folder is emptied only after the
											// server accepts the upload, so the files stay
											// available for a retry after a failure.
											FileUtils.delAllFile(Constant.WGH_PIC_MONTH);

											spUtil.setWeekExinfo("1");
											spUtil.setMonthExinfo("1");

											if (!justCheckCatch) {

												getXfsjData(mContext,
														wghmidSpUtil, userId,
														save2db, date, listener);
												return;
											}
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}

								}
								// Reached for an empty body, a JSON error, any result other than
								// "1", or a "1" with justCheckCatch set.
								listener.onAfter();

							}

							// Left empty; completion is reported from onError and onSecess
							// instead.
							@Override
							public void onAfter() {

							}
						});

			}
		}

	}

	/**
	 * 获取消防数据,并保存在本地数据库
	 */
	private static void getXfsjData(Context mContext,
			final WghSpUtil wghmidSpUtil, String userId, final boolean save2db,
			String date, final GetCompanyInfoListener listener) {

		LogUtil.v(TAG, "===================获取消防数据信息==================");
		LogUtil.v(TAG, "===================获取消防数据信息==================");
		LogUtil.v(TAG, "===================获取消防数据信息==================");

		// The request sends the stored shop fields. The date is added only when non-empty, so a
		// null or empty date sends no date parameter.
		Map<String, String> params = new HashMap<String, String>();
		params.put("wgArea", wghmidSpUtil.getUserArea());
		params.put("wgId", wghmidSpUtil.getUserWghId());
		params.put("jobId", wghmidSpUtil.getUserJobId());
		params.put("userId", userId + "");
		if (!TextUtils.isEmpty(date)) {
			params.put("date", date);
		}

		// The fetch sends no files, so null is passed for the file map.
		NetHttpClient.doPostSurpot(mContext, UrlUtil.getWeekXgHistory(), params,
				null, new NetCallBack() {

					@Override
					public void onBefore() {
						if (listener != null) {
							listener.onBefore();
						}
					}

					@Override
					public void onError(String msg) {
						LogUtil.e(TAG, "获取消防数据失败:" + msg);
						ToastAlone.show("获取消防数据失败");
						if (listener != null) {
							listener.onError(new Exception("获取消防数据失败" + msg));
						}

					}

					@Override
					public void onSecess(String response) {
						// An empty body triggers neither onSuccess nor onError.
						if (!TextUtils.isEmpty(response)) {

							BaseDataBean<XfsjListAll> result = null;
							Gson gson = new Gson();
							Type cvbType = new TypeToken<BaseDataBean<XfsjListAll>>() {
							}.getType();

							try {

								result = gson.fromJson(response, cvbType);

							} catch (JsonSyntaxException e) {
								e.printStackTrace();
								ToastAlone.show("解析消防数据失败");
							}

							// A missing week list counts as a failure. A missing month or jidu
							// section does not, and is passed on as null.
							if (result == null
									|| "0".equals(result.getResult())
									|| result.getData() == null
									|| result.getData().getWeekFinish() == null) {
								listener.onError(new Exception(response));
								ToastAlone.show("获取消防数据失败");
								return;
							}
							XfsjListAll xfsjAll = result.getData();

							ArrayList<XfsjWeekFinish> weekFinishNetData = xfsjAll
									.getWeekFinish();
							boolean removeLast = false;
							// The trailing week is checked only when at least two weeks are
							// returned. Its first date is compared, ignoring case, with a
							// yyyy-MM-dd date that DateUtil.getBeforDate derives from the current
							// date. On a match that week is dropped. For example, three weeks
							// whose last one starts on that date leave two. A single week is never
							// removed.
							if (weekFinishNetData.size() >= 2) {

								XfsjWeekFinish weekFinish = weekFinishNetData
										.get(weekFinishNetData.size() - 1);

								ArrayList<String> date = weekFinish.getDate();

								if (date != null && date.size() > 0) {
									String dateStr = date.get(0);

									String nextDate = DateUtil
											.getBeforDate(DateUtil.getCuDate(),
													5, -1, "yyyy-MM-dd");

									LogUtil.e(TAG, dateStr + " ：" + nextDate);

									if (nextDate.equalsIgnoreCase(dateStr)) {
										removeLast = true;
										LogUtil.e(TAG, weekFinishNetData.size()
												+ "移除掉最后一条未开始的数据：" + weekFinish);
									}

								}
							}

							if (removeLast) {
								// 移除掉最后一条
								weekFinishNetData.remove(weekFinishNetData
										.size() - 1);

								LogUtil.e(TAG, "移除掉最后一条后还剩："
										+ weekFinishNetData.size());

							}

							XfsjMonthFinish monthFinish = xfsjAll
									.getMonthFinish();
							XfsjJiduFinish jiduFinish = xfsjAll
									.getJiduFinish();

							// This saves the last remaining week, so it is taken after the removal
							// above. An empty week list saves no week rows.
							if (save2db) {
								saveXfsj2DB(wghmidSpUtil,
										weekFinishNetData.isEmpty() ? null : weekFinishNetData
												.get(weekFinishNetData.size() - 1),
										monthFinish, jiduFinish);
							}

							// The listener gets the week list after any removal, in the same order
							// the server sent it.
							if (listener != null) {
								listener.onSuccess(weekFinishNetData,
										monthFinish, jiduFinish);
							}

						}
					}

					@Override
					public void onAfter() {
						if (listener != null) {
							listener.onAfter();
						}
					}

				});

	}

	/**
	 * Replaces the whole local table with the latest response. Weeks supply types 1, 2, 6 and 7,
	 * the month supplies types 3, 4 and 5, and jidu supplies type 8. A null section or list adds
	 * nothing.
	 */
	private static void saveXfsj2DB(WghSpUtil wghmidSpUtil,
			XfsjWeekFinish weekFinish, XfsjMonthFinish monthFinish,
			XfsjJiduFinish jiduFinish) {

		XfsjDaoImpl xfsjDao = new XfsjDaoImpl();

		ArrayList<XfsjBean> type1 = null;
		ArrayList<XfsjBean> type2 = null;
		ArrayList<XfsjBean> type3 = null;
		ArrayList<XfsjBean> type4 = null;
		ArrayList<XfsjBean> type5 = null;
		ArrayList<XfsjBean> type6 = null;
		ArrayList<XfsjBean> type7 = null;
		ArrayList<XfsjBean> type8 = null;
		if (weekFinish != null) {
			type1 = weekFinish.getType1();
			type2 = weekFinish.getType2();
			type6 = weekFinish.getType6();
			type7 = weekFinish.getType7();
		}
		if (monthFinish != null) {
			type3 = monthFinish.getType3();
			type4 = monthFinish.getType4();
			type5 = monthFinish.getType5();
		}
		if (jiduFinish != null) {
			type8 = jiduFinish.getType8();
		}

		// All rows are deleted even when every section is null, which leaves the table empty.
		xfsjDao.deleteAll();

		if (type1 != null) {
			xfsjDao.insertAll(type1);
		}
		if (type2 != null) {
			xfsjDao.insertAll(type2);
		}
		if (type3 != null) {
			xfsjDao.insertAll(type3);
		}
		if (type4 != null) {
			xfsjDao.insertAll(type4);
		}
		if (type5 != null) {
			xfsjDao.insertAll(type5);
		}
		if (type6 != null) {
			xfsjDao.insertAll(type6);
		}

		if (type7 != null) {
			xfsjDao.insertAll(type7);
		}
		if (type8 != null) {
			xfsjDao.insertAll(type8);
		}

		// The rows are read back only to be logged.
		List<XfsjBean> list = xfsjDao.findAll();

		LogUtil.e(TAG, "本地最新消防数据：" + list);

	}

	/**
	 * Merges server beans into the table row by row, matching on id and type. Without a local
	 * match the bean is inserted. With one match, a local row whose is_finish equals today's
	 * DateUtil.getCuDate string is kept when the server's is_finish is "0". Otherwise the local
	 * row is deleted and the server bean inserted. Two or more matches are only logged and left
	 * unchanged. A null or empty list does nothing.
	 */
	private static void saveNewXfdata(XfsjDaoImpl xfsjDao,
			ArrayList<XfsjBean> list) {
		if (list != null && !list.isEmpty()) {

			String cuDate = DateUtil.getCuDate();

			for (XfsjBean bean : list) {

				// Both values are passed as strings for the two placeholders.
				ArrayList<XfsjBean> localList = xfsjDao
						.findByCondition("id=? and type =? ", new String[] { ""
								+ bean.getId(), "" + bean.getType() }, null);

				// 大于1条，代表本地数据库中出现了两条相同的数据，这是一个错误，不应该的，需要纠正；
				if (localList != null && !localList.isEmpty()) {
					if (localList.size() == 1) {
						XfsjBean local = localList.get(0);
						LogUtil.w(TAG, local.getType() + " "+local.getQRCode()+"本地数据库状态getIs_finish=："
								+ local.getIs_finish());

						// 本地数据的提交状态是处于当前日期的数据，需要判断本条数据 在服务器哪里的状态
						if (cuDate.equals(local.getIs_finish())) {

							// 本地已完成而服务器上未完成时，保留本地数据
							if ("0".equalsIgnoreCase(bean.getIs_finish())) {

								LogUtil.w(TAG, "本条消防数据本地已经缓存完成，但是服务器上未完成，不能覆盖");
							} else {
								LogUtil.w(TAG, "本条消防数据本地已经缓存完成，服务器上也完成，可以覆盖");

								// 删除本地的，再插入服务器的
								xfsjDao.delete(local.get_id());

								// The server bean is inserted as a new row after the delete, not
								// written over the old row.
								xfsjDao.insert(bean);
							}
						} else {

							// 本地数据的提交状态不是处于当前日期的数据，直接覆盖即可,接受服务器提交过的数据
							LogUtil.w(TAG, "本条消防数据本地未完成，直接覆盖");

							xfsjDao.delete(local.get_id());

							xfsjDao.insert(bean);
						}
					} else {
						// The duplicate rows are printed for diagnosis and left in the table.
						for (XfsjBean l : localList) {

							LogUtil.e(TAG, "bendi :" + l);
						}
						LogUtil.e(TAG, localList.size() + "本地数据库竟然有两条相同的消防数据id:"
								+ bean.getId() + "  type:" + bean.getType()
								+ " erQode:" + bean.getQRCode());
					}
				} else {
					LogUtil.v(TAG,
							"服务器上新增的消防数据id:" + bean.getId() + "  type:"
									+ bean.getType() + " erQode:"
									+ bean.getQRCode());
					// 本地数据库没有，直接增加
					xfsjDao.insert(bean);
				}

			}
		}
	}

	/**
	 * Every callback has an empty default, so a subclass overrides only what it needs. The shop
	 * overload of onSuccess can receive (null, null) when there are no shops. The task overload
	 * can receive null month or jidu data.
	 */
	public static abstract class GetCompanyInfoListener {

		public void onSuccess(ArrayList<DianpuBsInfoBean> dianpuList,
				DianpuBsInfoBean bsInfoBean) {
		}

		public void onSuccess(ArrayList<XfsjWeekFinish> weekFinishNetData,
				XfsjMonthFinish monthData, XfsjJiduFinish jiduData) {
		}

		public void onError(Exception e) {
		};

		public void onBefore()

		{
		}

		public void onAfter() {
		}

	}

}
