/*
 * Shows one image full screen from the "url" intent extra, with a progress dialog while it loads.
 * A failure or a cancelled load swaps the image for a failure panel, and load(View) retries by
 * running initData again. initData uses the dialog and views created in initView, so initView must
 * run first.
 */
package com.lorsanix.zs119.moduleQygl;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.util.ProgressDialogUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class QyxxShowBigPhotoActivity extends ItotemBaseActivity {

	private final String TAG = "WghnewQyxxPicActivity";
	private String url;
	private ImageView iv_pic;
	private LinearLayout ll_load_fail;
	private ProgressDialogUtil dialogUtil;

	@Override
	protected void initView() {
		setContentView(R.layout.qyxx_activity_show_big_photo);
		iv_pic = (ImageView) findViewById(R.id.iv_pic);
		ll_load_fail = (LinearLayout) findViewById(R.id.ll_load_fail);
		dialogUtil = new ProgressDialogUtil(mContext);
		dialogUtil.setDialogText("加载中...");
	}

	@Override
	protected void initData() {
		// The visibility is reset first, so a retry through load hides the failure panel left by
		// an earlier attempt.
		ll_load_fail.setVisibility(View.GONE);
		iv_pic.setVisibility(View.VISIBLE);
		url = getIntent().getStringExtra("url");
		// With no URL, only a toast is shown; no dialog opens and no load starts.
		if(TextUtils.isEmpty(url)){
			ToastAlone.show("图片为空");
		}else{
			dialogUtil.showProgressDialog();
			imageLoader.displayImage(url, iv_pic, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String arg0, View arg1) {
				}

				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
					// Failure and cancellation both dismiss the dialog and show the failure panel;
					// a completed load only dismisses the dialog.
					dialogUtil.dismissProgressDialog();
					ll_load_fail.setVisibility(View.VISIBLE);
					iv_pic.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
					dialogUtil.dismissProgressDialog();
				}

				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
					dialogUtil.dismissProgressDialog();
					ll_load_fail.setVisibility(View.VISIBLE);
					iv_pic.setVisibility(View.GONE);
				}
			});
		}
		
	}

	@Override
	protected void setListener() {
	}

	/**
	 * Takes a View so it matches the signature of an android:onClick handler. It re-reads the
	 * extra and starts a fresh load.
	 */
	public void load(View view) {
		initData();
	}
	
	@Override  
    protected void onDestroy() {  
        try {  
        	// Replaces the content with view_null so the image layout is detached before the
        	// activity is destroyed.
        	setContentView(R.layout.view_null);
        } catch (Exception e) {  
        } catch (OutOfMemoryError o) {  
            o.printStackTrace();  
        }  
        super.onDestroy();  
    }  
}
