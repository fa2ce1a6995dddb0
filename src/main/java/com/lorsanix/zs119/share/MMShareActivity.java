/*
 * Lets the user edit a message and share it to WeChat, either as plain text or, when "isFromBxBx"
 * is set, as a webpage link taken from the BkbxFragDetailBean extra with an optional thumbnail.
 * initData reads the intent extras and fills the edit field with the default message. It also
 * registers with the WeChat API and builds a single SendMessageToWX.Req whose scene depends on
 * "isShareFrindes". The title-bar send button checks the network and the WeChat install, copies
 * the edited text into a text request and sends it. A "com.lorsanix.mmfinish" broadcast closes the
 * page while the receiver is registered.
 */
package com.lorsanix.zs119.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.PublicUtil;
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.bean.BkbxFragDetailBean;
import com.lorsanix.zs119.util.Constant;
import com.lorsanix.zs119.util.FileUtils;
import com.lorsanix.zs119.view.TitleLayout;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.BackwardSupportUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 分享到微信页面
 */

public class MMShareActivity extends ItotemBaseActivity {

	private String apk_link;
	private String score_num;
	private String aid="";
	private String title="";
	private String province;

	private TitleLayout tlTitle;
	private TextView tvCurrentUser;
	private TextView tvCurrentUsetTag;
	private Button btnBindUser;
	private EditText etShareContent;
	private TextView tvTextNum;

	private IWXAPI api;
	private WXTextObject textObj;
	private WXMediaMessage msg;
	private SendMessageToWX.Req req;
	/**
	 * The counter shows remaining characters against this limit, as "remaining/140".
	 */
	private static final int LIMIT = 140;
	private boolean isContentLong = true;
	/**
	 * Side length in pixels of the square thumbnail attached to webpage shares.
	 */
	private final int THUMB_SIZE = 120;

	private boolean isFromDetails=false;
	/**
	 * true selects the WeChat timeline, false a chat session; see the scene set at the end of
	 * initData.
	 */
	private boolean isShareFrindes=true;
	private boolean isFromBxBx=false;
	private String level="";
	private String defaultShareMessage;
	private MyBroadCast myBroadCast;
	private String mShareUrl="";
	private String mSharedImageUrl="";
	private String shareTitle="";
	private BkbxFragDetailBean bkbxBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView looks up views without setting a layout itself, so the layout must already be
		// set when it runs.
		setContentView(R.layout.ac_share);
		super.onCreate(savedInstanceState);
		IntentFilter filter=new IntentFilter();
		filter.addAction("com.lorsanix.mmfinish");
		myBroadCast=new MyBroadCast();
		// Registered here and unregistered in onDestroy. A "com.lorsanix.mmfinish" broadcast
		// closes this page.
		registerReceiver(myBroadCast, filter);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(null!=myBroadCast)unregisterReceiver(myBroadCast);
	};
	@Override
	protected void initView() {
		tlTitle = (TitleLayout) findViewById(R.id.tlTitle);
		tvCurrentUser = (TextView) findViewById(R.id.tvCurrentUser);
		tvCurrentUsetTag = (TextView) findViewById(R.id.tvCurrentUsetTag);
		btnBindUser = (Button) findViewById(R.id.btnBindUser);
		etShareContent = (EditText) findViewById(R.id.etShareContent);
		tvTextNum = (TextView) findViewById(R.id.tvTextNum);
		tvCurrentUser.setVisibility(View.INVISIBLE);
		tvCurrentUsetTag.setVisibility(View.INVISIBLE);
		btnBindUser.setVisibility(View.INVISIBLE);
		tvTextNum.setVisibility(View.GONE);
	}
	@Override
	protected void initData() {
		tlTitle.setTitleName("分享到微信");
		tlTitle.setLeft1Show(true);
		tlTitle.setLeft1(R.drawable.selector_btn_back);
		tlTitle.setRight1Show(true);
		tlTitle.setRight1(R.drawable.share_send);
		// When the bean is absent, the share URL and image URL keep their "" defaults.
		bkbxBean =(BkbxFragDetailBean)getIntent().getSerializableExtra("bkbxBean");
		if(null!=bkbxBean){
			mShareUrl=bkbxBean.getContent();
			mSharedImageUrl=bkbxBean.getPic_thumb();
		}
		isFromBxBx=getIntent().getBooleanExtra("isFromBxBx", false);
		isFromDetails = getIntent().getBooleanExtra("from",false);
		shareTitle = getIntent().getStringExtra("sharecontent");
		isShareFrindes = getIntent().getBooleanExtra("isShareFrindes",true);
		score_num = getIntent().getStringExtra("score_num");
		apk_link = getIntent().getStringExtra("apk_link");
		aid = getIntent().getStringExtra("aid");
		title = getIntent().getStringExtra("title");
		province = getIntent().getStringExtra("province");
		level = getIntent().getStringExtra("level");
		province = Constant.getProvince(province);
		// Both text-mode branches use the "sharecontent" extra. In webpage mode the message is the
		// title and share text joined by a comma, for example "Title,Text", so bkbxBean must be
		// present whenever "isFromBxBx" is true.
		if(!isFromBxBx) {
			if (!isFromDetails) {
				defaultShareMessage = shareTitle;
			} else {
				defaultShareMessage = shareTitle;
			}
		}else{
			defaultShareMessage = bkbxBean.getTitle()+","+bkbxBean.getShare_content();
		}

		etShareContent.setText(defaultShareMessage);
		// The "sharecontent" extra must be present in text mode, since its length sets the cursor
		// position.
		etShareContent.setSelection(defaultShareMessage.length());// 光标置于末尾
		// ,方便用户直接删除和编辑

		api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID", true);
		api.registerApp("YOUR_WX_APP_ID"); // 将应用的appId注册到微信

		textObj = new WXTextObject();
		msg = new WXMediaMessage();
		req = new SendMessageToWX.Req();
		// In text mode the text and the description both start as the default message; the send
		// button overwrites them with the edited text.
		if(!isFromBxBx) {
			textObj.text = defaultShareMessage;

			msg.title = "分享到朋友圈";
			msg.mediaObject = textObj;
			msg.description = defaultShareMessage;

			req.transaction = buildTransaction("textshare");
			req.message = msg;
		}else{
			// In webpage mode the edited text is not sent; only the title, the URL and the
			// thumbnail go out.
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = mShareUrl;
			msg.mediaObject = webpage;
			msg.title = bkbxBean.getTitle();
			req.transaction = buildTransaction("webPage");
			req.message = msg;
			if(!TextUtils.isEmpty(mSharedImageUrl)) {
				// The memory cache is checked first and the disk-cache file is decoded only on a
				// miss. Scaling to 120×120 ignores the aspect ratio, so a 400×300 image is
				// stretched to a square.
				Bitmap bmp = imageLoader.getMemoryCache().get(mSharedImageUrl);
				File file = imageLoader.getDiscCache().get(mSharedImageUrl);
				if (bmp != null) {
					Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
					msg.thumbData = FileUtils.bmpToByteArray(thumbBmp, true);
					LogUtil.w("cxm", "mem-size=" + msg.thumbData.length / 1024);

				}else if(null != file){
					try {
						FileInputStream iputstream = new FileInputStream(file);
						Bitmap bitmap= BackwardSupportUtil.BitmapFactory.decodeStream(iputstream);
						// On an IOException thumbData stays unset and the webpage is shared
						// without a thumbnail.
						iputstream.close();
						Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
						// Only the disk-decoded bitmap is recycled, since the scaled copy is what
						// is kept; the memory-cache bitmap is left alone because the cache still
						// holds it.
						bitmap.recycle();

						msg.thumbData = FileUtils.bmpToByteArray(thumbBmp, true);

						LogUtil.w("cxm", "disc-size=" + msg.thumbData.length / 1024);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Set after both branches, so text and webpage shares use the same scene choice.
		req.scene= isShareFrindes?SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;
	}
	/**
	 * Re-encodes the image as JPEG and decodes it again, lowering the quality while the output is
	 * over 32 KB. The first loop pass encodes again at 100 before options falls to 90, then 80,
	 * and so on.
	 */
	public Bitmap compressImage(Bitmap image) {  
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);  
        int options = 100;  
        while ( baos.toByteArray().length / 1024>32) {    //循环判断如果压缩后图片是否大于32kb,大于继续压缩         
                baos.reset();//重置baos即清空baos  
                image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中  
                options -= 10;//每次都减少10 
        }  
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中  
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片  
        return bitmap;  
    }  


	@Override
	protected void setListener() {

		etShareContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s != null) {
					// For example, 150 characters give -10, shown as "-10/140" in red with
					// isContentLong set.
					int num = LIMIT - s.length();
					if (num >= 0) {
						tvTextNum.setText(String.valueOf(num) + "/" + LIMIT);
						tvTextNum.setTextColor(getResources().getColor(
								R.color.color_share_num_default));
						isContentLong = false;
					} else {
						tvTextNum.setText(String.valueOf(num) + "/" + LIMIT);
						tvTextNum.setTextColor(Color.RED);
						isContentLong = true;
					}
				}
			}

		});

		tlTitle.setLeft1Listener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tlTitle.setRight1ClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The network check comes before the WeChat install check, so without a network
				// only the network toast appears.
				if(!PublicUtil.isNetworkAvailable(mContext)){
					ToastAlone.show("请检查网络！");
					return ;
				}
				if (api.isWXAppInstalled()) {
					// Sends the request that was built in initData, with the text share taking the
					// current content of the edit field.
					if (!isFromBxBx) {
						String content = etShareContent.getText().toString();
						textObj.text = content;
						msg.description = content;
					}
					// Sends the request built in initData; the returned flag is only logged.
					boolean isSend = api.sendReq(req);
					LogUtil.e("微信发送 weixinShare = " + isSend);
				} else {
					ToastAlone.show("很抱歉，没有找到微信应用。\n无法分享！");
				}

			}
		});

	}

	/**
	 * Appends the current time in milliseconds to the type, for example "textshare" followed by
	 * the millis; a null type gives the millis alone. initData calls it once, so repeated sends
	 * reuse one transaction string.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	private class MyBroadCast extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			// The action is checked again, so only the close action registered in onCreate
			// finishes the page.
			if("com.lorsanix.mmfinish".equals(action)){
				MMShareActivity.this.finish();
			}
		}
	}
}
