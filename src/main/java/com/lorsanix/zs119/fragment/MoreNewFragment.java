/*
 * Shows the app's settings and extras tab, with switches for night and no-picture modes, links to
 * about, text size and help screens, cache clearing, version and question-bank updates, and a
 * QR-code dialog that shares to WeChat or Sina Weibo. The view is inflated first, then initView
 * looks up widgets in rootView, initData fills them and builds the dialogs and the WeChat message,
 * and setListener wires the clicks. setListener depends on qrcode_dialog, which initData creates,
 * so initData must run before it. The WeChat api and msg fields are set once in initWechat and
 * reused by every share.
 */
package com.lorsanix.zs119.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.itotem.android.utils.BitmapUtil;
import com.itotem.android.utils.FileUtil;
import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.PublicUtil;
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.IndexActivity;
import com.lorsanix.zs119.activity.more.AboutUsActivity;
import com.lorsanix.zs119.activity.more.TextSizeChoiseActivity;
import com.lorsanix.zs119.activity.more.WghHelpActivity;
import com.lorsanix.zs119.db.DBUtil;
import com.lorsanix.zs119.share.SinaWeiBoShareActivity;
import com.lorsanix.zs119.util.DownloadQuestionUtil;
import com.lorsanix.zs119.util.SharedPreferencesUtil;
import com.lorsanix.zs119.view.About_Dialog;
import com.lorsanix.zs119.view.LoadindDialog;
import com.lorsanix.zs119.view.Qrcode_Dialog;
import com.lorsanix.zs119.view.TitleLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Settings fragment; spUtil, mContext, dialogUtil and imageLoader come from the base fragment.
 */
public class MoreNewFragment extends ItotemBaseFragment {

	private TitleLayout more_new_title;
	private TextView aboutus_text;
	private TextView textsize_text;
	private TextView collect_text;
	private TextView tv_clean_catch;//清除缓存;
	private RelativeLayout update_version;//版本更新
	private TextView updatequestionbank_txt;//更新题库
	private String TAG = "MoreNewFragment";
	private TextView android_qrcod_txt;
	private TextView more_new_version;

	private ToggleButton more_night_toggle_btn;//夜间模式
	private ToggleButton more_nopic_toggle_btn;//无图模式


	private LoadindDialog loadindDialog;
	private About_Dialog aboutDialog;//版权声明
	private Qrcode_Dialog qrcode_dialog;

	/**
	 * Kept so initView can find widgets after onCreateView returns.
	 */
	private View rootView;
	private IWXAPI api;// 微信分享apiWXAPIFactory
	private WXMediaMessage msg;// 多媒体消息
	/**
	 * Rebuilt on every share; only the latest request is held.
	 */
	private SendMessageToWX.Req req;// 微信请求对象
	private WXTextObject textObj;// 文本消息


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		//初始化布局
		rootView=inflater.inflate(R.layout.more_new_layout,null,false);

		return rootView;
	}


	@Override
	protected void initView() {

		// Every lookup here reads rootView, so onCreateView must have run first.
		more_new_title= (TitleLayout) rootView.findViewById(R.id.more_new_title);

		android_qrcod_txt= (TextView)rootView.findViewById(R.id.android_qrcod_txt);
		aboutus_text = (TextView) rootView.findViewById(R.id.aboutus_text);
		textsize_text = (TextView) rootView.findViewById(R.id.textsize_text);
		collect_text = (TextView) rootView.findViewById(R.id.collect_text);
		tv_clean_catch = (TextView) rootView.findViewById(R.id.tv_clean_catch);
		more_new_version= (TextView) rootView.findViewById(R.id.more_new_version);
		updatequestionbank_txt= (TextView) rootView.findViewById(R.id.updatequestionbank_txt);

		more_night_toggle_btn= (ToggleButton) rootView.findViewById(R.id.more_night_toggle_btn);//夜间模式
		more_nopic_toggle_btn= (ToggleButton) rootView.findViewById(R.id.more_nopic_toggle_btn);//无图模式

		update_version= (RelativeLayout) rootView.findViewById(R.id.update_version);

	}

	@Override
	protected void initData() {

		more_new_title.setLeft1Show(false);
		more_new_title.setRight1Show(false);
		more_new_title.setTitleName("更多");

		// Fixed text; it is not read from the installed package.
		more_new_version.setText("当前版本  V2.0+");
		loadindDialog = new LoadindDialog(getActivity());

		//判断夜间模式
		if(spUtil.getLightMode()){
			more_night_toggle_btn.setChecked(true);
		}
		//判断无图模式
		if(spUtil.getNopic_Mode()){
			more_nopic_toggle_btn.setChecked(true);
		}

		//版权声明
		aboutDialog = new About_Dialog(mContext);

		//二维码分享
		qrcode_dialog = new Qrcode_Dialog(mContext);

		//注册微信
		initWechat();
	}

	/**
	 * 注册微信
	 */
	private void initWechat() {
		// Runs only once, from initData; without a network at that moment api and msg stay null,
		// and every later share stops at the null check in shareWeiChat.
		if(!PublicUtil.isNetworkAvailable(mContext)){
			ToastAlone.show("请检查网络！");
		}else {
			api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID",true);
			api.registerApp("YOUR_WECHAT_APP_ID");
			// 初始化一个WXMediaMessage对象
			msg = new WXMediaMessage();
			//设置网页路径
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl ="http://app.example/download/sme.html";
			// Message carries a web page object; the title is filled in per share by shareWeiChat.
			msg = new WXMediaMessage(webpage);
			msg.description ="扫描二维码关注\"掌上119\"微信公众号、下载\"掌上119\"";
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.qrcode_wechart);
			// The thumbnail is scaled to 150 by 150 pixels and the full-size resource bitmap is
			// recycled once the scaled copy exists.
			final int THUMB_SIZE = 150;
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE,
					THUMB_SIZE, true);
			bitmap.recycle();
			msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
			// Logs the size in whole kilobytes, e.g. 30720 bytes logs 30.
			LogUtil.w("cxm", "mem-size=" + msg.thumbData.length / 1024);
		}

	}

	/**
	 * Gives each request a distinct id: "webpage" followed by the current milliseconds, or the
	 * bare milliseconds when type is null.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * 分享到微信
	 * @param isShareFrindes 微信朋友圈
	 */
	private void shareWeiChat(final boolean isShareFrindes){

		// 微信未注册（初始化时无网络）
		if (api == null || msg == null) {
			ToastAlone.show("请检查网络！");
			return;
		}

		req = new SendMessageToWX.Req();
		// 发送到聊天界面 0
		// 发送到朋友圈 1
		req.scene = isShareFrindes ? 1 : 0;
		// msg is shared, so the title is overwritten on each call: the full text for the timeline,
		// empty for a chat.
		msg.title = isShareFrindes?"扫描二维码关注\"掌上119\"微信公众号、下载\"掌上119\"":"";

		req.transaction =buildTransaction("webpage");
		req.message = msg;
		// Checked before sending so that a missing WeChat app gives a toast instead of a silent
		// failure; sendReq's result is only logged.
		if (api.isWXAppInstalled()) {
			boolean isSend = api.sendReq(req);
			LogUtil.e("微信发送 weixinShare = " + isSend);
		} else {
			ToastAlone.show("很抱歉，没有找到微信应用。\n无法分享！");
		}
	}


	@Override
	protected void setListener() {

		//夜间模式监听
		more_night_toggle_btn.setOnCheckedChangeListener((buttonView, isChecked) -> {

			// Each switch stores its new state directly in preferences; nothing else is refreshed
			// here.
			LogUtil.i("cxm", "night_mode=="+isChecked);
			if(isChecked){
				spUtil.setLightMode(true);
			}else{
				spUtil.setLightMode(false);
			}
		});

		//无图模式监听
		more_nopic_toggle_btn.setOnCheckedChangeListener((buttonView, isChecked) -> {

			LogUtil.i("cxm", "nopic_mode=="+isChecked);
			if(isChecked){
				spUtil.setNopic_Mode(true);
			}else{
				spUtil.setNopic_Mode(false);
			}
		});


		android_qrcod_txt.setOnClickListener(v -> {
			//二维码分享的Dialog
			qrcode_dialog.show();
		});

		aboutus_text.setOnClickListener(v -> {
			//跳转到关于我们界面
			mContext.startActivity(new Intent(mContext,AboutUsActivity.class));
		});
		//字体大小
		textsize_text.setOnClickListener(v -> {
			//字体大小
			mContext.startActivity(new Intent(mContext,TextSizeChoiseActivity.class));
		});

		//帮助界面
		collect_text.setOnClickListener(v -> {
			// 帮助
			mContext.startActivity(new Intent(mContext,WghHelpActivity.class));
		});

		//清理缓存
		tv_clean_catch.setOnClickListener(v -> {
			// The three database clears and both image caches run on the click thread before the
			// timer starts.
			dialogUtil.setDialogText("清理中...");
			dialogUtil.showProgressDialog();
			DBUtil.cleanLawInfos(getContext());
			DBUtil.cleanBaoguangNews(getContext());
			DBUtil.cleanWaifuNews(getContext());
			ImageLoader.getInstance().clearDiskCache();
			imageLoader.clearMemoryCache();

			// The progress dialog closes after a fixed two seconds, whatever time the clearing
			// above actually took.
			Observable.timer(2, TimeUnit.SECONDS)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(aLong -> {
						dialogUtil.dismissProgressDialog();
						ToastAlone.show("清理完成");
					});
		});

		//版本更新
		update_version.setOnClickListener(v -> ((IndexActivity)getActivity()).checkVersion(true));


		/*
		* 更新题库
		 */
		updatequestionbank_txt.setOnClickListener(v -> {
			// The stored download flag is reset to false before the question download starts.
			SharedPreferencesUtil.getInstance(getActivity()).setDownloadQuestionFlag(false);
			DownloadQuestionUtil.downloadQuestion(getActivity(), "");
		});

		//分享到微信好友
		qrcode_dialog.setWechartFriendShareListener(v -> {
			// Each share button closes the dialog after handing off, whether or not the share went
			// through.
			shareWeiChat(false);
			qrcode_dialog.dismiss();
		});
		//分享到微信朋友圈
		qrcode_dialog.setWechartFriendsCircleShareListener(v -> {
			shareWeiChat(true);
			qrcode_dialog.dismiss();
		});
		//分享到新浪微博
		qrcode_dialog.setSinaWeiBoShareListener(v -> {
			// The extras tell SinaWeiBoShareActivity where the share came from and what text to
			// post.
			Intent itent = new Intent();
			itent.putExtra("from", true);
			itent.putExtra("isFromMore", true);
			itent.putExtra("sharecontent", "扫描二维码关注\"掌上119\"微信公众号、下载\"掌上119\"");
			// 微博分享上传的二维码图片
			FileUtil.writeBitmap(Environment.getExternalStorageDirectory().getPath(), "qrcode_wechat.jpg", BitmapUtil.picResId2Bitmap(mContext, R.drawable.qrcode_wechart));
			itent.setClass(mContext,SinaWeiBoShareActivity.class);
			mContext.startActivity(itent);
			qrcode_dialog.dismiss();
		});
	}


	/**
	 * The isShowing checks let showDialog and dismissDialog be called repeatedly without showing
	 * or dismissing twice.
	 */
	private void showDialog(){
		if(loadindDialog!=null && !loadindDialog.isShowing()){
			loadindDialog.show();
		}
	}


	private void dismissDialog(){
		if(loadindDialog != null && loadindDialog.isShowing()){
			loadindDialog.dismiss();
		}
	}


}
