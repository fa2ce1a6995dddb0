/*
 * Handles login, the start of password recovery, and opening registration. Login checks that both
 * fields are filled, then saveUpdateInfo posts the credentials with a per-screen timestamp. On
 * server result "1" it stores the user id, type, timestamp and phone in spUtil, uploads the device
 * token, and finishes with RESULT_OK. The forgot-password link validates the phone with
 * isMobileNO, asks the server whether the user exists, and if so opens BackPswNextActivity with
 * the phone under "str_Phone". Registration opens RegisterActivity with request code 1001.
 */
package com.lorsanix.zs119.activity.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.bean.BaseBeanLogin;
import com.lorsanix.zs119.bean.BaseBeanLoginxf;
import com.lorsanix.zs119.bean.GameUserBean;
import com.lorsanix.zs119.util.ProgressDialogUtil;
import com.lorsanix.zs119.util.UrlUtil;
import com.lorsanix.zs119.view.TitleLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends ItotemBaseActivity implements View.OnClickListener {
	private ProgressDialogUtil dialogUtil;
	private Button regist_btn, login_btn;
	private EditText phone_edit, secret_edit;
	private TitleLayout title_layout;
	private TextView backpsw;
	/**
	 * singleLoginStr is made once in initData, so every login attempt on this screen sends the
	 * same value.
	 */
	private String str_phone_edit, str_secret_edit, singleLoginStr, IMEI;
	private Dialog star_dialog;
	/**
	 * Message 0 closes star_dialog if it is showing, then returns RESULT_OK and finishes.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (star_dialog != null) {
					star_dialog.dismiss();
					star_dialog = null;
				}
				setResult(RESULT_OK);
				finish();
				break;
			}
		}
	};

	@Override
	protected void initView() {
		setContentView(R.layout.login);
		dialogUtil = new ProgressDialogUtil(this);
		title_layout = (TitleLayout) findViewById(R.id.title_layout);
		title_layout.setLeft1Show(true);
		title_layout.setLeft1(R.drawable.selector_btn_back);
		regist_btn = (Button) findViewById(R.id.regist_btn);
		login_btn = (Button) findViewById(R.id.login_btn);
		phone_edit = (EditText) findViewById(R.id.phone_edit);
		secret_edit = (EditText) findViewById(R.id.secret_edit);
		backpsw = (TextView) findViewById(R.id.backpsw);

	}

	@Override
	protected void initData() {
		title_layout.setTitleName("登录");
		// Milliseconds since the epoch as a decimal string. It is saved through setSingleLogin
		// after a successful login.
		singleLoginStr = String.valueOf(new Date().getTime());
	}

	@Override
	protected void setListener() {
		regist_btn.setOnClickListener(this);
		login_btn.setOnClickListener(this);
		backpsw.setOnClickListener(this);
		title_layout.setLeft1Listener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backpsw:
			// An empty phone and a badly formatted phone get different messages. Only a phone that
			// passes isMobileNO reaches the server.
			str_phone_edit = phone_edit.getText().toString().trim();
			if (str_phone_edit.equals("")) {
				ToastAlone.show("请先填写手机号");
			} else if (isMobileNO(str_phone_edit)) {
				CheckUeserReq();
			} else {
				ToastAlone.show("请先填写正确的手机号");
			}

			break;
		case R.id.login_btn:
			str_phone_edit = phone_edit.getText().toString().trim();
			str_secret_edit = secret_edit.getText().toString().trim();
			// Login only checks that the fields are non-empty; the phone format is not checked
			// here.
			if (TextUtils.isEmpty(str_phone_edit)) {
				ToastAlone.show("手机号不能为空");
			} else if (TextUtils.isEmpty(str_secret_edit)) {
				ToastAlone.show("密码不能为空");
			} else {
				saveUpdateInfo();
			}

			break;
		case R.id.regist_btn:
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivityForResult(intent, 1001);
			break;
		}
	}

	// 登录信息
	private void saveUpdateInfo() {
		// The param and login fields are fixed "1" values sent with each login request.
		Map<String, String> params = new HashMap<String, String>();

		params.put("phone", str_phone_edit);
		params.put("password", str_secret_edit);
		params.put("singlelogin", singleLoginStr);
		params.put("param", "1");
		params.put("login", "1");
		// The logged URL includes the phone and timestamp but not the password.
		LogUtil.v(TAG, "getUserLoginUrl:" + UrlUtil.getUserLoginUrl() + "&phone=" + str_phone_edit + "&singlelogin=" + singleLoginStr + "&param=1&login=1");
		((PostFormBuilder) OkHttpUtils.post().url(UrlUtil.getUserLoginUrl())).params(params).build().execute(new StringCallback() {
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
					Gson gson = new Gson();
					BaseBeanLoginxf result = null;
					Type cvbType = new TypeToken<BaseBeanLoginxf>() {
					}.getType();
					try {
						result = gson.fromJson(response, cvbType);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
					if (result == null) {
						ToastAlone.show(R.string.net_error);
						dialogUtil.dismissProgressDialog();
					} else {
						// Result "0" shows the server's message and leaves the screen open for
						// another try.
						if ("0".equals(result.getResult())) {
							ToastAlone.show(result.getMsg());
							dialogUtil.dismissProgressDialog();
						} else if ("1".equals(result.getResult())) {
							// The stored values are written before uploadDeviceToken, which reads
							// spUtil. setResult comes before finish so the caller receives
							// RESULT_OK. The upload request is asynchronous and continues after
							// the activity closes.
							spUtil.setUserId(result.getUserId());
							spUtil.setType(result.getType());
							spUtil.setSingleLogin(singleLoginStr);
							spUtil.setRegisterPhone(str_phone_edit);
							uploadDeviceToken(result.getUserId());
							setResult(RESULT_OK);
							dialogUtil.dismissProgressDialog();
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
	 * Posts the stored user id and parses the reply with org.json. A missing "result" or "data"
	 * key throws JSONException, which is caught here.
	 */
	private void getUserInfo() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", spUtil.getUserId());
		((PostFormBuilder) OkHttpUtils.post().url(UrlUtil.getGameUserInfo())).params(params).build().execute(new StringCallback() {

			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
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
						JSONObject jsonObject = new JSONObject(response);
						int result = jsonObject.getInt("result");
						if (result == 1) {
							String jsonData = jsonObject.getString("data");
							Gson gson = new Gson();
							GameUserBean gameUserBean = gson.fromJson(jsonData, GameUserBean.class);
							if (null != gameUserBean) {
								// A non-empty job marks this phone as signed and stores the
								// department. An empty or missing job marks it as not signed.
								if (!TextUtils.isEmpty(gameUserBean.getJob())) {
									spUtil.setIsSign(str_phone_edit, true);
									spUtil.setDeptName(gameUserBean.getDepartment());
								} else {
									spUtil.setIsSign(str_phone_edit, false);
								}

							}
						} else {
							ToastAlone.show(jsonObject.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onAfter() {
				super.onAfter();
			}

		});
	}

	/**
	 * 将deviceToken上传服务器
	 */
	protected void uploadDeviceToken(String userId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		// The device token is read from spUtil. If it is empty, the upload is flagged as
		// unsuccessful, but the request is still sent.
		params.put("devicetoken", spUtil.getBaiduUserId());
		if (TextUtils.isEmpty(spUtil.getBaiduUserId())) {
			spUtil.setIsUploadBaiduUserIdScuccess(false);
		}
		params.put("bao_name", "beijing");
		params.put("type", "1");
		LogUtil.v(TAG, "getUploadDeviceToken:" + UrlUtil.getUploadDeviceToken() + "&userId=" + userId + "&devicetoken=" + spUtil.getBaiduUserId() + "&bao_name=beijing&type=1");
		((PostFormBuilder) OkHttpUtils.post().url(UrlUtil.getUploadDeviceToken())).params(params).build().execute(new StringCallback() {
			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
			}

			@Override
			public void onError(Call call, Exception e) {
				LogUtil.e(TAG, "获取数据失败:" + e.getMessage());
				ToastAlone.show(R.string.net_error);
			}

			@Override
			public void onResponse(String response) {
				// Any reply body is accepted without inspection.
				if (!TextUtils.isEmpty(response)) {
				}
			}

			@Override
			public void onAfter() {
				super.onAfter();
			}

		});
	}

	/**
	 * 保存手机号和IMEI后关闭页面
	 */
	private void finishThis() {
		// Saves the phone, plus a value formed by appending "1015" to it: "13812345678" becomes
		// "138123456781015".
		str_phone_edit = phone_edit.getText().toString().trim();
		str_secret_edit = secret_edit.getText().toString().trim();
		spUtil.setRegisterPhone(str_phone_edit);
		IMEI = str_phone_edit + "1015";
		spUtil.setRegisterIMEI(IMEI);
		finish();
	}

	private void CheckUeserReq() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", str_phone_edit);
		// The type is "2" here, while the recovery page sends type "1" to the same URL.
		params.put("type", "2");
		LogUtil.v(TAG, "getCheckPhoneUrl:" + UrlUtil.getCheckPhoneUrl() + "&phone=" + str_phone_edit + "&type=2");
		((PostFormBuilder) OkHttpUtils.post().url(UrlUtil.getCheckPhoneUrl())).params(params).build().execute(new StringCallback() {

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
						ToastAlone.show(R.string.net_error);
					} else {
						// Result "0" means the server found no user for this phone. Result "1"
						// opens the next recovery page with request code 1002.
						if ("0".equals(result.getResult())) {
							ToastAlone.show("此用户不存在！");
						} else if ("1".equals(result.getResult())) {
							Intent dataIntent = new Intent();
							dataIntent.putExtra("str_Phone", str_phone_edit);
							dataIntent.setClass(LoginActivity.this, BackPswNextActivity.class);
							startActivityForResult(dataIntent, 1002);
							LogUtil.i(TAG, response);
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

	// 验证手机号码的正确性
	public static boolean isMobileNO(String mobiles) {
		// matches() tests the whole string, so "13912345678" passes, while "14912345678" (second
		// digit 4) and "1391234567" (ten digits) fail.
		String telRegex = "[1][3578]\\d{9}";// "[1]"代表第1位为数字1，"[3578]"代表第二位可以为3、5、7、8，"\\d{9}"代表后面是可以是0～9的数字，有9位。
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}

}
