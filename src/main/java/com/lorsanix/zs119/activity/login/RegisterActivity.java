/*
 * Runs the first step of registration: the user enters a phone number, requests a verification
 * code, and must type back the code the server returned before going on. Pressing the send button
 * checks the number's format, disables the button, starts a 60-second countdown runnable on the
 * handler and posts the phone number to the check-phone URL. A "0" result stores the server's code
 * in mNums. The next button compares the typed code with mNums and opens RegisterNextActivity with
 * request code 1001; when that activity returns result code 100, this one passes the result on and
 * finishes. onDestroy removes any pending countdown tick.
 */
package com.lorsanix.zs119.activity.login;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.bean.BaseBeanLogin;
import com.lorsanix.zs119.util.ProgressDialogUtil;
import com.lorsanix.zs119.util.UrlUtil;
import com.lorsanix.zs119.view.TitleLayout;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Request;

public class RegisterActivity extends ItotemBaseActivity implements
		View.OnClickListener {

	private ProgressDialogUtil dialogUtil;
	private static String TAG = "RegisterActivity";

	private Button send_identify_btn, next_btn;
	private TitleLayout titlelayout;
	private EditText phone_edit, secret_edit;
	private String str_phone_edit, str_secret_edit, ide_code;
	/**
	 * Countdown length in seconds; the runnable ticks once per 1000 ms, so this is also the number
	 * of ticks.
	 */
	private final static int times = 60;
	/**
	 * Seconds left in the current countdown; reset to times when it reaches zero, so the next
	 * press starts again from 60.
	 */
	private int recLen = times;
	// 短信验证码
	private String mNums = "";

	Handler handler = new Handler();
	/**
	 * Each tick lowers recLen and shows it on the button. For example, the first tick, one second
	 * after the press, shows (59). At zero the button is re-enabled and its text and background
	 * are restored; otherwise the runnable posts itself again.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// handler自带方法实现定时器
			recLen--;
			send_identify_btn.setText("重新获取(" + recLen + ")");
			if (recLen == 0) {
				recLen = times;
				send_identify_btn.setClickable(true);
				send_identify_btn.setText("重新获取");
				send_identify_btn
						.setBackgroundResource(R.drawable.identifying_code_selector);
			} else {
				handler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	protected void initView() {
		setContentView(R.layout.register);
		dialogUtil = new ProgressDialogUtil(this);
		titlelayout = (TitleLayout) findViewById(R.id.title_layout);
		titlelayout.setLeft1Show(true);
		titlelayout.setLeft1(R.drawable.selector_btn_back);

		next_btn = (Button) findViewById(R.id.next_btn);
		phone_edit = (EditText) findViewById(R.id.phone_edit);
		secret_edit = (EditText) findViewById(R.id.secret_edit);
		send_identify_btn = (Button) findViewById(R.id.send_identify_btn);
	}

	@Override
	protected void initData() {
		titlelayout.setTitleName("快速注册");
	}

	/**
	 * Builds an n-digit string of distinct decimal digits from SecureRandom, so n is limited to
	 * 1..10. Bit k of bitField marks digit k as used. For n = 4 the result could be "3071" but
	 * never "3371"; the first digit may be 0.
	 */
	public static String random(int n) {
		if (n < 1 || n > 10) {
			throw new IllegalArgumentException("cannot random " + n
					+ " bit number");
		}

		Random ran = new SecureRandom();
		if (n == 1) {
			return String.valueOf(ran.nextInt(10));
		}
		// 生成互不重复的n位数字
		int bitField = 0;
		char[] chs = new char[n];
		for (int i = 0; i < n; i++) {
			// Keeps drawing until it gets a digit not yet used. It always ends, because n <= 10
			// leaves at least one free digit.
			while (true) {
				int k = ran.nextInt(10);
				if ((bitField & (1 << k)) == 0) {
					bitField |= 1 << k;
					chs[i] = (char) (k + '0');
					break;
				}
			}
		}
		return new String(chs);
	}

	@Override
	protected void setListener() {
		next_btn.setOnClickListener(this);
		send_identify_btn.setOnClickListener(this);
		titlelayout.setLeft1Listener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_identify_btn:
			str_phone_edit = phone_edit.getText().toString().trim();

			if (str_phone_edit.equals("")) {
				ToastAlone.show("请先填写手机号");
				return;
			}
			if (isMobileNO(str_phone_edit)) {
				// The button stays unclickable until the countdown reaches zero, which blocks
				// repeated sends. The countdown starts whatever the request's outcome.
				send_identify_btn.setClickable(false);
				CheckUeserReq();
				send_identify_btn.setBackgroundResource(R.drawable.identifying_code_d);
				handler.postDelayed(runnable, 1000);
			} else {
				ToastAlone.show("请先填写正确的手机号");
			}
			break;

		case R.id.next_btn:
			str_phone_edit = phone_edit.getText().toString().trim();
			str_secret_edit = secret_edit.getText().toString().trim();
			if (str_phone_edit.equals("")) {
				ToastAlone.show("请先填写手机号");
				return;
			}
			// This step checks only the length, not the isMobileNO pattern used when sending the
			// code.
			if (str_phone_edit.length() != 11) {
				ToastAlone.show("号码位数不合法");
				return;
			}
			if(TextUtils.isEmpty(str_secret_edit)){
				ToastAlone.show("验证码不能为空");
				return;
			}
			// Passes only if the typed code equals the code from the most recent successful
			// check-phone response.
			if (str_secret_edit.equals(mNums)) {
				Intent dataIntent = new Intent();
				dataIntent.putExtra("str_Phone", str_phone_edit);
				dataIntent.setClass(this, RegisterNextActivity.class);
				// The request code 1001 must match the case in onActivityResult.
				startActivityForResult(dataIntent, 1001);
			} else {
				ToastAlone.show("验证码不正确");
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Posts the phone number as a form parameter. The progress dialog is shown in onBefore and
	 * dismissed in onAfter, so it closes on both success and error. Result "0" stores the returned
	 * code, "1" means the number already exists and "2" means a bad format; any other value shows
	 * nothing.
	 */
	private void CheckUeserReq() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", str_phone_edit);
		LogUtil.v(TAG, "注册获取验证码："+UrlUtil.getCheckPhoneUrl() + "&phone=" + str_phone_edit);
		((PostFormBuilder) OkHttpUtils.post().url(UrlUtil.getCheckPhoneUrl())).params(params)
				.build().execute(new StringCallback() {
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
							Logger.v("注册验证码："+response);
							BaseBeanLogin result = null;
							Type cvbType = new TypeToken<BaseBeanLogin>() {
							}.getType();
							try {
								// Malformed JSON leaves result null, which leads to the generic
								// failure toast below.
								result = gson.fromJson(response, cvbType);
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}
							if (result == null) {
								ToastAlone.show("获取信息失败");
							} else {
								if("0".equals(result.getResult())){
									mNums=result.getNums();
									
								}else if("2".equals(result.getResult())){
									Toast.makeText(mContext, "手机号格式错误！", Toast.LENGTH_SHORT).show();
								}else if("1".equals(result.getResult())){
									Toast.makeText(mContext, "手机号已存在！", Toast.LENGTH_SHORT).show();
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
	 * Makes a 4-digit code with random(4) and posts it to an SMS endpoint as msg_content, together
	 * with the phone number and account parameters.
	 */
	private void identifyReq() {
		ide_code = random(4);

		String identifyurl = "http://service2.baiwutong.com:8080/sms_send2.do";
		Map<String, String> params = new HashMap<String, String>();
		params.put("corp_id", "YOUR_CORP_ID");
		params.put("corp_pwd", "YOUR_CORP_PASSWORD");
		params.put("corp_service", "YOUR_CORP_SERVICE");
		params.put("mobile", str_phone_edit);
		params.put("msg_content", ide_code);

		((PostFormBuilder) OkHttpUtils.post().url(identifyurl)).params(params).build()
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

							Gson gson = new Gson();
							BaseBeanLogin result = null;
							Type cvbType = new TypeToken<BaseBeanLogin>() {
							}.getType();
							try {
								result = gson.fromJson(response, cvbType);
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1001:
			// 100 is the code RegisterNextActivity sets after a successful registration; it is
			// passed on so the caller also sees success.
			if (resultCode == 100) {
				setResult(100, data);
				finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Stops a pending tick from touching the button after the activity is destroyed.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	/**
	 * 验证手机格式
	 */
	public static boolean isMobileNO(String mobiles) {
		// String.matches requires the whole input to match: 11 digits, a leading 1, then 3, 5, 7
		// or 8. For example, "13812345678" passes, while "14812345678" and the 12-digit
		// "138123456789" fail.
		String telRegex2 = "[1][3578]\\d{9}";// "[1]"代表第1位为数字1，"[3578]"代表第二位可以为3、5、7、8四个数字之一，"\\d{9}"代表后面是可以是0～9的数字，有九位。

		if (TextUtils.isEmpty(mobiles))
			return false;
		else {
			return mobiles.matches(telRegex2);
		}

	}

}
