/*
 * Shows one drill record passed in the launching intent and, depending on the permission code and
 * the record's status, either lets the user fill it in and upload it or lets them mark it with
 * status 3 or 2. initView binds the views; initData then reads the permission and bean, fills the
 * form through setInfo, and toggles visibility and editability in setIdentity. Photos returned by
 * QyxfpxPhotoActivity are copied into a local picture directory that the grid lists. On submit,
 * CompressFileTask shrinks each photo into an upload directory and collects it in picFiles, then
 * uploadBitFile posts the form fields with the files as pic1, pic2 and so on. A successful request
 * finishes the activity with a refresh flag, and both back controls delete the local picture
 * directories.
 */
package com.lorsanix.zs119.moduleQyxfpx;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.PublicUtil;
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.moduleQyxfpx.bean.YanLianList;
import com.lorsanix.zs119.util.Constant;
import com.lorsanix.zs119.util.DateUtil;
import com.lorsanix.zs119.util.FileUtils;
import com.lorsanix.zs119.util.ProgressDialogUtil;
import com.lorsanix.zs119.util.UrlUtil;
import com.lorsanix.zs119.view.TitleLayout;
import com.lorsanix.zs119.view.UpLoadindDialog;
import com.lorsanix.zs119.view.YypxGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：企业员工消防安全培训--》员工演练
 */
public class XfylYgYlActivity extends ItotemBaseActivity implements View.OnClickListener {
	private String TAG = "YgYlActivity";
	private TitleLayout titleLayout;
	private TextView tv_gly_upload;
	private LinearLayout ll_btn_zrr;//负责人确认消防演练
	private TextView tv_hege, tv_buhege;
	private EditText et_jianshu;
	private YypxGridView pic_grid;
	private RelativeLayout rl_btn;
	private ImageView iv_x1, iv_x2, iv_x3, iv_x4;
	private String permission;
	private TextView star_txt_read, imgselec_txt;
	// 演练类型
	private String[] yl_types = "企业自行组织,物业组织,消防培训基地".split(",");
	private TextView et_time;
	/**
	 * Date chosen in the picker, with the month already 1-based; mPickYear stays 0 until a date is
	 * picked, and uploadBitFile uses that 0 to fall back to the record's stored time.
	 */
	private int mPickYear, mPickMonth, mPickDay;
	private Spinner spinner_type;
	/**
	 * 1-based type code sent as yl_type: the spinner index plus one, so the first entry of
	 * yl_types is code 1.
	 */
	private int mTempTypePosition = 0;
	/**
	 * Today's date from DateUtil, used only as the picker's starting date; mDeMonth is 1-based and
	 * is reduced by one when handed to the dialog.
	 */
	private int mDeYear;
	private int mDeMonth;
	private int mDeDay;
	private GridAdapter mGAdapter;
	private String ylNeirong;
	/**
	 * Compressed copies built by CompressFileTask on a background thread and read by
	 * uploadBitFile; the upload callbacks empty it so a retry does not send files twice.
	 */
	private ArrayList<File> picFiles = new ArrayList<>();
	private YanLianList.YanLian mYanlianBean;
	/**
	 * Non-null only when the bean carries stored picture URLs; it lifts the three-photo minimum in
	 * onClick.
	 */
	private String[] oldPics;
	DisplayImageOptions options;

	@Override
	protected void initView() {
		setContentView(R.layout.xfyl_ygyl_activity);
		iv_x1 = (ImageView) findViewById(R.id.iv_x1);
		iv_x2 = (ImageView) findViewById(R.id.iv_x2);
		iv_x3 = (ImageView) findViewById(R.id.iv_x3);
		iv_x4 = (ImageView) findViewById(R.id.iv_x4);
		et_time = (TextView) findViewById(R.id.et_time);
		et_jianshu = (EditText) findViewById(R.id.et_jianshu);
		spinner_type = (Spinner) findViewById(R.id.spinner_type);
		pic_grid = (YypxGridView) findViewById(R.id.pic_grid);
		rl_btn = (RelativeLayout) findViewById(R.id.rl_btn);
		tv_gly_upload = (TextView) findViewById(R.id.tv_gly_upload);
		ll_btn_zrr = (LinearLayout) findViewById(R.id.ll_btn_zrr);
		tv_hege = (TextView) findViewById(R.id.tv_hege);
		tv_buhege = (TextView) findViewById(R.id.tv_buhege);
		imgselec_txt = (TextView) findViewById(R.id.imgselec_txt);
		star_txt_read = (TextView) findViewById(R.id.star_txt_read);
		titleLayout = (TitleLayout) findViewById(R.id.titleLayout);
		titleLayout.setTitleName("员工演练");
		titleLayout.setLeft1Show(true);
		titleLayout.setLeft1(R.drawable.selector_btn_back);
	}

	/**
	 * Picks the title from the permission code and the bean's status; it reads mYanlianBean
	 * without a null check, so initData calls it after the bean is loaded.
	 */
	private void initTitle() {
		if (!TextUtils.isEmpty(permission)) {
			int perInt = Integer.parseInt(permission);
			if (perInt == 4) {
				//责任人
				if (mYanlianBean.getStatus() == 0) {
					//未填报
				} else if (mYanlianBean.getStatus() == 1) {
					//等待审核
					titleLayout.setTitleName("员工消防演练审核");
				} else {
					//审核通过或审核未通过
					titleLayout.setTitleName(mYanlianBean.getYl_name());
				}
			} else if (perInt == 5) {
				//管理员
				if (mYanlianBean.getStatus() == 0) {
					//未填报--->管理员填报
					titleLayout.setTitleName("消防演练信息填报");
				} else if (mYanlianBean.getStatus() == 2) {
					//审核未通过--->管理员填报
					titleLayout.setTitleName(mYanlianBean.getYl_name());
				} else {
					//审核通过或等待审核
					titleLayout.setTitleName(mYanlianBean.getYl_name());
				}
			} else if (perInt == 6 || perInt == 7) {
				//普通员工
				titleLayout.setTitleName(mYanlianBean.getYl_name());
			}
		} else {
			// Reached only when neither the intent nor the stored user permission supplied a
			// value.
			finish();
		}
	}

	@Override
	protected void initData() {
		permission = getIntent().getStringExtra("permission");
		LogUtil.v(TAG, "评估界面跳转过来，权限为" + permission);
		if (TextUtils.isEmpty(permission)) {
			permission = wghmidSpUtil.getUserPermission();
		}
		// Remote images are cached on disc; a missing URI, a failed load and the loading state all
		// show the same placeholder drawable.
		options = new DisplayImageOptions.Builder()
				.cacheOnDisc()
				.showImageForEmptyUri(R.drawable.imgbg)
				.showImageOnFail(R.drawable.imgbg)
				.showStubImage(R.drawable.imgbg)
				.build();
		imgselec_txt.setText(Html.fromHtml(getResources().getString(R.string.imgselect_hint_info)));
		mYanlianBean = (YanLianList.YanLian) getIntent().getSerializableExtra("bean");
		// The adapter exists before setInfo runs, because setInfo pushes the picture list into it.
		mGAdapter = new GridAdapter();
		pic_grid.setAdapter(mGAdapter);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_spinner_item, yl_types);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_type.setAdapter(adapter);

		// The helper's date string is split on '-' into year, month and day, so it must have
		// exactly that three-part numeric form or parseInt fails.
		String[] date_arr = DateUtil.getCuDate().split("-");
		mDeYear = Integer.parseInt(date_arr[0]);
		mDeMonth = Integer.parseInt(date_arr[1]);
		mDeDay = Integer.parseInt(date_arr[2]);

		// The order matters: title, then field values, then enabled states and visibility, all
		// driven by the same bean.
		initTitle();
		setInfo(mYanlianBean);
		//判断身份
		setIdentity();

	}

	/**
	 * Status 0 starts with an empty grid and leaves the form blank; any other status copies the
	 * stored time, type, text and comma-separated picture URLs into the views. A null bean also
	 * gets an empty grid.
	 */
	private void setInfo(YanLianList.YanLian bean) {
		if (bean != null) {
			LogUtil.v("cxm", "bean != null");
			if (bean.getStatus() == 0) {
				ArrayList<String> addrsList = new ArrayList<>();
				mGAdapter.updateData(addrsList);
			} else {
				//yl_time时间戳
				String yl_time = bean.getYl_time();
				if (!TextUtils.isEmpty(yl_time)) {
					String date = PublicUtil.TimeStamp2Date(yl_time, "yyyy年MM月dd日");
					et_time.setText(date);
				}
				//yl_type演练类型
				String yl_type = bean.getYl_type();
				if (!TextUtils.isEmpty(yl_type)) {
					int type = Integer.parseInt(yl_type);
					// The stored type is 1-based and the spinner is 0-based: type "2" selects
					// index 1, and the listener later turns that back into 2.
					spinner_type.setSelection(type - 1);
				}
				//yl_content简述
				String yl_content = bean.getYl_content();
				et_jianshu.setText(yl_content);

				//yl_pic
				String yl_pic = bean.getYl_pic();
				if (!TextUtils.isEmpty(yl_pic)) {
					// Each comma-separated entry becomes one grid cell; "a,b,c" gives three cells
					// loaded by URL.
					oldPics = yl_pic.split(",");
					ArrayList<String> addrsList = new ArrayList<>();
					for (int i = 0; i < oldPics.length; i++) {
						addrsList.add(oldPics[i]);
					}
					mGAdapter.updateData(addrsList);
				}
			}

		} else {
			LogUtil.v("cxm", "bean == null");
			ArrayList<String> addrsList = new ArrayList<>();
			mGAdapter.updateData(addrsList);

		}

	}

	/**
	 * Sets the editable state for each pairing of permission and status. Permission 4 can edit at
	 * status 0 and gets the two status buttons at status 1. Permission 5 can edit at status 0 or
	 * 2. Permissions 6 and 7 only read. Any other value leaves the layout defaults.
	 */
	private void setIdentity() {
		if (TextUtils.isEmpty(permission)) {
			finish();
		} else {
			int perInt = Integer.parseInt(permission);
			if (perInt == 4) {
				//责任人
				if (mYanlianBean != null) {

					if (mYanlianBean.getStatus() == 0) {
						//未填报
						LogUtil.v(TAG, "责任人，员工演练未填报状态");
						iv_x1.setVisibility(View.VISIBLE);
						iv_x2.setVisibility(View.VISIBLE);
						iv_x3.setVisibility(View.VISIBLE);
						iv_x4.setVisibility(View.VISIBLE);
						et_time.setEnabled(true);
						et_jianshu.setEnabled(true);
						spinner_type.setEnabled(true);
						rl_btn.setVisibility(View.VISIBLE);
						tv_gly_upload.setVisibility(View.VISIBLE);
						ll_btn_zrr.setVisibility(View.GONE);

					} else {
						iv_x1.setVisibility(View.GONE);
						iv_x2.setVisibility(View.GONE);
						iv_x3.setVisibility(View.GONE);
						iv_x4.setVisibility(View.GONE);
						star_txt_read.setVisibility(View.GONE);
						et_time.setEnabled(false);
						et_jianshu.setEnabled(false);
						spinner_type.setEnabled(false);

						if (mYanlianBean.getStatus() == 1) {
							//等待审核
							LogUtil.v(TAG, "责任人，员工演练等待审核");
							rl_btn.setVisibility(View.VISIBLE);
							tv_gly_upload.setVisibility(View.GONE);
							ll_btn_zrr.setVisibility(View.VISIBLE);
						} else if (mYanlianBean.getStatus() == 2) {
							//审核未通过
							LogUtil.v(TAG, "责任人，员工演练审核未通过");
							rl_btn.setVisibility(View.GONE);
							tv_gly_upload.setVisibility(View.GONE);
							ll_btn_zrr.setVisibility(View.GONE);
						} else if (mYanlianBean.getStatus() == 3) {
							//审核通过
							LogUtil.v(TAG, "责任人，员工演练审核通过");
							rl_btn.setVisibility(View.GONE);
							tv_gly_upload.setVisibility(View.GONE);
							ll_btn_zrr.setVisibility(View.GONE);
						}
					}

				}

			} else if (perInt == 5) {
				//管理员
				if (mYanlianBean != null) {

					// Status 2 is caught here, so the status-2 branch inside the else below never
					// runs for permission 5.
					if (mYanlianBean.getStatus() == 0 || mYanlianBean.getStatus() == 2) {
						//未填报或审核未通过--->管理员填报
						LogUtil.v(TAG, "管理员，员工演练填报信息");
						iv_x1.setVisibility(View.VISIBLE);
						iv_x2.setVisibility(View.VISIBLE);
						iv_x3.setVisibility(View.VISIBLE);
						iv_x4.setVisibility(View.VISIBLE);
						star_txt_read.setVisibility(View.VISIBLE);
						et_time.setEnabled(true);
						et_jianshu.setEnabled(true);
						spinner_type.setEnabled(true);
						rl_btn.setVisibility(View.VISIBLE);
						tv_gly_upload.setVisibility(View.VISIBLE);
						ll_btn_zrr.setVisibility(View.GONE);

					} else {
						iv_x1.setVisibility(View.GONE);
						iv_x2.setVisibility(View.GONE);
						iv_x3.setVisibility(View.GONE);
						iv_x4.setVisibility(View.GONE);
						star_txt_read.setVisibility(View.GONE);
						et_time.setEnabled(false);
						et_jianshu.setEnabled(false);
						spinner_type.setEnabled(false);

						if (mYanlianBean.getStatus() == 1) {
							//等待审核
							LogUtil.v(TAG, "管理员，员工演练审核中");
							rl_btn.setVisibility(View.GONE);
							tv_gly_upload.setVisibility(View.GONE);
							ll_btn_zrr.setVisibility(View.GONE);
						} else if (mYanlianBean.getStatus() == 2) {
							//审核未通过
							LogUtil.v(TAG, "管理员，员工演练审核不通过");
							rl_btn.setVisibility(View.GONE);
							tv_gly_upload.setVisibility(View.GONE);
							ll_btn_zrr.setVisibility(View.GONE);
						} else if (mYanlianBean.getStatus() == 3) {
							//审核通过
							LogUtil.v(TAG, "管理员，员工演练审核通过");
							rl_btn.setVisibility(View.GONE);
							tv_gly_upload.setVisibility(View.GONE);
							ll_btn_zrr.setVisibility(View.GONE);
						}
					}

				}

			} else if (perInt == 6 || perInt == 7) {
				//普通员工
				if (mYanlianBean != null) {
					// At status 0 nothing is changed, so the layout defaults apply for permissions
					// 6 and 7.
					if (mYanlianBean.getStatus() == 0) {
						//未填报时员工没有权限进入此界面
						LogUtil.v(TAG, "员工，员工演练未填报状态，不能进入此界面");

					} else {
						iv_x1.setVisibility(View.GONE);
						iv_x2.setVisibility(View.GONE);
						iv_x3.setVisibility(View.GONE);
						iv_x4.setVisibility(View.GONE);
						star_txt_read.setVisibility(View.GONE);
						et_time.setEnabled(false);
						et_jianshu.setEnabled(false);
						spinner_type.setEnabled(false);
						rl_btn.setVisibility(View.GONE);

					}
				}

			}

		}
	}

	@Override
	protected void setListener() {
		tv_gly_upload.setOnClickListener(this);
		tv_hege.setOnClickListener(this);
		tv_buhege.setOnClickListener(this);

		titleLayout.setLeft1Listener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				clearPic();
				finish();

			}
		});


		spinner_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				// Turns the 0-based index into the type code, so the three entries send 1, 2 and
				// 3.
				mTempTypePosition = position + 1;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		et_time.setOnClickListener(new View.OnClickListener() {
			@Override
			@SuppressLint("InlinedApi")
			public void onClick(View v) {
				// DatePickerDialog takes a 0-based month, hence mDeMonth - 1 here and monthOfYear
				// + 1 in the callback: picking the third month stores 3 and shows "3月".
				DatePickerDialog dialog = new DatePickerDialog(mContext, R.style.MyDialog,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

								mPickYear = year;
								mPickMonth = monthOfYear + 1;
								mPickDay = dayOfMonth;

								et_time.setText(year + "年" + (monthOfYear + 1)
										+ "月" + dayOfMonth + "日");
							}

						}, mDeYear, mDeMonth - 1, mDeDay);

				dialog.show();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_gly_upload:

				// Counts the photos currently in the local picture directory, the same directory
				// CompressFileTask later compresses.
				ArrayList<String> fileList = FileUtils.getFileList(new File(Constant.WGH_QYXFPX_PIC_DIR));
				ylNeirong = et_jianshu.getEditableText().toString();
				String tem_time = et_time.getText().toString().trim();

				//选择时间
				if (TextUtils.isEmpty(tem_time)) {
					ToastAlone.show("请选择演练时间");
					return;
				}
				//演练内容不能为空
				if (TextUtils.isEmpty(ylNeirong)) {
					ToastAlone.show("请填写演练内容");
					return;
				}

				// With stored pictures, zero new photos is allowed; the upload then sends only the
				// form fields.
				if (oldPics == null) {
					//没有照片时，演练照片最少3张
					if (fileList.size() < 3) {
						ToastAlone.show("最少选择3张照片");
						return;
					}
				}

				submitData();

				break;
			case R.id.tv_hege:
				updateDrillStatus(3);
				break;
			case R.id.tv_buhege:
				updateDrillStatus(2);
				break;
		}

	}

	/**
	 * 更改演练状态
	 */
	private void updateDrillStatus(final int status) {
		// Posts the bean's ids with the new status; the progress dialog shows in onBefore and
		// closes in onAfter, so it closes on both success and error.
		final ProgressDialogUtil dialog = new ProgressDialogUtil(mContext);
		Map<String, String> params = new HashMap<String, String>();
		params.put("wgId", mYanlianBean.getWgh_id());
		params.put("wgArea", mYanlianBean.getWgh_area());
		params.put("jobId", mYanlianBean.getJob_id());
		params.put("id", mYanlianBean.getId());
		params.put("status", "" + status);

		OkHttpUtils.post().url(UrlUtil.UpdateDrillStatus()).params(params).build().execute(new StringCallback() {
			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
				dialog.showProgressDialog();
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
						JSONObject jObj = new JSONObject(response);
						int result = jObj.optInt("result");
						String msg = jObj.optString("msg");
						ToastAlone.show(msg);
						// Only result 1 closes the screen, with result code 1 and a refresh flag;
						// any other result just shows the server's msg.
						if (result == 1) {
							Intent itent = new Intent();
							itent.putExtra("refresh", true);
							setResult(1, itent);
							finish();

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onAfter() {
				super.onAfter();
				dialog.dismissProgressDialog();
			}
		});
	}

	/**
	 * Checks the network before starting the compress task, so nothing is compressed while
	 * offline.
	 */
	private void submitData() {
		if (PublicUtil.isNetworkAvailable(mContext)) {
			UpLoadindDialog uploadDialog = new UpLoadindDialog(mContext);
			new CompressFileTask(uploadDialog).execute();
		} else {
			ToastAlone.show("无法连接网络");
		}
	}

	/**
	 * Sends status 1 with the form fields and attaches each compressed file as pic1..picN in
	 * picFiles order. The upload dialog is the same one CompressFileTask showed.
	 */
	private void uploadBitFile(final UpLoadindDialog uploadDialog) {
		Map<String, String> params = new HashMap<String, String>();
		String id = mYanlianBean.getId();
		params.put("id", id);
		params.put("wgId", mYanlianBean.getWgh_id());
		params.put("wgArea", mYanlianBean.getWgh_area());
		params.put("jobId", mYanlianBean.getJob_id());
		params.put("status", "1");//状态（0待上传 1待审核 2未通过 3已通过）
		params.put("yl_name", mYanlianBean.getYl_name());
		// If no date was picked this session, the stored timestamp is reformatted without zero
		// padding; otherwise the picked parts are joined with '-', e.g. year, 3 and 7 give
		// "<year>-3-7".
		params.put("yl_time", mPickYear == 0 ? PublicUtil.TimeStamp2Date(mYanlianBean.getYl_time(), "yyyy-M-d") : "" + mPickYear + '-' + mPickMonth + '-' + mPickDay);
		params.put("yl_type", "" + mTempTypePosition);
		params.put("yl_content", ylNeirong);

		PostFormBuilder formBuilder = OkHttpUtils.post().url(UrlUtil.UpdateDrillInfo()).params(params);
		for (int i = 0; i < picFiles.size(); i++) {
			File file = picFiles.get(i);
			formBuilder.addFile("pic" + (i + 1), file.getName(), file);
		}
		formBuilder.build().execute(new StringCallback() {

			public void onBefore(Request request) {
				super.onBefore(request);
				// CompressFileTask has normally shown the dialog already, so this only shows it if
				// it was closed, and never while the activity is finishing.
				if (!isFinishing() && !uploadDialog.isShowing()) {
					uploadDialog.show();
				}
			}

			@Override
			public void inProgress(float progress) {
				super.inProgress(progress);
				// The progress is a fraction and is truncated to a whole percent: 0.437 shows
				// "43%".
				uploadDialog.setUploadingText((int) (progress * 100) + "%");

			}

			@Override
			public void onError(Call call, Exception e) {
				ToastAlone.show("上传失败");
				// Clearing picFiles and the upload directory lets a retry recompress from the
				// picture directory without duplicate or stale files.
				picFiles.clear();
				if (!isFinishing() && uploadDialog.isShowing()) {
					uploadDialog.dismiss();
				}
				FileUtils.delAllFile(Constant.WGH_XFPX_UPLOAD_DIR);

			}

			@Override
			public void onResponse(String response) {
				if (!isFinishing() && uploadDialog.isShowing()) {
					uploadDialog.dismiss();
				}
				if (!TextUtils.isEmpty(response)) {
					LogUtil.i(TAG, "上传成功:" + response);
					picFiles.clear();
					String jsonResult = response;

					if (!TextUtils.isEmpty(jsonResult)) {

						try {
							JSONObject jOb = new JSONObject(jsonResult);
							int result = jOb.optInt("result");
							String msg = jOb.optString("msg");
							ToastAlone.show(msg);

							// On result 1 the local photo directories are wiped and the screen
							// closes with result code 2 and the refresh flag; other results keep
							// the photos so the user can retry.
							if (result == 1) {
								clearPic();
								Intent itent = new Intent();
								itent.putExtra("refresh", true);
								setResult(2, itent);
								finish();

							}

						} catch (JSONException e) {

							e.printStackTrace();
						}

					} else {
						ToastAlone.show("上传失败");
					}
				} else {
					picFiles.clear();
					ToastAlone.show("上传失败");
				}
			}

			@Override
			public void onAfter() {
				super.onAfter();
			}
		});
	}

	/**
	 * Empties the picture directory, its temp directory and the upload directory, so a later visit
	 * starts with no leftover photos.
	 */
	protected void clearPic() {
		FileUtils.delAllFile(Constant.WGH_QYXFPX_PIC_DIR);
		FileUtils.delAllFile(Constant.WGH_QYXFPX_PIC_TEMPDIR);
		FileUtils.delAllFile(Constant.WGH_XFPX_UPLOAD_DIR);
	}

	private static final int REQUEST_CODE = 11;

	/**
	 * Creates the base, picture and temp directories if needed and then opens QyxfpxPhotoActivity
	 * for REQUEST_CODE. It does nothing when FileUtils.checkSDCard fails.
	 */
	private void clickToPhoto() {
		String path = Constant.WGH_QYXFPX_PIC_DIR;

		List<String> list = new ArrayList<String>();
		if (FileUtils.checkSDCard(mContext)) {
			File wghFile = new File(Constant.WGH_DIR);
			if (!wghFile.exists() && !wghFile.isDirectory()) {
				wghFile.mkdir();
			}
			File file_dir = new File(path);
			if (!file_dir.exists() && !file_dir.isDirectory()) {
				file_dir.mkdirs();
			}

			File file_tempdir = new File(Constant.WGH_QYXFPX_PIC_TEMPDIR);
			if (!file_tempdir.exists() && !file_tempdir.isDirectory()) {
				file_tempdir.mkdirs();
			}
			int file_size = FileUtils.getlist(file_dir);
			LogUtil.v("cxm", "list.size():" + list.size() + "   file_size" + file_size);

			// list is always empty here, so the picture directory is cleared whenever getlist
			// reports a nonzero count, before the picker opens.
			if (list.size() != file_size) {
				FileUtils.delAllFile(path);
			}
			Intent intent = new Intent(mContext, QyxfpxPhotoActivity.class);
			startActivityForResult(intent, REQUEST_CODE);

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for REQUEST_CODE is handled; the paths under "pic_paths" are copied
		// into the picture directory.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
			if (null != data) {
				String picDir = Constant.WGH_QYXFPX_PIC_DIR;

				ArrayList<String> pic_filse = data.getStringArrayListExtra("pic_paths");
				if (!pic_filse.isEmpty()) {
					ArrayList<String> paths_copy = new ArrayList<String>();
					// Each branch copies with the same call; an exception thrown while copying a
					// single file is swallowed, and the grid refresh below still runs.
					if (pic_filse.size() > 1) {
						paths_copy.clear();
						FileUtils.copyFiletoFile(pic_filse, picDir, REQUEST_CODE);
					} else {
						File file_tem = new File(pic_filse.get(0));
						if (file_tem != null) {

							try {
								String name = file_tem.getParentFile().getAbsolutePath();
								if (!picDir.equals(name)) {
									paths_copy.clear();
									FileUtils.copyFiletoFile(pic_filse, picDir, REQUEST_CODE);
								} else {
									paths_copy.clear();
									FileUtils.copyFiletoFile(pic_filse, picDir, REQUEST_CODE);
								}
							} catch (Exception e) {

							}

						}
					}

					// The grid is rebuilt from the directory listing, not from the returned paths,
					// so it shows everything the directory holds after the copy. An empty
					// directory leaves the grid unchanged.
					ArrayList<String> fileList = FileUtils.getFileList(new File(picDir));
					if (!fileList.isEmpty()) {
						ArrayList<String> addrsList = new ArrayList<>();
						addrsList.addAll(fileList);
						mGAdapter.updateData(addrsList);
					}

				}
			}
		}

	}

	@Override
	public void onBackPressed() {
		// Deletes the local photos before closing, so the selection is not kept for the next
		// visit.
		clearPic();
		finish();
	}

	/**
	 * Backs the photo grid with a list of strings; entries starting with "http" are remote URLs,
	 * and others are local file paths.
	 */
	class GridAdapter extends BaseAdapter {

		private ArrayList<String> gdBeans = new ArrayList<String>();
		LayoutInflater inflater = LayoutInflater.from(mContext);

		public GridAdapter() {
		}

		/**
		 * A null list keeps the current entries but still refreshes the grid.
		 */
		public void updateData(ArrayList<String> beans) {
			LogUtil.v("cxm", "updateData");
			if (beans != null) {
				gdBeans.clear();
				gdBeans.addAll(beans);
			}
			this.notifyDataSetChanged();
		}

		/**
		 * Replaces the entries just like updateData rather than appending to them.
		 */
		public void addData(ArrayList<String> beans) {
			LogUtil.v("cxm", "addData");
			if (beans != null) {
				gdBeans.clear();
				gdBeans.addAll(beans);
			}
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// At status 0 one extra "add" cell follows the photos until nine are shown: four
			// photos give five cells, and nine give nine with no add cell. Other statuses show
			// only the photos, so no cell opens the picker.
			if (mYanlianBean.getStatus() == 0) {
				return gdBeans.size() == 9 ? 9 : gdBeans.size() + 1;
			} else {
				return gdBeans.size();
			}
		}

		@Override
		public String getItem(int position) {
			// Returns "" for an empty list and for the add-cell position equal to the list size.
			return gdBeans.isEmpty() ? "" : gdBeans.size() == position ? "" : gdBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.qyxfpx_grid_item, null);
			ImageView qyxfpx_img = (ImageView) view.findViewById(R.id.qyxfpx_img);
			String item = getItem(position);
			// The cell just past the last photo is the add button and opens the picker through
			// clickToPhoto.
			if (position == gdBeans.size()) {
				qyxfpx_img.setImageResource(R.drawable.wgh_tzgg_add_selector);
				qyxfpx_img.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						clickToPhoto();

					}
				});
			} else {
				if (item.startsWith("http")) {

					imageLoader.displayImage(item, qyxfpx_img, options);

				} else {

					imageLoader.displayImage("file://" + item, qyxfpx_img, options);
				}
			}

			return view;
		}

	}

	/**
	 * Reads only the size, decodes with a sample size, re-encodes through compressImage and writes
	 * the result with saveBitMaptoSdcard. It returns the new file, or null if writing fails.
	 */
	public File getimage(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only outWidth and outHeight are filled in; the flag is
		// cleared so the second decode builds a real bitmap.
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回bm为空
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 800f;
		float ww = 480f;
		int be = 1;
		// The sample size targets 480 px wide for landscape and 800 px tall for portrait,
		// truncated to an int. A 3000x2000 image gives 3000/480 = 6.25, so 6; the decoder then
		// uses a power of two at or below it. Square images are scaled against 800 like portrait
		// ones; small ones keep 1.
		if (w > h && w > ww) {
			be = (int) (newOpts.outWidth / ww);
		} else if (w <= h && h > hh) {
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;
		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		Bitmap bitmap1 = compressImage(bitmap);
		File bitFile = saveBitMaptoSdcard(bitmap1);
		return bitFile;
	}

	/**
	 * Encodes the bitmap as JPEG and keeps re-encoding until it is at most 500 KB, then decodes
	 * those bytes back into a bitmap.
	 */
	public Bitmap compressImage(Bitmap image) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100;
		// Sizes are in whole KB, so 500 KB plus under 1 KB still stops the loop. The first pass
		// re-encodes at 100 and each later pass lowers the quality by 10: 100, 100, 90, 80 and so
		// on.
		while (baos.toByteArray().length / 1024 > 500) {
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;
		}
		// The returned bitmap is decoded from the last JPEG bytes, so it carries that quality loss
		// even though it is written out as PNG later.
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());

		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
		return bitmap;
	}

	/**
	 * Writes the bitmap as a PNG named by the current milliseconds into the upload directory. On
	 * any exception the partial file is deleted and null is returned, and the caller skips null.
	 */
	private File saveBitMaptoSdcard(Bitmap bitmap) {
		File dir_file = new File(Constant.WGH_XFPX_UPLOAD_DIR);
		if (!dir_file.exists() && !dir_file.isDirectory()) {
			dir_file.mkdir();
		}

		File file = null;
		file = new File(Constant.WGH_XFPX_UPLOAD_DIR, "/" + System.currentTimeMillis() + ".png");
		LogUtil.v(TAG, "svaeBitmapSdacrd===" + file.getAbsolutePath());
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} catch (Exception e) {

			e.printStackTrace();
			file.delete();
			return null;
		} finally {
			FileUtils.closeQuietly(out);
		}
		return file;
	}

	/**
	 * Compresses the photos off the main thread and then calls uploadBitFile back on the main
	 * thread, so the upload always sees a filled picFiles.
	 */
	class CompressFileTask extends AsyncTask<Void, Void, Void> {
		UpLoadindDialog updialog;

		public CompressFileTask(UpLoadindDialog dialog) {
			updialog = dialog;
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			updialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// The upload directory is emptied first so only this run's compressed files end up in
			// it.
			File wghFile = new File(Constant.WGH_DIR);
			File wghXfpxFile = new File(Constant.WGH_XFPX_UPLOAD_DIR);
			if (!wghFile.exists() && !wghFile.isDirectory()) {
				wghFile.mkdir();
			}
			if (wghXfpxFile.exists()) {
				FileUtils.delAllFile(Constant.WGH_XFPX_UPLOAD_DIR);
			}

			File file_dir = new File(Constant.WGH_QYXFPX_PIC_DIR);
			if (!file_dir.exists() && !file_dir.isDirectory()) {
				file_dir.mkdir();
			}
			int file_size = FileUtils.getlist(file_dir);

			LogUtil.d("图片:培训照片:" + file_size);
			// Each photo in the picture directory gets compressed in turn; a photo whose save
			// fails is skipped, so picFiles can hold fewer files than the directory.
			if (file_size > 0) {
				ArrayList<String> picList = FileUtils.getFileList(file_dir);
				if (picList != null && picList.size() > 0) {
					int length = picList.size();
					for (int i = 0; i < length; i++) {
						File bitFile = getimage(picList.get(i));
						if (bitFile != null) {
							picFiles.add(bitFile);
						}
					}
				}

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the main thread after doInBackground finishes, which is what lets the upload
			// read picFiles safely.
			uploadBitFile(updialog);

		}

	}

}
