/*
 * Lets the user edit a prepared message and post it to Sina Weibo through StatusesAPI, either as
 * text or with an attached image, using a stored OAuth2 token. initData picks the prepared text
 * from intent extras. The title-bar send button either posts or, when the session is not valid,
 * opens the authorization dialog. A successful authorization stores the token and asks UsersAPI
 * for the account name. Network callbacks only post messages to mHandler, which updates the
 * bound-user label, shows the outcome and closes the screen on success. The activity also listens
 * for results from the Weibo SDK share screen, which arrive in onResponse.
 */
package com.lorsanix.zs119.share;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.itotem.android.utils.FileUtil;
import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.PublicUtil;
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.bean.BkbxFragDetailBean;
import com.lorsanix.zs119.bean.SinaWeiBoUsersShow;
import com.lorsanix.zs119.share.api.StatusesAPI;
import com.lorsanix.zs119.share.api.UsersAPI;
import com.lorsanix.zs119.share.util.AccessTokenKeeper;
import com.lorsanix.zs119.util.Constant;
import com.lorsanix.zs119.view.TitleLayout;
import com.sina.weibo.sdk.WeiboSDK;
import com.sina.weibo.sdk.api.BaseResponse;
import com.sina.weibo.sdk.api.IWeiboAPI;
import com.sina.weibo.sdk.api.IWeiboHandler;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * 分享到新浪微博的页面
 */
public class SinaWeiBoShareActivity extends ItotemBaseActivity implements View.OnClickListener, IWeiboHandler.Response {
	/**
	 * Maximum length of the post, used by both the live counter and the check in shareContent.
	 */
	private static final int LIMIT = 140;// 微博内容长度
	private TitleLayout tlTitle;
	private TextView tvCurrentUser;
	private Button btnBindUser;
	private EditText etShareContent;
	private TextView tvTextNum;
	/**
	 * Message codes for mHandler, sent from the network callbacks.
	 */
	private static final int GET_USERNAME_SUCCESS = 1;
	private static final int SEND_WEIBO_SUCCESS = 2;
	private static final int SEND_WEIBO_ERROR_1 = 3;
	private static final int SEND_WEIBO_ERROR_OTHER = 4;
	private Weibo mWeibo;
	/**
	 * Replaced after authorization and after unbinding; the send button and the bind button both
	 * branch on isSessionValid.
	 */
	private Oauth2AccessToken accessToken;// 认证信息,uid、access_token等
	/**微博API接口**/
	IWeiboAPI mWeiboAPI = null;
	
	private String aid = "";// 资讯的aid
	private String title = "";// 资讯的标题
	private boolean isContentLong = true;//分享内容长度是否太长
	/**
	 * Read from the "from" extra; together with isFromMore it decides whether a non-bkbx post
	 * carries an image.
	 */
	private boolean isFromDetails = false;//来自资讯详情
	private boolean isFromMore = false;
	private boolean isFromBkbx = false;//是否来自bkbx分享
	private String shareTitle = "";
	private BkbxFragDetailBean bkbxBean;
	private String defaultShareMessage;
	private String score_num;
	private String apk_link;
	private String province;
	private String level = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ac_share);
		super.onCreate(savedInstanceState);
		
		// 新建微博分享接口实例
		mWeiboAPI = WeiboSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		// Registers for share-screen results carried by the launching intent; onNewIntent does the
		// same for intents delivered to an existing instance.
		mWeiboAPI.responseListener(getIntent(), this);
	}
	
	protected void onNewIntent(android.content.Intent intent) {
		super.onNewIntent(intent);
		mWeiboAPI.responseListener(intent, this);
	}

	@Override
	protected void initView() {
		tlTitle = (TitleLayout) findViewById(R.id.tlTitle);
		tvCurrentUser = (TextView) findViewById(R.id.tvCurrentUser);
		btnBindUser = (Button) findViewById(R.id.btnBindUser);
		etShareContent = (EditText) findViewById(R.id.etShareContent);
		tvTextNum = (TextView) findViewById(R.id.tvTextNum);
	}

	@Override
	protected void initData() {
		tlTitle.setTitleName(getString(R.string.title_sina_weibo_share));
		tlTitle.setLeft1Show(true);
		tlTitle.setLeft1(R.drawable.selector_btn_back);
		tlTitle.setRight1Show(true);
		tlTitle.setRight1(R.drawable.share_send);
		isFromDetails = getIntent().getBooleanExtra("from", false);
		bkbxBean = (BkbxFragDetailBean) getIntent().getSerializableExtra("bkbxBean");
		isFromBkbx=getIntent().getBooleanExtra("isFromBkbx", false);
		Log.v("cxm", "sina_from="+isFromBkbx);
		shareTitle = getIntent().getStringExtra("sharecontent");
		isFromMore=getIntent().getBooleanExtra("isFromMore", false);
		score_num=getIntent().getStringExtra("score_num");
		apk_link=getIntent().getStringExtra("apk_link");
		province=getIntent().getStringExtra("province");
		level=getIntent().getStringExtra("level");
		// The province extra goes through Constant.getProvince before it feeds the default
		// message.
		province = Constant.getProvince(province);
		mWeibo = Weibo.getInstance("YOUR_WEIBO_APP_KEY", "http://redirect.example/callback",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// 设置绑定用户
		accessToken = AccessTokenKeeper.readAccessToken(this);
		// With a stored token that is still valid, shows the saved user name and the unbind label;
		// otherwise shows the unbound text and the bind label.
		if (accessToken.isSessionValid()) {
			setBindUser(spUtil.getSinaWeiboUsername(), true);
		} else {
			setBindUser("未绑定", false);
		}
		aid = getIntent().getStringExtra("aid");
		title = getIntent().getStringExtra("title");
		// Default text: bkbx shares use the bean's content, detail shares use the "sharecontent"
		// extra, and anything else is built by Constant.getShareString from level, province and
		// score_num.
		if(!isFromBkbx){
			if (isFromDetails) {
				defaultShareMessage = shareTitle;
			} else {
				defaultShareMessage = Constant.getShareString(level,province,score_num, false);
			}
		}else {
			defaultShareMessage=bkbxBean.getContent();
		}
		
		etShareContent.setText(defaultShareMessage);
		// Puts the cursor at the end; defaultShareMessage must be non-null here or length()
		// throws.
		etShareContent.setSelection(defaultShareMessage.length());
	}

	protected void setListener() {
		btnBindUser.setOnClickListener(this);
		// 微博内容框监听
		etShareContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s != null) {
					// Remaining count, e.g. 100 characters gives "40/140" in the default colour
					// and 150 gives "-10/140" in red.
					int num = LIMIT - s.length();
					if (num >= 0) {
						tvTextNum.setText(num + "/" + LIMIT);
						tvTextNum.setTextColor(getResources().getColor(R.color.color_share_num_default));
						isContentLong = false;
					} else {
						tvTextNum.setText(num + "/" + LIMIT);
						tvTextNum.setTextColor(Color.RED);
						isContentLong = true;
					}
				}
			}
		});
		tlTitle.setLeft1Listener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		tlTitle.setRight1ClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Authorization does not post by itself; after binding, the user has to press send
				// again.
				if (!PublicUtil.isNetworkAvailable(mContext)) {
					ToastAlone.show("请检查网络！");
				} else {
					if (accessToken.isSessionValid()) {
						shareContent();
					} else {
						bindUser();
					}
				}
			}

		});
	}

	private void shareContent() {
		ToastAlone.show("开始分享");
		// Emptiness is checked on the trimmed text, but the length check below counts untrimmed
		// text, so 138 characters plus 3 trailing spaces (141) are rejected.
		String msg = etShareContent.getEditableText().toString().trim();// 微博内容
		if(TextUtils.isEmpty(msg)){
			ToastAlone.show("很抱歉！输入内容不能为空");
			return;
		}
		if (etShareContent.getEditableText().length() > LIMIT) {
			ToastAlone.show("很抱歉！输入内容不能超过" + LIMIT + "字");
			return;
		}
		StatusesAPI statusesAPI = new StatusesAPI(accessToken);
		String path="";
		if(isFromBkbx)
		{
			// A bkbx post with a thumbnail uses the image loader's disc-cache file for that URL;
			// without one it uses the launcher icon, written once under LEGALD_AILY_SD and reused
			// afterwards.
			if(!TextUtils.isEmpty(bkbxBean.getPic_thumb())){
				File file=imageLoader.getDiscCache().get(bkbxBean.getPic_thumb());
				path=file.getPath();
			}else {
				String ic_path = Constant.LEGALD_AILY_SD + "/ic_launcher.png";
				File file = new File(ic_path);
				if(file.exists()){
					path = ic_path;
				} else {
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
					FileUtil.writeBitmap(Constant.LEGALD_AILY_SD, "/ic_launcher.png", bitmap);
					path = Constant.LEGALD_AILY_SD + "/ic_launcher.png";
				}
			}
		}else {
			// Other shares attach qrcode_wechat.jpg from the external storage root; whether that
			// file exists is not checked here.
			File storageDirectory = Environment.getExternalStorageDirectory();
			path = storageDirectory.getPath() + "/qrcode_wechat.jpg";
		}
		// Routing: non-bkbx shares not from details post with an image; from details with
		// isFromMore also posts with an image; from details alone posts text only; bkbx posts text
		// only when path is empty.
		if(!isFromBkbx)
		{
			LogUtil.v("cxm", "!isFromBkbx");
			if(!isFromDetails)
			{
				LogUtil.v("cxm", "!isFromDetails");
				sendImgApi(statusesAPI, msg, path);
			}
			else if(isFromMore)
			{
				LogUtil.v("cxm", "isFromMore"+"   path="+path);
				sendImgApi(statusesAPI, msg, path);
				
			}
			else
			{
				sendTxtApi(statusesAPI, msg);
			}

		}
		else
		{
			LogUtil.v("cxm", "path="+path);
			if(TextUtils.isEmpty(path)){
				LogUtil.v("cxm", "isEmpty(path)");
				sendTxtApi(statusesAPI, msg);
			}else {
				sendImgApi(statusesAPI, msg, path);
			}
		
		}
	

		
	}

	/**
	 * Uploads the text with the image file at path; an UnsupportedEncodingException from upload is
	 * only logged, so the user gets no result message.
	 */
	private void sendImgApi(StatusesAPI statusesAPI, String msg, String path) {
		LogUtil.v("cxm", "sendImgApi");
		try {
			statusesAPI.upload(msg, path, "", "", new RequestListener() {

				@Override
				public void onIOException(IOException arg0) {
					LogUtil.w("cxm", "onIOException");
					mHandler.sendEmptyMessage(SEND_WEIBO_ERROR_OTHER);

				}

				@Override
				public void onError(WeiboException arg0) {
					LogUtil.w("cxm", "WeiboException");
					mHandler.sendEmptyMessage(SEND_WEIBO_ERROR_OTHER);
				}

				@Override
				public void onComplete4binary(ByteArrayOutputStream arg0) {
					LogUtil.w("cxm", "onComplete4binary");
				}

				// Success and IO or Weibo errors are posted to the handler, which shows the
				// result to the user.
				@Override
				public void onComplete(String arg0) {
					LogUtil.w("cxm", "onComplete-----" + arg0);
					Message msg = Message.obtain();
					msg.what = SEND_WEIBO_SUCCESS;
					mHandler.sendMessage(msg);
				}
			});
		} catch (UnsupportedEncodingException e) {
			LogUtil.w("cxm", "UnsupportedEncodingException-----");
			e.printStackTrace();
		}
	}
	
	private void sendTxtApi(StatusesAPI statusesAPI,String msg)
	{
		// Text-only post via update, reporting to mHandler with the same codes as sendImgApi.
		statusesAPI.update(msg, "", "", new RequestListener() {

			@Override
			public void onIOException(IOException arg0) {
				mHandler.sendEmptyMessage(SEND_WEIBO_ERROR_OTHER);
			}

			@Override
			public void onError(WeiboException arg0) {
				mHandler.sendEmptyMessage(SEND_WEIBO_ERROR_OTHER);
			}

			@Override
			public void onComplete4binary(ByteArrayOutputStream arg0) {

			}

			@Override
			public void onComplete(String arg0) {
				Message msg = Message.obtain();
				msg.what = SEND_WEIBO_SUCCESS;
				mHandler.sendMessage(msg);
			}
		});

	}

	/**
	 * Reads the classpath resource "/assets/asset" in full and decodes it with the platform
	 * default charset; returns null if reading throws IOException.
	 */
	private String getAssetPath() {
		String path = null;
		InputStream abpath = getClass().getResourceAsStream("/assets/asset");
		try {
			path = new String(InputStreamToByte(abpath));
		} catch (IOException e) {
			e.printStackTrace();
		}
		LogUtil.w("cxm", "getAssetPath--" + path);
		return path;
	}

	/**
	 * Copies the stream one byte at a time until read returns -1 and returns the collected bytes.
	 */
	private byte[] InputStreamToByte(InputStream is) throws IOException {
		ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
		int ch;
		while ((ch = is.read()) != -1) {
			bytestream.write(ch);
		}
		byte imgdata[] = bytestream.toByteArray();
		bytestream.close();
		return imgdata;
	}
	
	/**
	 * 第三方应用发送请求消息到微博，唤起微博分享界面。
	 */
	private void reqMultiMsg() {

		// 1. 初始化微博的分享消息
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

		weiboMessage.textObject = getTextObj();
		weiboMessage.imageObject = getImageObj();

		// 2. 发送请求消息到微博，唤起微博分享界面
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// Uses the current time in milliseconds as the request's transaction id.
		request.transaction = String.valueOf(System.currentTimeMillis());

		request.multiMessage = weiboMessage;
		// Opens the Weibo share screen; its result comes back through the intent listener into
		// onResponse.
		mWeiboAPI.sendRequest(this, request);
	}

	/**
	 * 创建文本消息对象。
	 * 
	 * @return 文本消息对象。
	 */
	private TextObject getTextObj() {
		TextObject textObject = new TextObject();
		// Uses the prepared default message, not the text currently in the edit box.
		textObject.text = defaultShareMessage;
		return textObject;
	}

	/**
	 * 创建图片消息对象。
	 * 
	 * @return 图片消息对象。
	 */
	private ImageObject getImageObj() {
		ImageObject imageObject = new ImageObject();
		ImageView mImage = new ImageView(mContext);
		// Loads xfapp_icon through a throwaway ImageView to obtain its Bitmap for the share
		// message.
		mImage.setImageResource(R.drawable.xfapp_icon);
		BitmapDrawable bitmapDrawable = (BitmapDrawable) mImage.getDrawable();
		imageObject.setImageObject(bitmapDrawable.getBitmap());
		return imageObject;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBindUser:// 绑定/更换用户
			// The same button toggles: with a valid session it asks to unbind, otherwise it starts
			// authorization.
			if (accessToken.isSessionValid()) {
				unBindUsers();
			} else {
				bindUser();
			}
			break;

		default:
			break;
		}

	}

	/** 绑定用户 **/
	private void bindUser() {
		mWeibo.anthorize(mContext, new AuthDialogListener());
	}

	/** 解除绑定用户 **/
	private void unBindUsers() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("解除绑定").setMessage("是否解除绑定？").setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Clears the saved name, the label and the stored token, then reads the token
				// again so accessToken reflects the cleared state and the next send asks for
				// authorization.
				spUtil.setSinaWeiBoUserName("");
				setBindUser("", false);
				AccessTokenKeeper.clear(mContext);
				accessToken = AccessTokenKeeper.readAccessToken(mContext);
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 根据UID向新浪微博获取用户信息
	 * 
	 * @param uid
	 */
	private void getUserNameFormSinaWeiBo(long uid, Oauth2AccessToken accessToken) {
		UsersAPI usersAPI = new UsersAPI(accessToken);
		// Failures are ignored, so the label keeps its current text if the lookup fails.
		usersAPI.show(uid, new RequestListener() {

			@Override
			public void onIOException(IOException arg0) {
			}

			@Override
			public void onError(WeiboException arg0) {
			}

			@Override
			public void onComplete4binary(ByteArrayOutputStream arg0) {
			}

			@Override
			public void onComplete(String result) {
				Message msg = Message.obtain();
				msg.what = GET_USERNAME_SUCCESS;
				// The raw JSON reply is passed to the handler, which parses it on the handler's
				// thread.
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * 设置绑定用户相关控件的状态
	 * 
	 * @param name
	 * @param isBind
	 */
	private void setBindUser(String name, boolean isBind) {
		tvCurrentUser.setText(name);
		if (isBind) {
			btnBindUser.setText(getString(R.string.unbind_user));
		} else {
			btnBindUser.setText(getString(R.string.bind_user));
		}
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		LogUtil.w("cxm", "baseResp--------" + baseResp.errCode);
		// 0 means the post succeeded and closes the screen, 1 means cancelled and 2 shows errMsg;
		// other codes show nothing.
		switch (baseResp.errCode) {
		case 0:// 成功
			ToastAlone.show("微博发布成功");
			finish();
			break;
		case 1:// 取消
			ToastAlone.show("用户取消！！");
			break;
		case 2:// 失败
			ToastAlone.show(baseResp.errMsg + ":失败！！");
			break;
		}
	}
	
	/**
	 * 微博认证授权回调类。
	 */
	class AuthDialogListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle bundle) {
			ToastAlone.show("验证成功");
			String token = bundle.getString("access_token");
			String expires_in = bundle.getString("expires_in");
			// parseLong throws NumberFormatException if the string returned by isNum is not a
			// valid long.
			long l = Long.parseLong(PublicUtil.isNum(bundle.getString("uid")));
			accessToken = new Oauth2AccessToken(token, expires_in);
			// The token is saved only when valid, but the user-name lookup below runs in either
			// case.
			if (accessToken.isSessionValid()) {
				String date = new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
						.format(new java.util.Date(accessToken.getExpiresTime()));
				LogUtil.e("认证成功: \r\n" + "expires_in: " + expires_in
						+ "\r\n有效期：" + (date));
				AccessTokenKeeper.keepAccessToken(mContext, accessToken);
				ToastAlone.show("认证成功");
			}
			getUserNameFormSinaWeiBo(l, accessToken);
		}

		@Override
		public void onWeiboException(WeiboException e) {
			ToastAlone.show("新浪微博验证异常：\n" + e.getMessage());
		}

		@Override
		public void onError(WeiboDialogError weiboDialogError) {
			ToastAlone.show("新浪微博验证错误：\n" + weiboDialogError.getMessage());
		}

		@Override
		public void onCancel() {
			ToastAlone.show("新浪微博验证取消");
		}
	}

	private Handler mHandler = new Handler() {
		// Holds the most recent JSON reply from the user lookup.
		String s;
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GET_USERNAME_SUCCESS:
				s = (String) msg.obj;
				LogUtil.e("得到用户名" + s);
				Gson gson = new Gson();
				// Parses the reply with Gson; the name becomes the bound-user label and is saved
				// for the next launch.
				SinaWeiBoUsersShow usersShow = gson.fromJson(s, SinaWeiBoUsersShow.class);
				setBindUser(usersShow.getName(), true);
				spUtil.setSinaWeiBoUserName(usersShow.getName());
				break;
			case SEND_WEIBO_SUCCESS:
				ToastAlone.show("微博发布成功");
				finish();
				break;
			// Message codes with no matching case are ignored.
			case SEND_WEIBO_ERROR_OTHER:
				ToastAlone.show("微博发布失败");
				break;
			}
		};
	};

}
