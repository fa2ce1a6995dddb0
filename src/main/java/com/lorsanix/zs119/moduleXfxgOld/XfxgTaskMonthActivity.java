/*
 * Shows the monthly patrol points of one type, lets the user scan a point's QR code, photograph it
 * and submit the result. initData reads typeId, looks up the title, icon and rules text, then
 * loads that type's points from the local database into the list and the two counters. A scanned
 * code is matched against the loaded points. A match not yet done today opens the photo screen,
 * and its result marks the point done, saves it locally and posts it with its photos. A failed
 * post is cached as JSON, and every finished request reloads the counters from the database.
 */
package com.lorsanix.zs119.moduleXfxgOld;

import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.DateBase.impl.XfsjDaoImpl;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.moduleQygl.bean.XfsjBean;
import com.lorsanix.zs119.moduleXfxg.TakeMorePhotoActivity;
import com.lorsanix.zs119.moduleXfxg.utils.CatchJsonUtil;
import com.lorsanix.zs119.util.Constant;
import com.lorsanix.zs119.util.DateUtil;
import com.lorsanix.zs119.util.DensityUtil;
import com.lorsanix.zs119.util.UrlUtil;
import com.lorsanix.zs119.view.TitleLayout;
import com.lorsanix.zs119.view.WghDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zxing.ErCodeScanActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class XfxgTaskMonthActivity extends ItotemBaseActivity {

	@BindView(R.id.titleView) TitleLayout titleView;
	@BindView(R.id.iv_titlebg) ImageView iv_titlebg;
	@BindView(R.id.tv_total) TextView tv_total;// 总数
	@BindView(R.id.tv_finish) TextView tv_finish;// 已巡查
	@BindView(R.id.tv_start) TextView tv_start;// 点击二维码按钮
	@BindView(R.id.listView) ListView listView;
	@BindView(R.id.struc_text) TextView struc_text;
	@BindView(R.id.lineLayout) RelativeLayout lineLayout;// 布局
	private String xfsjName;
	/**
	 * Rules text for the matched type, shown in the dialog opened by the right title button; stays
	 * null if typeId matched no monthly type.
	 */
	private String GUANLIGUIDING;
	private String ERCODE;// 二维码
	private int typeId;// 类型id
	/**
	 * Points of the current type; getLocalXgInfo replaces it on each call, and it stays null until
	 * initData runs with a positive typeId.
	 */
	private ArrayList<XfsjBean> xfsjList;
	/**
	 * The point whose QR code matched, held between the scan result and the photo result.
	 */
	private XfsjBean tempXfsj;
	private XgHistoryMonthAdapter adapter;
	/**
	 * A point counts as done only when its is_finish string equals this date, so a point finished
	 * on an earlier day shows as not done again.
	 */
	private String today;//今天的日期
	private int photoNum = 3;//照片数量
	private int photoSize;//显示的照片尺寸
	private int photoMargin = 10;//照片之间的间距
	private int ll_photos_height;
	private static final int REQUEST_ERCODE = 1;//扫二维码
	private static final int REQUEST_TAKE_PHOTOS = 2;//一键拍摄多图
	private int ivResId;

	@Override protected void initView() {
		setContentView(R.layout.xfxg_activity_task_detail);
		ButterKnife.bind(this);
		titleView.setTitleName(R.string.everyday_watch);
		titleView.setLeft1Show(true);
		titleView.setLeft1(R.drawable.selector_btn_back);
		titleView.setTvRight1Show(true);
		titleView.setTvRight1Size(13);
		titleView.setTvRight1("管理\n规定");
		titleView.setLeft1Listener(v -> {
			setResult(RESULT_OK);
			finish();
		});
		titleView.setTvRight1ClickListener(v -> {
			WghDialog dialog = new WghDialog(mContext, R.layout.dialog_xfxg_glgd);
			dialog.setShowView(R.id.tv_content);
			dialog.setShowText(GUANLIGUIDING);
			dialog.show();
		});
		ViewTreeObserver vto = listView.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override public void onGlobalLayout() {
			}
		});
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int screenWidth = displayMetrics.widthPixels;
		// Converted from dp to pixels in place; all later layout math treats photoMargin as
		// pixels.
		photoMargin = DensityUtil.dip2px(mContext, photoMargin);
		int parginLeft = (int) getResources().getDimension(R.dimen.margin_left);
		//计算图片的宽度和高度
		photoSize = (screenWidth - (parginLeft + 24) * 2 - photoMargin * (photoNum + 1)) / photoNum;
		// Row height is one photo plus the top and bottom margins; with the numbers above, 277+60
		// = 337.
		ll_photos_height = photoSize + photoMargin * 2;
		LogUtil.d(TAG, "屏幕宽度：" + screenWidth);
		LogUtil.d(TAG, "旁边间距：" + parginLeft);
		LogUtil.d(TAG, "photoSize:" + photoSize);
		LogUtil.d(TAG, "ll_photos_height：" + ll_photos_height);
		tv_start.setOnClickListener(v -> {//扫描二维码
			// Scanning is offered only once points of this type are loaded, so the scan result
			// always has something to match against.
			if (xfsjList != null && xfsjList.size() > 0) {
				Intent intent = new Intent();
				intent.setClass(mContext, ErCodeScanActivity.class);
				intent.putExtra("hintText", getResources().getString(R.string.xfxg_ercodehint));
				startActivityForResult(intent, REQUEST_ERCODE);

			} else {
				ToastAlone.show("此项任务没有数据");
			}
		});
	}

	@Override protected void initData() {
		// Defaults to -1 when the extra is missing; only a positive id sets up the screen.
		typeId = getIntent().getIntExtra("typeId", -1);
		if (typeId > 0) {
			initSomeConstant();
			titleView.setTitleName(xfsjName);
			iv_titlebg.setImageResource(ivResId);
			listView.setDividerHeight(DensityUtil.dip2px(mContext, 15));
			// The adapter must exist before getLocalXgInfo, which hands the loaded list to it.
			adapter = new XgHistoryMonthAdapter();
			listView.setAdapter(adapter);
			getLocalXgInfo();
		} else {
			ToastAlone.show("发生意外错误");
		}
	}

	private void initSomeConstant() {
		today = DateUtil.date2Str(new Date(), "yyyy-MM-dd");
		String[] names_month = getResources().getStringArray(R.array.qyxx_xfsj_types_month);
		int[] icon_month = {
				R.drawable.xfxg_type_detail_bg_yx_yjd,
				R.drawable.xfxg_type_detail_bg_yx_yyd,
				R.drawable.xfxg_type_detail_bg_mhq,
		};
		String[] guanliguiding = getResources().getStringArray(R.array.xfxg_glgd_month);
		// XFSJ_TEPY_MONTH, the two string arrays and icon_month are read at the same index, so
		// their orders must line up; with no match, name, icon and rules stay unset.
		for (int i = 0; i < Constant.XFSJ_TEPY_MONTH.length; i++) {
			if (typeId == Constant.XFSJ_TEPY_MONTH[i]) {
				xfsjName = names_month[i];
				ivResId = icon_month[i];
				GUANLIGUIDING = guanliguiding[i];
			}
		}
	}

	/**
	 * 从本地数据库获取巡更状态
	 */
	private void getLocalXgInfo() {
		LogUtil.v(TAG, "从本地数据库获取月项的巡更状态");
		int count = 0;
		int hasFinished = 0;
		// Loads every point whose type column equals typeId, passed as a string bind argument.
		xfsjList = new XfsjDaoImpl().findByCondition("type = ? ", new String[]{typeId + ""}, null);
		if (! xfsjList.isEmpty()) {
			int size = xfsjList .size();
			count += size;
			for (int j = 0; j < size; j++) {
				XfsjBean infoBean = xfsjList.get(j);
				String qrCode = infoBean.getQRCode();
				String is_finish = infoBean.getIs_finish();
				// Counts a point as inspected only if it has a QR code and was finished today;
				// e.g. 5 points with 2 done today show "总数：5" and "已巡查：2".
				if (! TextUtils.isEmpty(qrCode)) {
					if (today.equals(is_finish)){
						hasFinished ++;
					}
				}
			}
		}

		tv_total.setText("总数：" + count);
		tv_finish.setText("已巡查：" + hasFinished);
		adapter.setData(xfsjList);
	}




	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_ERCODE://扫描完成，显示此二维码的详细信息
					// The scan screen returns the decoded text under the "result" extra.
					ERCODE = data.getStringExtra("result");
					if (TextUtils.isEmpty(ERCODE)) {//二维码内容为空
						ToastAlone.show("二维码信息为空");
					} else {//二维码有内容
						boolean isMatch = false;
						// Stops at the first point with an equal code, so isMatch ends true after
						// a match; an empty list produces no toast at all.
						if (! xfsjList.isEmpty()) {
							for (XfsjBean bean : xfsjList) {
								String qrCode = bean.getQRCode();
								if (ERCODE.equals(qrCode)) {//二维码匹配上了
									isMatch = true;
									if (today.equals(bean.getIs_finish())){//此点位已经完成巡更
										ToastAlone.show("该点位巡更已完成");
									} else {//点位巡更没完成，首先进行巡更拍照
										// Kept for the photo result, which updates this same
										// object.
										tempXfsj = bean;
										Intent intent = new Intent();
										intent.setClass(mContext, TakeMorePhotoActivity.class);
										intent.putExtra("type", tempXfsj.getType());
										startActivityForResult(intent, REQUEST_TAKE_PHOTOS);
									}
									break;
								} else {
									isMatch = false;
								}
							}
							if (!isMatch) {
								ToastAlone.show("二维码信息不匹配");
							}
						}
					}
					break;
				case REQUEST_TAKE_PHOTOS://拍照完成
					ArrayList<String> listPath = data.getStringArrayListExtra("listPath");
					// tempXfsj is the same object held in xfsjList, so after these changes the
					// adapter shows the row as finished before any upload happens.
					tempXfsj.setUpload_pic(listPath);
					tempXfsj.setIs_finish(today);
					// The local record is saved as finished before the upload, so the point counts
					// as done even if the post fails.
					new XfsjDaoImpl().updata(tempXfsj);
					adapter.setData(xfsjList);
					commitMonthTask(tempXfsj);
					break;
			}
		}
	}


	/**
	 * Posts one finished point to the commit URL as a multipart form: user and area fields,
	 * today's date, the point's JSON, and each photo as a file part.
	 */
	private void commitMonthTask(XfsjBean tempXfsj) {
		List<String> pics = tempXfsj.getUpload_pic();
		//在线状态上传模拟json
		String merJson = tempXfsj.mergeJsonForCommit(1);
		//构建Parans
		Map<String, String> params = new HashMap<>();
		params.put("userId", spUtil.getUserId());
		params.put("wgArea", wghmidSpUtil.getUserArea());
		params.put("wgId", wghmidSpUtil.getUserWghId());
		params.put("jobId", wghmidSpUtil.getUserJobId());
		params.put("date", DateUtil.getCuDate());
		params.put("jsonStr", merJson);
		// This string only feeds the log line below; the request itself sends these values as form
		// fields.
		String url = UrlUtil.getCommitQRCode()
				+ "&userId=" + spUtil.getUserId()
				+ "&wgArea=" + wghmidSpUtil.getUserArea()
				+ "&wgId=" + wghmidSpUtil.getUserWghId()
				+ "&jobId=" + wghmidSpUtil.getUserJobId()
				+ "&date=" + DateUtil.getCuDate()
				+ "&jsonStr=" + merJson;
		//图片逐张添加
		PostFormBuilder formBuilder = OkHttpUtils.post().url(UrlUtil.getCommitQRCode()).params(params);
		for (int i = 0; i < pics.size(); i++) {
			String picPath = pics.get(i);
			File picFile = new File(picPath);
			// Part name joins the point id and a 1-based index; e.g. id 7 gives "pic_71",
			// "pic_72".
			formBuilder.addFile("pic_" + tempXfsj.getId() + (i+1), picFile.getName(), picFile);
		}
		LogUtil.v(TAG, "提交巡更任务：" + url);
		formBuilder.build().execute(new StringCallback() {
			@Override public void onBefore(Request request) {
				super.onBefore(request);
				dialogUtil.setDialogText("任务提交中...");
				dialogUtil.showProgressDialog();
			}

			@Override public void onError(Call call, Exception e) {
				e.printStackTrace();
				// On a failed post the point's JSON is cached under its QR code, and the user
				// still sees "巡更完成", because the record is already saved locally.
				String merLocalJson = tempXfsj.mergeMonthCatchJson(1);
				CatchJsonUtil.saveCatch(wghmidSpUtil, merLocalJson, tempXfsj.getQRCode());
				LogUtil.v(TAG, "提交失败，缓存到本地:" + wghmidSpUtil.getXGCacheInfo());
				ToastAlone.show("巡更完成");
			}

			@Override public void onResponse(String response) {
				Logger.json(response);
				if (! TextUtils.isEmpty(response)) {
					try {
						// Success is reported whenever the body parses as a JSON object; its
						// content is not checked.
						new JSONObject(response);
						Logger.json(response);
						ToastAlone.show("提交成功");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override public void onAfter() {
				super.onAfter();
				dialogUtil.dismissProgressDialog();
				// Runs after success or failure, re-reading counts and rows from the database.
				getLocalXgInfo();
			}
		});
	}

	@Override public void onBackPressed() {
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Builds one row per point: name, today's status and a strip of photo thumbnails.
	 */
	class XgHistoryMonthAdapter extends BaseAdapter {
		private List<XfsjBean> xfsjList;
		private LayoutInflater mInFlater = LayoutInflater.from(mContext);

		public XgHistoryMonthAdapter() {
		}

		/**
		 * Copies the given items into the adapter's own list; a null list is ignored and the
		 * previous rows stay.
		 */
		public void setData(List<XfsjBean> list) {
			if (xfsjList == null) {
				xfsjList = new ArrayList<>();
			}
			if (list != null) {
				xfsjList.clear();
				xfsjList.addAll(list);
				notifyDataSetChanged();
			}
		}

		@Override public int getCount() {
			return xfsjList == null ? 0 : xfsjList.size();
		}

		@Override public Object getItem(int position) {
			return xfsjList == null ? null : xfsjList.get(position);
		}

		@Override public long getItemId(int position) {
			return 0;
		}

		@Override public View getView(int position, View convertView, ViewGroup parent) {
			XfsjBean xfsj = xfsjList.get(position);
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInFlater.inflate(R.layout.xfxg_activity_task_item_month, null);
				viewHolder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
				viewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
				viewHolder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
				viewHolder.ll_pics = (LinearLayout) convertView.findViewById(R.id.ll_pics);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv_position.setText("位置：" + xfsj.getName());
			if (today.equals(xfsj.getIs_finish())) {
				viewHolder.tv_status.setText("状态：已完成");
				viewHolder.iv_status.setImageResource(R.drawable.xfxg_icon_status_finish);
			} else {
				viewHolder.tv_status.setText("状态：未完成");
				viewHolder.iv_status.setImageResource(R.drawable.xfxg_icon_status_unfinish);
			}
			//照片显示
			ViewGroup.LayoutParams params = viewHolder.ll_pics.getLayoutParams();
			params.height = ll_photos_height;
			// Rows are recycled, so old thumbnails are removed before this point's photos are
			// added.
			viewHolder.ll_pics.removeAllViews();
			viewHolder.ll_pics.setLayoutParams(params);
			List<String> pics = xfsj.getUpload_pic();
			if (pics != null) {
				for (int i = 0; i < pics.size(); i++) {
					String picUrl = pics.get(i);
					if (! TextUtils.isEmpty(picUrl)) {
						ImageView imageView = new ImageView(mContext);
						LinearLayout.LayoutParams picparams = new LinearLayout.LayoutParams(photoSize, photoSize);
						picparams.topMargin = photoMargin;
						picparams.bottomMargin = photoMargin;
						// The first photo gets a full left margin, the last a full right one, and
						// inner edges get half, so neighbouring photos end up one margin apart; a
						// single photo takes the first branch.
						if (i == 0) {
							picparams.leftMargin = photoMargin;
							picparams.rightMargin = photoMargin /2;
						} else if (i == pics.size() -1){
							picparams.leftMargin = photoMargin /2;
							picparams.rightMargin = photoMargin;
						} else {
							picparams.leftMargin = photoMargin /2;
							picparams.rightMargin = photoMargin /2;
						}
						picparams.gravity = Gravity.CENTER;
						imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						imageView.setTag(picUrl);
						viewHolder.ll_pics.addView(imageView, picparams);
						if (picUrl.contains("http")) {
							ImageLoader.getInstance().displayImage(picUrl, imageView);
						} else {
							ImageLoader.getInstance().displayImage("file://" + picUrl, imageView);
						}
					}
				}
			}
			return convertView;
		}

		class ViewHolder {
			TextView tv_position;
			TextView tv_status;
			ImageView iv_status;
			LinearLayout ll_pics;
		}
	}
}
