/*
 * Runs the second step of password recovery for the phone number passed in the "str_Phone" extra.
 * Tapping the send button requests a verification code from the server, keeps the returned code in
 * mNums, and runs a 60-second countdown on the button. Tapping next checks the typed code against
 * mNums and checks the two new passwords, then SendReq posts them. On server result "1" the
 * activity returns result code 100 and closes. initView binds every view that setListener, onClick
 * and the countdown runnable later use.
 */
package com.lorsanix.zs119.activity.login;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.lorsanix.zs119.util.ProgressDialogUtil;
import com.lorsanix.zs119.util.UrlUtil;
import com.lorsanix.zs119.view.TitleLayout;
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

/**
 * 找回密码--次页面
 *
 */
public class BackPswNextActivity extends ItotemBaseActivity implements
		View.OnClickListener {
	
	/**
	 * Log tag used by every LogUtil call in this activity.
	 */
	private static String TAG = BackPswNextActivity.class.getSimpleName(); 
	private TitleLayout titlelayout;
	private Button next_btn, send_identify_btn;
	private EditText new_psw_enter_edit,secret_edit,new_psw_edit;
	/**
	 * The phone comes from the intent and is null if the extra is missing; the other strings are
	 * read from the inputs on each tap of next.
	 */
	private String str_phone_edit,str_secret_edit,str_new_psw_edit,str_new_psw_enter_edit,ide_code;
	private TextView phone_tv;
	private ProgressDialogUtil dialogUtil;
	private TextView iv_countdown;
	private static final int times = 60;	

	@Override
	protected void initView() {
		setContentView(R.layout.back_psw_next);
		// The key must match the one LoginActivity uses when it opens this page after its phone
		// check.
		str_phone_edit=getIntent().getStringExtra("str_Phone");
		dialogUtil =new ProgressDialogUtil(this);
		titlelayout=(TitleLayout)findViewById(R.id.title_layout);
		titlelayout.setLeft1Show(true);
		titlelayout.setLeft1(R.drawable.selector_btn_back);
		next_btn =(Button)findViewById(R.id.next_btn);
		phone_tv =(TextView)findViewById(R.id.phone_tv);
		phone_tv.setText(str_phone_edit);
		secret_edit=(EditText)findViewById(R.id.secret_edit);
		new_psw_edit=(EditText)findViewById(R.id.new_psw_edit);
		new_psw_enter_edit=(EditText)findViewById(R.id.new_psw_enter_edit);
		send_identify_btn=(Button)findViewById(R.id.send_identify_btn);
	
		iv_countdown=(TextView)findViewById(R.id.iv_countdown);
	}

	@Override
	protected void initData() {
		titlelayout.setTitleName("找回密码");
	
	}
	//获取随机N长度随机数（各位数字互不相同）
	public static String random(int n) {
         // Only ten distinct decimal digits exist, so any n outside 1..10 is rejected. For n == 1
         // no uniqueness check is needed.
         if (n < 1 || n > 10) {
             throw new IllegalArgumentException("cannot random " + n + " bit number");
         }
         Random ran = new SecureRandom();
         if (n == 1) {
             return String.valueOf(ran.nextInt(10));
         }
         // Bit k set means digit k has already been placed, so each digit appears at most once.
         int bitField = 0;
         char[] chs = new char[n];
         for (int i = 0; i < n; i++) {
             // Redraws until an unused digit comes up. For n = 3, drawing 4, then 4 again
             // (rejected), then 7, then 0 gives "470", so the result may start with '0'.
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
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_identify_btn:
			// The button is disabled before the request is sent and the countdown starts whatever
			// the request's outcome. Repeated taps cannot send again until the countdown
			// re-enables it.
			send_identify_btn.setClickable(false);
			CheckUeserReq();
			send_identify_btn.setBackgroundResource(R.drawable.identifying_code_d);
			 // The first tick runs one second later, and the runnable then reposts itself each
			 // second.
			 handler.postDelayed(runnable, 1000);
			break;
		case R.id.next_btn:
			str_secret_edit=secret_edit.getText().toString().trim();
			str_new_psw_edit=new_psw_edit.getText().toString().trim();
			str_new_psw_enter_edit=new_psw_enter_edit.getText().toString().trim();
			// Checks run in this order: code present, code equal to the value the server returned,
			// confirmation 6–12 characters, passwords equal. If no code was fetched, mNums is "",
			// so any non-empty code is rejected. Only the confirmation's length is checked, but
			// because equality is required the new password has the same length. For example,
			// "abc123" twice passes.
			if (TextUtils.isEmpty(str_secret_edit)) {
				ToastAlone.show("验证码不能为空");
			}else if (!str_secret_edit.equals(mNums)) {
				ToastAlone.show("验证码不正确");				
			}
			else if(str_new_psw_enter_edit.length()>12||str_new_psw_enter_edit.length()<6){
				ToastAlone.show("请输入6-12位密码");
			}else if(str_new_psw_edit.equals(str_new_psw_enter_edit)){
				SendReq();
			}else if(!str_new_psw_edit.equals(str_new_psw_enter_edit)){
				Toast.makeText(mContext, "两次密码不一致！", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	 /**
	  * Counts down from 60. It is reset here when it reaches 0, so the next tap shows 59 first.
	  */
	 private int recLen = 60;//60秒  
	 /**
	  * Holds the code returned by the server. It stays "" until a check reply with result "0" or
	  * "1" arrives.
	  */
	 private String mNums="";
	 /**
	  * Created with the activity, so the runnable runs on the main thread and may update views.
	  */
	 Handler handler = new Handler();  
	 // 每秒刷新一次倒计时，结束后恢复获取验证码按钮
	 Runnable runnable = new Runnable() {  
	     @Override  
	     public void run() {  
	          // The first run shows "重新获取(59)". On the 60th run recLen hits 0, the button is
	          // restored, and nothing is reposted.
	          recLen--;  
	          send_identify_btn.setText("重新获取("+recLen+")");  
	         if(recLen==0){  
	        	  recLen=60;
	        	  send_identify_btn.setClickable(true);
	              send_identify_btn.setText("重新获取");  
	              send_identify_btn.setBackgroundResource(R.drawable.identifying_code_selector);
	         }  
	         else{  
	             handler.postDelayed(this, 1000);  
	         }  
	     }  
	 }; 
	 @Override
	 protected void onDestroy() {
		 // Removes any pending tick so the runnable does not update the button after the activity
		 // is destroyed.
		 handler.removeCallbacks(runnable);
		 super.onDestroy();
	 }
	 /**
	  * Posts the phone with type "1" to the phone-check URL. onBefore shows the progress dialog
	  * and onAfter hides it.
	  */
	 private void CheckUeserReq() {
			Map<String, String> params = new HashMap<String, String>();
			params.put("phone", str_phone_edit);
			params.put("type", "1");
			((PostFormBuilder) OkHttpUtils.post()
					.url(UrlUtil.getCheckPhoneUrl())).params(
					params).build().execute(new StringCallback() {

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
							// A malformed body throws JsonSyntaxException, which leaves result
							// null and leads to the network-error toast.
							result = gson.fromJson(response, cvbType);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						if (result == null) {
							ToastAlone.show(R.string.net_error);
						} else {
							// Results "0" and "1" both store the returned code, but only "1" shows
							// the sent message. "2" means a bad phone format, and any other value
							// is ignored.
							if("0".equals(result.getResult())){
					       mNums =result.getNums();				
							}else if("2".equals(result.getResult())){
								Toast.makeText(mContext, "手机号格式错误！", Toast.LENGTH_SHORT).show();
							}							
							else if("1".equals(result.getResult())){
							mNums =result.getNums();	
								Toast.makeText(mContext, "发送成功，请稍等", Toast.LENGTH_SHORT).show();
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
	 /**
	  * Posts the phone and both password entries to the recovery URL, with the same dialog
	  * handling as CheckUeserReq.
	  */
	 private void SendReq(){
			Map<String, String> params = new HashMap<String, String>();
			params.put("phone", str_phone_edit);
			params.put("password", str_new_psw_edit);
			params.put("checkpassword", str_new_psw_enter_edit);
			((PostFormBuilder) OkHttpUtils.post()
					.url(UrlUtil.getBackPswNextUrl())).params(
					params).build().execute(new StringCallback() {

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
							// Result "0" shows the server's message and keeps the page open.
							if("0".equals(result.getResult())){
								Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
								LogUtil.i("yz","0="+ response);
							}	else if("2".equals(result.getResult())){
							Toast.makeText(mContext, "手机号格式错误！", Toast.LENGTH_SHORT).show();
							}					
							else if("1".equals(result.getResult())){
								Toast.makeText(mContext, "密码修改成功！", Toast.LENGTH_SHORT).show();
								
								ToastAlone.show(result.getMsg());
								Intent dataIntent = new Intent();
								// Result code 100 with an empty intent tells the caller, which
								// opened this page with request code 1002, that the password was
								// changed.
								setResult(100, dataIntent);
								finish();
								LogUtil.i(TAG, response);
								LogUtil.i("yz", response);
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
	
}
