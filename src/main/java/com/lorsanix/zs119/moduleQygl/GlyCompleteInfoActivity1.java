/*
 * Collects the manager's name and phone. It requires both to be non-empty and the phone to be 11
 * characters long, then follows one of two paths chosen by the justName extra. With justName, it
 * posts the details with a progress dialog shown from onBefore to onAfter, and closes with
 * RESULT_OK only when the reply's result is 1. Otherwise it forwards QRCode, jobId, name and phone
 * to the next step and passes whatever that step returns straight back to its own caller.
 */
package com.lorsanix.zs119.moduleQygl;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.util.UrlUtil;
import com.lorsanix.zs119.view.TitleLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * 管理人补充信息第一步：填写姓名和手机号。
 * justName为true时（店铺已有网格）只保存姓名后返回；否则进入GlyCompleteInfoActivity2选择网格，
 * 并把其结果原样返回给调用者。
 */
public class GlyCompleteInfoActivity1 extends ItotemBaseActivity {

	/**
	 * Request code for GlyCompleteInfoActivity2; onActivityResult acts only on this one.
	 */
	private static final int REQUEST_WG = 1;

	private TitleLayout titleLayout;
	private EditText et_name;
	private EditText et_phone;
	private Button btn_next;

	private String QRCode;
	private String jobId;
	private boolean justName;

	@Override
	protected void initView() {
		setContentView(R.layout.qygl_activity_gly_completeinfo1);
		titleLayout = (TitleLayout) findViewById(R.id.titleLayout);
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		btn_next = (Button) findViewById(R.id.btn_next);
		titleLayout.setTitleName("补充企业信息");
		titleLayout.setLeft1Show(true);
		titleLayout.setLeft1(R.drawable.selector_btn_back);
		titleLayout.setLeft1Listener(v -> finish());
	}

	@Override
	protected void initData() {
		QRCode = getIntent().getStringExtra("QRCode");
		jobId = getIntent().getStringExtra("jobId");
		justName = getIntent().getBooleanExtra("justName", false);
		if (justName) {
			// Only the button text changes here; next() reads justName again to choose the path.
			btn_next.setText("完成");
		}
	}

	@Override
	protected void setListener() {
		btn_next.setOnClickListener(v -> next());
	}

	private void next() {
		String name = et_name.getText().toString().trim();
		String phone = et_phone.getText().toString().trim();
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
			ToastAlone.show("请填写姓名和手机号");
			return;
		}
		// Only the length is checked: "1381234567" (10 characters) is rejected, while any 11
		// characters pass, whether digits or not.
		if (phone.length() != 11) {
			ToastAlone.show("请填写正确的手机号");
			return;
		}
		if (justName) {
			updateName(name, phone);
		} else {
			Intent intent = new Intent(mContext, GlyCompleteInfoActivity2.class);
			intent.putExtra("QRCode", QRCode);
			intent.putExtra("jobId", jobId);
			intent.putExtra("phone", phone);
			intent.putExtra("name", name);
			startActivityForResult(intent, REQUEST_WG);
		}
	}

	/**
	 * 保存管理人姓名
	 */
	private void updateName(String name, String phone) {
		Map<String, String> params = new HashMap<>();
		// The string concatenation turns the values into text, so a missing jobId extra is sent as
		// the text "null".
		params.put("userId", "" + spUtil.getUserId());
		params.put("wgArea", "bj");
		params.put("jobId", "" + jobId);
		params.put("username", name);
		params.put("phone", phone);
		OkHttpUtils.post().url(UrlUtil.getUpdateUsernameUrl()).params(params).build()
				.execute(new StringCallback() {
					@Override
					public void onBefore(Request request) {
						super.onBefore(request);
						dialogUtil.showProgressDialog();
					}

					@Override
					public void onError(Call call, Exception e) {
						LogUtil.e(TAG, "保存姓名失败:" + e.getMessage());
						ToastAlone.show(R.string.net_error);
					}

					@Override
					public void onResponse(String response) {
						// An empty reply leaves the page open with no toast, but onAfter still
						// dismisses the dialog.
						if (TextUtils.isEmpty(response)) return;
						try {
							JSONObject json = new JSONObject(response);
							// The server's msg is shown whatever the result, but only result 1
							// closes the page. A missing key throws JSONException, which is caught
							// and printed.
							ToastAlone.show(json.getString("msg"));
							if (json.getInt("result") == 1) {
								setResult(RESULT_OK, new Intent());
								finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_WG) {
			// 网格和企业信息填写完成，结果交给调用者
			setResult(resultCode, data);
			finish();
		}
	}
}
