/*
 * Runs the second step of registration: it receives the verified phone number in the "str_Phone"
 * extra, asks for a password twice and lets the user pick a district from a spinner. A valid
 * password triggers a form post to the registration URL with the phone, password and the area code
 * for the chosen district. When the server answers "1", the activity sets result code 100 and
 * finishes; RegisterActivity passes that result on to its own caller. The spinner listener records
 * the chosen position in mAttriSelectItem, which saveUpdateInfo uses as an index into code_nums.
 */
package com.lorsanix.zs119.activity.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.bean.BaseBeanLogin;
import com.lorsanix.zs119.bean.DegreeBaseBean;
import com.lorsanix.zs119.bean.DegreeBean;
import com.lorsanix.zs119.util.ProgressDialogUtil;
import com.lorsanix.zs119.util.UrlUtil;
import com.lorsanix.zs119.view.TitleLayout;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class RegisterNextActivity extends ItotemBaseActivity {

	private TitleLayout titlelayout;
	private BaseBeanLogin baseBeanLogin;
	private Button btn_send;
	private ProgressDialogUtil dialogUtil;
	private EditText  secret_edit, afirm_secret_edit;
	private String str_secret_edit,
			str_afirm_secret_edit, str_answer_edit;
	private Spinner attribution_spinner;
	private static String TAG = "RegisterNextActivity";
	private String str_Phone, type;
	private String[] arrays = { "您母亲的姓名是？", "您父亲的姓名是？", "您配偶的姓名是？", "您的出生地是？",
			"您的学号(工号)是？" };
	/**
	 * Spinner labels. Position i here must match position i in code_nums, so both arrays need the
	 * same 16 entries in the same order.
	 */
	private String[] attribution_citys = { "海淀", "朝阳", "东城", "西城", "丰台", "延庆",
			"房山", "通州", "昌平", "石景山", "怀柔", "顺义", "密云", "门头沟", "平谷", "大兴" };

	/**
	 * Area codes, parallel to attribution_citys.
	 */
	private String[] code_nums = { "110-0108", "110-0105", "110-0101",
			"110-0102", "110-0106", "110-0229", "110-0111", "110-0112",
			"110-0114", "110-0107", "110-0116", "110-0113", "110-0228",
			"110-0109", "110-0117", "110-0115" };

	DegreeAdapter degreeAdapter;
	/**
	 * The spinner position last reported by onItemSelected.
	 */
	private int mAttriSelectItem = -1;

	@Override
	protected void initView() {
		setContentView(R.layout.register_next);
		titlelayout = (TitleLayout) findViewById(R.id.title_layout);
		titlelayout.setLeft1Show(true);
		titlelayout.setLeft1(R.drawable.selector_btn_back);
		attribution_spinner = (Spinner) findViewById(R.id.attribution_spinner);

		btn_send = (Button) findViewById(R.id.btn_send);
		secret_edit = (EditText) findViewById(R.id.secret_edit);
		afirm_secret_edit = (EditText) findViewById(R.id.afirm_secret_edit);

	}

	@Override
	protected void initData() {

		dialogUtil = new ProgressDialogUtil(this);
		titlelayout.setTitleName("快速注册");
		// The key must match the one RegisterActivity puts into its intent.
		str_Phone = getIntent().getStringExtra("str_Phone");

		ArrayAdapter<String> attriAdapter = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_spinner_dropdown_item, attribution_citys);
		attribution_spinner.setAdapter(attriAdapter);
	}

	/**
	 * Posts a fixed province and parses the reply as DegreeBaseBean. The dialog is a local
	 * instance, separate from dialogUtil, so it is shown and dismissed only by this request's
	 * callbacks.
	 */
	private void getDegree() {
		final ProgressDialogUtil dialog = new ProgressDialogUtil(mContext);
		Map<String, String> params = new HashMap<String, String>();
		params.put("groups_province", "北京");
		((PostFormBuilder) OkHttpUtils.post().url(UrlUtil.getDegree())).params(params).build()
				.execute(new StringCallback() {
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

							Gson gson = new Gson();
							DegreeBaseBean result = null;
							Type cvbType = new TypeToken<DegreeBaseBean>() {
							}.getType();
							try {
								result = gson.fromJson(response, cvbType);
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}
							if (result == null || "0".equals(result.getResult())) {
								ToastAlone.show(result.getessage());
							} else {
								// The first and last entries are swapped before display; for
								// example, [A, B, C] becomes [C, B, A].
								ArrayList<DegreeBean> deBeans = result.getData();
								// 交换第一项和最后一项
								Collections.swap(deBeans, 0, deBeans.size() - 1);
								if (deBeans != null) {
									degreeAdapter.updateData(deBeans);
								}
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

	@Override
	protected void setListener() {
		btn_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				str_secret_edit = secret_edit.getText().toString().trim();
				str_afirm_secret_edit = afirm_secret_edit.getText().toString()
						.trim();
				// Accepts a trimmed password of 6 to 12 characters inclusive, so 5 characters are
				// rejected and 12 accepted. It then requires the confirmation field, also trimmed,
				// to be identical.
				if (str_secret_edit.length() > 12 || str_secret_edit.length() < 6) {
					Toast.makeText(mContext, "请输入6-12位密码", Toast.LENGTH_SHORT)
							.show();
				} else if (!str_secret_edit.equals(str_afirm_secret_edit)) {
					Toast.makeText(mContext, "两次密码不一致", Toast.LENGTH_SHORT)
							.show();
				} else {
					saveUpdateInfo();

				}
			}
		});

		titlelayout.setLeft1Listener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		attribution_spinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						mAttriSelectItem = position;
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
	}

	/**
	 * Sends phone, password, usertype "1", an empty groups value and area. The area is the prefix
	 * "110-" followed by the selected code_nums entry; for position 0 that gives "110-110-0108".
	 */
	private void saveUpdateInfo() {

		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", str_Phone);
		params.put("password", str_secret_edit);
		params.put("usertype", "1");
		params.put("groups", "");
		params.put("area", "110-" + code_nums[mAttriSelectItem]);
		// The logged URL masks the password with asterisks while keeping the other parameters
		// readable.
		LogUtil.v(TAG, "注册：" + UrlUtil.getUserRegUrl() + "&phone=" + str_Phone
				+ "&password=******"
				+ "&usertype=1&groups=&area=110-" + code_nums[mAttriSelectItem]);
		((PostFormBuilder) OkHttpUtils.post().url(UrlUtil.getUserRegUrl())).params(params).build()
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
						if (!TextUtils.isEmpty(response)) {
							Logger.d(response);
							Gson gson = new Gson();
							BaseBeanLogin result = null;
							Type cvbType = new TypeToken<BaseBeanLogin>() {
							}.getType();
							try {
								result = gson.fromJson(response, cvbType);
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}
							if (result == null) {
								ToastAlone.show("获取信息失败");
							} else {
								// "0" shows the server's own message, and "1" means the account
								// was created. Other values, and a non-empty reply that fails to
								// parse, leave the user on this screen.
								if ("0".equals(result.getResult())) {
									ToastAlone.show(result.getMsg());
								} else if ("1".equals(result.getResult())) {
									ToastAlone.show("注册成功");
									Intent dataIntent = new Intent();
									dialogUtil.dismissProgressDialog();
									// Result code 100 is what RegisterActivity.onActivityResult
									// checks before finishing as well.
									setResult(100, dataIntent);
									finish();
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

	}

	/**
	 * Shows DegreeBean group names from its own list. updateData clears the list and copies in the
	 * new entries, so later changes to the caller's list do not reach the adapter.
	 */
	class DegreeAdapter extends BaseAdapter {

		ArrayList<DegreeBean> degreeBeans = new ArrayList<DegreeBean>();

		public DegreeAdapter() {
		}

		public void updateData(ArrayList<DegreeBean> beans) {
			// A null list is ignored, so the current rows stay as they are.
			if (beans != null) {
				degreeBeans.clear();
				degreeBeans.addAll(beans);
				notifyDataSetChanged();
			}

		}

		@Override
		public int getCount() {
			return degreeBeans.size();
		}

		@Override
		public DegreeBean getItem(int position) {
			// Returns null when the list is empty; otherwise the position must be within
			// 0..size-1.
			return  (degreeBeans != null && !degreeBeans
					.isEmpty()) ? degreeBeans.get(position)
					: null;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so ids cannot tell rows apart.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Reuses recycled rows: a new row is inflated only when convertView is null, and its
			// TextView is cached in the tag so later binds skip findViewById.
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
			viewHolder.check_text.setText(getItem(position).getGroups_name());

			return convertView;
		}

		class ViewHolder {
			TextView check_text;
		}
	}

}
