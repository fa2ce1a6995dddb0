/*
 * Loads a company's base record for a job when the screen starts, lets the user edit it in the
 * first tab, and uploads the edited fields with an optional compressed photo; fire-data entries
 * for the second tab are added, edited and deleted through server calls made here. initData reads
 * the intent extras and calls getDianpuBaseInfo, whose response fills the form through
 * showBaseInfo. submit collects the form into data1, then CompressFileTask compresses the picked
 * photo into compressPics and hands off to uploadBitFile. A successful upload sets QYXZ, which
 * addXfsj checks before it adds any fire data; every fire-data change ends in refreshXfsj
 * reloading that type's list.
 */
package com.lorsanix.zs119.moduleQygl;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.PublicUtil;
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ActivityPageInfo;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.bean.BaseDataBean;
import com.lorsanix.zs119.fragment.ItotemBaseFragment;
import com.lorsanix.zs119.moduleQygl.bean.Company;
import com.lorsanix.zs119.moduleQygl.bean.CompanyInfo;
import com.lorsanix.zs119.moduleQygl.bean.Qyxz;
import com.lorsanix.zs119.moduleQygl.bean.XfsjBean;
import com.lorsanix.zs119.util.Constant;
import com.lorsanix.zs119.util.FileUtils;
import com.lorsanix.zs119.util.ProgressDialogUtil;
import com.lorsanix.zs119.util.UrlUtil;
import com.lorsanix.zs119.view.TitleLayout;
import com.lorsanix.zs119.view.UpLoadindDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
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
 * Two-tab screen for completing company details: tab 0 holds the base info form and tab 1 the fire
 * data list. Photos picked here are compressed into tempPicDir, which clearPic empties, with the
 * lists of picked photos, on leaving and after a successful upload.
 */
public class GlyCompleteInfoActivity3 extends ItotemBaseActivity implements
		OnClickListener {

	private RelativeLayout tab_1;
	private RelativeLayout tab_2;
	private TextView title_tv_01;
	private TextView title_tv_02;
	private TextView textView1;
	private TextView textView2;

	ViewPager viewPager;
	/**
	 * Index of the highlighted tab, 0 or 1. onClick compares against it so that tapping the
	 * current tab does nothing.
	 */
	private int selectID = 0;

	/**
	 * Request code for GlyXfsjAddActivity. The photo picker uses the literal 1, so both codes stay
	 * distinct in onActivityResult.
	 */
	public final int REQUEST_ADD = 11;

	/**
	 * addedPath and takePics are the two lists ChoosePhotoActivity returns. They are passed back
	 * to it on the next pick, and at most one of them is compressed on submit.
	 */
	public ArrayList<String> addedPath;
	public ArrayList<String>  takePics;
	/**
	 * Path of the single chosen photo, taken from whichever list returned exactly one entry.
	 */
	public String yyzzPic;
    public  String wgId;
    public  String jobId;
    public  String glyPhone;
    public  String glyName;
	// 临时路径和压缩后的路径
	public String tempPicDir = Constant.WGH_PIC_TEMP;
	/**
	 * Compressed files waiting for upload. CompressFileTask appends to it, and uploadBitFile
	 * clears it on error and on any non-empty response, so a retry starts fresh.
	 */
	ArrayList<File> compressPics;

	public ProgressDialogUtil dialogUtil;
	/**
	 * Limits the "fill in fire data" prompt after a successful upload to the first time for this
	 * activity instance.
	 */
	boolean showToastMsg = true;
	/**
	 * True while the base-info form is editable. setSelectedTitle reapplies it when returning to
	 * tab 0.
	 */
	public boolean isUpadateStatus = true;
	private TitleLayout titleLayout;
	GlyCompeletInfoBaseInfoFragment sjcjBaseInfoFragment;
	private GlyCompleteInfoXfsjFragment sjcjXiaofangshujuFragment;
	/**
	 * Company type id of the last successful upload, parsed from the qyxzMap value that was sent.
	 */
	public  int QYXZ;

	/**
	 * Returns the two fragments built in initView rather than creating new ones, so the activity's
	 * fields and the pager share the same instances; any position beyond 1 falls back to the
	 * fire-data fragment.
	 */
	private FragmentPagerAdapter adapter = new FragmentPagerAdapter(
			getSupportFragmentManager()) {
		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Fragment getItem(int position) {
			ItotemBaseFragment fragment;
			switch (position) {
			case 0:
				fragment = GlyCompleteInfoActivity3.this.sjcjBaseInfoFragment;
				break;
			case 1:
				fragment = GlyCompleteInfoActivity3.this.sjcjXiaofangshujuFragment;
				break;
			default:
				fragment = GlyCompleteInfoActivity3.this.sjcjXiaofangshujuFragment;
				break;
			}
			return fragment;
		}
	};

	@Override
	protected void initView() {
		// The title bar is wired twice here: its back button routes through deleteFileBack, and
		// its right text button switches the form into edit mode.
		setContentView(R.layout.qygl_activity_gly_completeinfo3);
		titleLayout=  (TitleLayout) findViewById(R.id.titleLayout);
		titleLayout.setTitleName("补充企业信息");
		titleLayout.setLeft1Show(true);
		titleLayout.setLeft1(R.drawable.selector_btn_back);
		titleLayout.setLeft1Listener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deleteFileBack();
			}
		});
		titleLayout.setTvRight1Show(true);
		titleLayout.setTvRight1("修改");
		titleLayout.setTvRight1ClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setBaseInfoStatus(true);
			}
		});
		// The right button is hidden straight away because the screen opens in edit mode, where
		// that button has no purpose.
		titleLayout.setTvRight1Show(false);
		dialogUtil = new ProgressDialogUtil(this);
		titleLayout =(TitleLayout) findViewById(R.id.titleLayout);
		tab_1 = (RelativeLayout) findViewById(R.id.tab_1);
		tab_2 = (RelativeLayout) findViewById(R.id.tab_2);
		title_tv_01 = (TextView) findViewById(R.id.title_tv_01);
		textView1 = (TextView) findViewById(R.id.textView1);
		title_tv_02 = (TextView) findViewById(R.id.title_tv_02);
		textView2 = (TextView) findViewById(R.id.textView2);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
	
		// Both fragments must exist before setAdapter, because getItem returns these fields and
		// would hand null to the pager otherwise.
		this.sjcjBaseInfoFragment = new GlyCompeletInfoBaseInfoFragment();
		this.sjcjXiaofangshujuFragment = new GlyCompleteInfoXfsjFragment();

		viewPager.setAdapter(adapter);
		// Keeps the tab highlight and title button in step when the user swipes instead of tapping
		// a tab.
		viewPager
				.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						GlyCompleteInfoActivity3.this.setSelectedTitle(position);
					}
				});
		
	}

	@Override
	protected void onDestroy() {
		try {
			// Swaps in an empty layout before the normal teardown. Any Exception is ignored, and
			// an OutOfMemoryError is only printed, so super.onDestroy always runs.
			setContentView(R.layout.view_null);
		} catch (Exception e) {
		} catch (OutOfMemoryError o) {
			o.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	protected void initData() {
		// The photo lists are created here. selectePic, clearPic and the compress task all
		// dereference them, so they are only safe to use after initData.
		compressPics = new ArrayList<File>();
		addedPath = new ArrayList<String>();
		takePics = new ArrayList<String>();
		
		this.glyPhone = getIntent().getStringExtra("phone");
		this.glyName = getIntent().getStringExtra("name");
		this.jobId = getIntent().getStringExtra("jobId");
		this.wgId = getIntent().getStringExtra("wgId");
		// Fetched immediately with the jobId and wgId just read. If an extra is missing, the ""+
		// concatenation sends the text "null".
		this.getDianpuBaseInfo();
	}

	@Override
	protected void setListener() {
		tab_1.setOnClickListener(this);
		tab_2.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tab_1:
			if (selectID != 0) {
				setSelectedTitle(0);
				viewPager.setCurrentItem(0);
			}
			break;
		case R.id.tab_2:
			if (selectID != 1) {
				setSelectedTitle(1);
				viewPager.setCurrentItem(1);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * true makes the form editable and hides the right button; false switches to read-only display
	 * and shows the button so the user can go back to editing.
	 */
	final void setBaseInfoStatus(boolean update) {
		if (update) {
			showBaseInfoStatus(true);
			this.titleLayout.setTvRight1Show(false);
			this.isUpadateStatus = true;
		} else {
			showBaseInfoStatus(false);
			this.titleLayout.setTvRight1Show(true);
			this.isUpadateStatus = false;
		}
	}

	/**
	 * Besides recolouring the tabs, this re-purposes the shared right title button: on tab 0 it is
	 * the edit switch, on tab 1 a help link.
	 */
	@SuppressLint("ResourceAsColor") void setSelectedTitle(int position) {
		
		selectID = position;
		switch (position) {
		case 0:
			this.textView1.setVisibility(View.VISIBLE);
			this.title_tv_01.setTextColor(getResources().getColor(R.color.red_hd));
			this.textView2.setVisibility(View.INVISIBLE);
			this.title_tv_02.setTextColor(getResources().getColor(R.color.gray_hd));
			// The button is shown here first, and setBaseInfoStatus below then hides it again when
			// the form is still editable, so this order gives the final visibility.
			titleLayout.setTvRight1Show(true);
			titleLayout.setTvRight1("修改");
			titleLayout.setTvRight1Size(18);
			titleLayout.setTvRight1ClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					setBaseInfoStatus(true);
				}
			});
			this.setBaseInfoStatus(isUpadateStatus);
			
			break;
		case 1:
			this.textView1.setVisibility(View.INVISIBLE);
			this.title_tv_01.setTextColor(getResources().getColor(R.color.gray_hd));
			this.textView2.setVisibility(View.VISIBLE);
			this.title_tv_02.setTextColor(getResources().getColor(R.color.red_hd));
			titleLayout.setTvRight1Show(true);
			// On the fire-data tab the button is always visible, with smaller text so the two-line
			// label fits, and opens a help page in ActivityPageInfo.
			titleLayout.setTvRight1("填写\n说明");
			titleLayout.setTvRight1Size(12);
			titleLayout.setTvRight1ClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
                      Intent intent = new Intent(mContext, ActivityPageInfo.class);
                      intent.putExtra("WEB_URL", "http://help.example/web_page/djsm.html");
                      intent.putExtra("TITLE", "填写说明");
                      startActivity(intent);
				}
			});
		}
	}

	/**
	 * Requests the company record and the list of company types for this job. The progress dialog
	 * is opened in onBefore and closed in onAfter, so it closes on both success and error.
	 */
	void getDianpuBaseInfo() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", "" + this.spUtil.getUserId());
		params.put("wgArea", "bj");
		params.put("wgId", ""+wgId);
		params.put("jobId", ""+jobId);
		// This string is only logged. The request itself posts the same values as form parameters
		// to the bare URL.
		String url = UrlUtil.getDianpuBaseInfoUrl() + "&userId=" + spUtil.getUserId() + "&wgArea=bj&wgId=" + wgId +"&jobId="+jobId;
		LogUtil.v(TAG, "获取企业性质:" + url);
		OkHttpUtils
				.post()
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
						ToastAlone.show(R.string.net_error);
					}

					@Override
					public void onResponse(String response) {
						LogUtil.d(TAG, "获取企业性质:" + response);
						if (!TextUtils.isEmpty(response)) {
							BaseDataBean<CompanyInfo> result = null;
							Gson gson = new Gson();
							Type cvbType = new TypeToken<BaseDataBean<CompanyInfo>>() {
							}.getType();
							try {
								result = gson.fromJson(response,
										cvbType);
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}
							// Any result code other than "0" counts as success. A JSON parse
							// failure leaves result null and falls into the logging branch.
							if (result!=null&&!"0".equals(result.getResult())) {
								final Company company = result.getData().getList();
								// Stores the company creation time under this jobId in the shared
								// preferences helper before the form is filled.
								wghmidSpUtil.setJobCreateTime(jobId, company.getCreatetime());
								List<Qyxz> qyxzList = result.getData().getType();
								// The form is only filled when at least one company type comes
								// back. With an empty type list, qyxzArr and qyxzMap stay unset
								// and nothing is shown.
								if (qyxzList!=null&&qyxzList.size()>0){
									 qyxzArr = new String[qyxzList.size()];
									 qyxzMap = new  HashMap<>();
									// The array keeps display names in server order for the
									// picker, and the map turns a chosen name back into its id on
									// upload. If two types share a name, the map keeps the last
									// id.
									for (int i=0;i<qyxzList.size();i++) {
										Qyxz qyxz = qyxzList.get(i);
										qyxzArr[i] = qyxz.getName();
										qyxzMap.put(qyxz.getName(), qyxz.getId()+"");
									}
									showBaseInfo(company, qyxzArr, qyxzMap);
								}
							}else{
								LogUtil.e("获取基本信息失败："+(result != null ? result.getMessage() : response));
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
	 * Opens the photo picker only when FileUtils.checkSDCard passes. WGH_DIR is created with a
	 * single mkdir, and the temp dir with mkdirs so that missing parents are created too.
	 */
	public void selectePic() {
		if (FileUtils.checkSDCard(mContext)) {
			File wghFile = new File(Constant.WGH_DIR);
			if (!wghFile.exists() && !wghFile.isDirectory()) {
				wghFile.mkdir();
			}
			File file_dir = new File(tempPicDir);
			if (!file_dir.exists() && !file_dir.isDirectory()) {
				file_dir.mkdirs();
			}
			Intent intent = new Intent(mContext, ChoosePhotoActivity.class);
			// The picker is limited to one photo and receives the current lists, so it can show
			// what is already chosen. Its result arrives in onActivityResult under request code 1.
			intent.putExtra("max_number", 1);
			intent.putExtra("temp_dir", tempPicDir);
			intent.putStringArrayListExtra("addedPath", addedPath);
			intent.putStringArrayListExtra("takePics", takePics);
			LogUtil.e("之前已经选择图片个数："+(addedPath.size() + takePics.size()));
			startActivityForResult(intent, 1);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK, so cancelled or empty results leave every field unchanged.
		if (resultCode == -1 && data != null) {
			switch (requestCode) {
			case 1:
				addedPath = data.getExtras().getStringArrayList("addedPath");
				takePics = data.getExtras().getStringArrayList("takePics");
				// Both lists are replaced by the returned ones. A single entry in addedPath wins
				// over takePics; if neither list has exactly one entry, yyzzPic and the preview
				// keep their old value.
				if (addedPath!=null&&addedPath.size()==1) {
					yyzzPic = addedPath.get(0);
					showBaseInfoPic(yyzzPic);
				}else if(takePics!=null&&takePics.size()==1){
					yyzzPic = takePics.get(0);
					showBaseInfoPic(yyzzPic);
				}
				break;
			case REQUEST_ADD:
		        String xgtype = data.getStringExtra("XGTYPE");

				// The add or edit screen must return XGTYPE as a decimal string, because
				// Integer.parseInt throws on null or non-numeric text.
				int type =Integer.parseInt(xgtype);
				LogUtil.d(TAG, "上传消防数据成功了，刷新界面");
				refreshXfsj(type);
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		deleteFileBack();
	}

	/**
	 * The title back button and the system back key both end here. Temporary photos are removed,
	 * and the caller always gets RESULT_OK with refresh=true, whether or not anything was saved.
	 */
	private void deleteFileBack() {
		clearPic();
		Intent data = new Intent();
		data.putExtra("refresh", true);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * Deletes through the constant temp path rather than tempPicDir; the two are equal unless
	 * tempPicDir is reassigned.
	 */
	final void clearPic() {
		FileUtils.delAllFile(Constant.WGH_PIC_TEMP);
		addedPath.clear();
		takePics.clear();
	}

	// The two tabs' fragments are reached only through these, so that QyxxActivity, which hosts
	// QyxxBaseInfoFragment and QyxxXfsjFragment for the same two tabs, reuses this screen's methods.
	void showBaseInfoStatus(boolean update) {
		if (update) {
			sjcjBaseInfoFragment.setUpdateStuats();
		} else {
			sjcjBaseInfoFragment.setShowStuats();
		}
	}

	/**
	 * Only the type names and the legal representative's phone are forwarded to the form.
	 */
	void showBaseInfo(Company company, String[] qyxzArr, Map<String, String> qyxzMap) {
		sjcjBaseInfoFragment.fillQyxz(qyxzArr, company.getFddbr_sjh());
	}

	void showBaseInfoPic(String pic) {
		sjcjBaseInfoFragment.showPic(pic);
	}

	/**
	 * Lets the form fragment fill the map and decide whether submission may go ahead; submit stops
	 * on false.
	 */
	boolean getBaseInfoData(Map<String, String> data) {
		return sjcjBaseInfoFragment.getData(data);
	}

	/**
	 * Marks the form as already having a licence photo after a successful upload, once the local
	 * copies have been cleared.
	 */
	void baseInfoHasPic() {
		sjcjBaseInfoFragment.hasYyzzPic = true;
	}

	void refreshXfsj(int type) {
		sjcjXiaofangshujuFragment.getDianpuXfInfo(type);
	}

	// 基本信息
    Map<String, String>  data1= new HashMap<>();
	/**
	 * Type names in server order and a name-to-id map, both built from the last getDianpuBaseInfo
	 * response.
	 */
	private String[] qyxzArr;
	private Map<String, String> qyxzMap;
	
	/**
	 * data1 is cleared first so that keys from an earlier attempt cannot leak into this upload.
	 * The network is checked before any compression work starts.
	 */
	public void submit() {
		data1.clear();
		boolean d1 = getBaseInfoData(data1);
		if (d1) {
			if (PublicUtil.isNetworkAvailable(mContext)) {
                   final   UpLoadindDialog uploadDialog = new UpLoadindDialog(mContext);
					CompressFileTask task = new CompressFileTask(uploadDialog);
					task.execute();
			} else {
				ToastAlone.show("无法连接网络");
			}
		}
	}
 /**
  * Compresses the chosen photo off the UI thread, then starts the upload from onPostExecute on the
  * UI thread. The same dialog is shown before compression and reused for upload progress.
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
		protected Void doInBackground(Void... params) {
			File wghFile = new File(Constant.WGH_DIR);
			if (!wghFile.exists() && !wghFile.isDirectory()) {
				wghFile.mkdir();
			}
			File file_dir1 = new File(tempPicDir);
			if (!file_dir1.exists() && !file_dir1.isDirectory()) {
				file_dir1.mkdir();
			}
			
					// Only one list is processed, addedPath first. A photo that fails to decode is
					// logged and skipped, so compressPics can end up shorter than the list, and
					// the upload then goes ahead without it.
					if (addedPath.size() > 0) {
						for (int i = 0; i < addedPath.size(); i++) {
							try {
								compressPics.add(getimage(addedPath.get(i), i));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else if (takePics.size() > 0) {
						for (int i = 0; i < takePics.size(); i++) {
							try {
								compressPics.add(getimage(takePics.get(i), i));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

			LogUtil.d("图片:" + "营业执照:" + addedPath.size()  + "  "
					+ takePics.size());
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			uploadBitFile(updialog);
		}

	}

	/**
	 * Builds the form from data1, the manager name and phone from the intent, and the fixed area
	 * code, then attaches each file in compressPics.
	 */
	private void uploadBitFile(final UpLoadindDialog uploadDialog) {
		uploadDialog.show();
	Map<String, String> params = new HashMap<String, String>();
	params.put("userId", "" + spUtil.getUserId());
	params.put("wgArea", "bj");
	params.put("wgId", ""+wgId);
	params.put("jobId", ""+jobId);
	params.put("name", data1.get("name"));
	params.put("qyjc", data1.get("qyjc"));
	// data1 holds the type's display name under qyxzStr, and qyxzMap converts it to the id the
	// server expects.
	final String qyxz = qyxzMap.get(data1.get("qyxzStr"));
	params.put("qyxz", ""+qyxz);
	params.put("dz", data1.get("dz"));
	params.put("fddbr",  data1.get("fddbr"));
	params.put("fddbr_sjh", ""+data1.get("fddbr_sjh"));
	params.put("xfaqglr",  glyName);
	params.put("xfaqglr_sjh", ""+ glyPhone);
	
	params.put("yymj", ""+data1.get("yymj"));
	params.put("qyrs", ""+data1.get("qyrs"));

	PostFormBuilder formBuilder = OkHttpUtils.post()
			.url(UrlUtil.getUpdateIBDataUrl()).params(params);
	// Every file goes under the same yyzz_pic field name. With no files the request carries only
	// the text fields.
	if (compressPics.size() > 0) {
		for (int index = 0; index < compressPics.size(); index++) {
			File uploadFile = compressPics.get(index);
			formBuilder.addFile("yyzz_pic", uploadFile.getName(), uploadFile);
		}
	}
	formBuilder.build().execute(new StringCallback() {

		@Override
		public void onBefore(Request request) {
			super.onBefore(request);
			if (!GlyCompleteInfoActivity3.this.isFinishing()) {
				if (!uploadDialog.isShowing()) {
					uploadDialog.show();
				}
			}
		}

		@Override
		public void inProgress(float progress) {
			super.inProgress(progress);
			// progress is a fraction, so 0.375 shows as "37%" after the int cast truncates 37.5.
			uploadDialog.setUploadingText((int) (100*progress)+"%");
		}

		@Override
		public void onError(Call call, Exception e) {
			ToastAlone.show("上传失败");
			// Clearing here means a retry compresses the photos again instead of sending the same
			// files twice.
			compressPics.clear();
			if (!GlyCompleteInfoActivity3.this.isFinishing()) {
				if (uploadDialog.isShowing()) {
					uploadDialog.dismiss();
				}
			}
		}

		@Override
		public void onResponse(String response) {
			if (!GlyCompleteInfoActivity3.this.isFinishing()) {
				if (uploadDialog.isShowing()) {
					uploadDialog.dismiss();
				}
			}
			if (!TextUtils.isEmpty(response)) {
				LogUtil.i(TAG, "上传成功:" + response);
				// Cleared on any non-empty body, even when the server reports a failure. The
				// server's msg toast is shown either way.
				compressPics.clear();
				String jsonResult  = response;
				if (!TextUtils.isEmpty(jsonResult)) {
					try {
						JSONObject jOb = new JSONObject(jsonResult);
						int result = jOb.optInt("result");
						String msg = jOb.optString("msg");
						ToastAlone.show(msg);
						if (result == 1) {
							 // A QYXZ above 0 is what addXfsj requires before fire data can be added. It
							 // starts at 0 and is only set after a successful upload response.
							 QYXZ = Integer.parseInt(qyxz);
							setBaseInfoStatus(false);
							baseInfoHasPic();
							// 提交成功，删除本地图片
							clearPic();
							AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
							builder.setTitle("提示")
									.setMessage("请补充消防数据")
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													setSelectedTitle(1);
													viewPager.setCurrentItem(1);
												}
											});
							// The prompt leads to the fire-data tab, which addXfsj now permits
							// because QYXZ was just set.
							if (showToastMsg) {
								builder.create().show();
								showToastMsg = false;
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					ToastAlone.show("上传失败");
				}
			}
		}

		@Override
		public void onAfter() {
			super.onAfter();
		}
	});
}
	public File getimage(String srcPath, int name_pg) throws Exception {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// The first decode only reads the image size: with inJustDecodeBounds set, it returns no
		// bitmap and fills outWidth and outHeight.
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 800f;
		float ww = 480f;
		int be = 1;
		// The sample size is the integer ratio of the long side to 800x480. For example, 3000x2000
		// gives 3000/480 = 6, and 2000x3000 gives 3000/800 = 3. Square images are scaled against
		// 800 like portrait ones; images already within bounds keep 1.
		if (w > h && w > ww) {
			be = (int) (newOpts.outWidth / ww);
		} else if (w <= h && h > hh) {
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0) {
			be = 1;
		}
		newOpts.inSampleSize = be;
		// Decode or compression failures are logged. If no bitmap is left, an exception is thrown
		// so that no empty file is saved.
		try {
			// Android rounds inSampleSize down to a power of two, so the factor 6 in the example
			// above decodes at a quarter of each side.
			bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
			bitmap = compressImage(bitmap);

		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError o) {
			o.printStackTrace();
		}
		if (bitmap == null) {
			throw new Exception("图片解码失败:" + srcPath);
		}
		// The saved file is PNG even though compressImage produced JPEG-quality data, so file size
		// on disk does not follow the 500 KB loop.
		File bitFile = saveBitMaptoSdcard(bitmap);
		try {
			long size = getFileSize(bitFile);
			LogUtil.i("cxm", "i=" + name_pg + ",size=" + size);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitFile;
	}

	// 取得文件大小
	private static long getFileSize(File file) throws Exception {
		// The size is what available() reports on a freshly opened stream, and 0 when the file
		// does not exist. It is used only for logging.
		long size = 0;
		if (file.exists()) {
			FileInputStream fis = new FileInputStream(file);
			try {
				size = fis.available();
			} finally {
				fis.close();
			}
		}
		return size;
	}

	/**
	 * Encodes the bitmap as JPEG, lowering the quality until the bytes fit, then decodes those
	 * bytes back into a new Bitmap.
	 */
	public Bitmap compressImage(Bitmap image) throws Exception {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		int options = 100;
		// Integer division means the loop stops at 501*1024-1 = 513023 bytes or fewer. The first
		// retry encodes again at quality 100, and later passes use 90, 80 and so on.
		while (baos.toByteArray().length / 1024 > 500) { // 循环判断如果压缩后图片是否大于500kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;// 每次都减少10
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		return bitmap;
	}

	/**
	 * 把图片保存到指定的目录
	 */
	private File saveBitMaptoSdcard(Bitmap bitmap) {
		// The directory created here is the constant temp path, while the file goes into
		// tempPicDir. Each file is named by the current time in milliseconds.
		File dir_file = new File(Constant.WGH_PIC_TEMP);
		if (!dir_file.exists() && !dir_file.isDirectory()) {
			dir_file.mkdir();
		}
		File file = new File(tempPicDir, "/" + System.currentTimeMillis()
				+ ".png");
		LogUtil.v(TAG, "svaeBitmapSdacrd===" + file.getAbsolutePath());
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 is ignored for this format.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			FileUtils.closeQuietly(out);
		}
		return file;
	}
    
	/**
	 * 添加消防数据
	 */
	public void addXfsj(int type) {
		// Only a toast appears when no upload has succeeded yet. Otherwise the request is sent
		// straight away, without opening any form.
		if (this.QYXZ <=0) {
			ToastAlone.show("请先完善企业基本信息");
		}else{
			this.addXfData(type);
		}
	}

	
	/**
	 * 删除消防数据
	 */
	public void deleteXfsj(XfsjBean oldInfo, int XGTYPE) {
		// Deletion has no QYXZ check, unlike adding.
		this.deleteXfData(oldInfo,XGTYPE);
	}
	/**
	 * 修改消防数据
	 */
	public void updateXfsj(XfsjBean oldInfo, int XGTYPE) {
		// XGTYPE travels as a string and is expected back under the same key, where
		// onActivityResult parses it to decide which list to refresh.
		Intent intent = new Intent(mContext, GlyXfsjAddActivity.class);
		intent.putExtra("oldInfo", oldInfo);
		intent.putExtra("wgId", ""+this.wgId);
		intent.putExtra("jobId", ""+this.jobId);
		intent.putExtra("XGTYPE", ""+XGTYPE);
		startActivityForResult(intent, REQUEST_ADD);
	}
	private void addXfData(final int type) {
		// A one-element JSON array built by concatenation, with the type filled in and the QR
		// code, number and name left empty.
		String jsonStr = "[{\"QRCode\":\"\",\"type\":\""+type+"\",\"num\":\""+""+"\",\"name\":\""+""+"\"}]";
		 Map<String,String>	params = new HashMap<String, String>();
		params.put("userId", ""+spUtil.getUserId());
		params.put("wgArea", "bj");
		params.put("wgId", ""+wgId);
		params.put("jobId", ""+jobId);
		// Built for the log only. The posted form carries the same values, including jsonStr as a
		// parameter.
		String url = UrlUtil.getAddXFDataUrl()+"&userId="+spUtil.getUserId()+"&wgArea=bj&wgId="+wgId+"&jobId="+jobId+"&jsonStr="+jsonStr;
		params.put("jsonStr",jsonStr);
		LogUtil.i("添加消防数据："+url);
				OkHttpUtils.post().url(UrlUtil.getAddXFDataUrl()).params(params).build().execute(
						new StringCallback() {

							@Override
							public void onBefore(Request request) {
								super.onBefore(request);
								dialogUtil.setDialogText("请稍后...");
								dialogUtil.showProgressDialog();
							}

							@Override
							public void onError(Call call, Exception e) {
								ToastAlone.show("添加失败,请检查网络");
								dialogUtil.dismissProgressDialog();
							}

							@Override
							public void onResponse(String response) {
								if (!TextUtils.isEmpty(response)) {
									dialogUtil.dismissProgressDialog();
									LogUtil.i(TAG, "上传成功:" + response);
									String jsonResult = response;
									if (!TextUtils.isEmpty(jsonResult)) {
										try {
											JSONObject jOb = new JSONObject(jsonResult);
											int result = jOb.optInt("result");
											jOb.optString("msg");
											// Only result 1 refreshes the list. Other codes give
											// no toast, and msg is read but not shown.
											if (result == 1) {
												LogUtil.d(TAG, "type"+type+"上传消防数据成功了，刷新界面");
												 refreshXfsj(type);
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}

									} else {
										ToastAlone.show("添加失败");
									}
								}
							}

							@Override
							public void onAfter() {
								super.onAfter();
							}
						});
	}
	
	private void deleteXfData(final XfsjBean oldInfo ,final int XGTYPE) {
		// Identifies the record to delete by its id and the type stored in the bean.
		String jsonStr = "[{\"id\":\""+oldInfo.getId()+"\",\"type\":\""+oldInfo.getType()+"\"}]";
		
		 Map<String,String>	params = new HashMap<String, String>();
		params.put("wgArea", "bj");
		params.put("wgId", ""+wgId);
		params.put("jobId", ""+jobId);
		
		// Only logged. Unlike the add request, this form sends no userId.
		String url = UrlUtil.getDeleteXFDataUrl()+"&wgArea=bj&wgId="+wgId+"&jobId="+jobId+"&jsonStr="+jsonStr;
		params.put("jsonStr",jsonStr);
		LogUtil.i("删除消防数据："+url);
				OkHttpUtils.post().url(UrlUtil.getDeleteXFDataUrl()).params(params).build().execute(
						new StringCallback() {

							@Override
							public void onBefore(Request request) {
								super.onBefore(request);
								dialogUtil.setDialogText("请稍后...");
								dialogUtil.showProgressDialog();
							}

							@Override
							public void onError(Call call, Exception e) {
								ToastAlone.show("删除失败,请检查网络");
								dialogUtil.dismissProgressDialog();
								
							}

							@Override
							public void onResponse(String response) {
								if (!TextUtils.isEmpty(response)) {
									dialogUtil.dismissProgressDialog();
									String jsonResult = response;
									LogUtil.i(TAG, "删除成功" + jsonResult);


									if (!TextUtils.isEmpty(jsonResult)) {
										try {
											JSONObject jOb = new JSONObject(jsonResult);
											int result = jOb.optInt("result");
											// The success toast and the list refresh both depend
											// on result == 1.
											if (result == 1) {
												ToastAlone.show("删除成功");
												LogUtil.d(TAG, "删除消防数据成功了，刷新界面");
												 // The refresh uses the XGTYPE passed by the caller,
												 // not oldInfo's own type.
												 refreshXfsj(XGTYPE);
											} else {
												ToastAlone.show("删除失败");
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}

									} else {
										ToastAlone.show("删除失败");
									}
								}
							}

							@Override
							public void onAfter() {
								super.onAfter();
							}
						});
	}
}
