/*
 * Shows a titled platform icon and a QR code image for Android or iOS, plus three share buttons
 * whose listeners come from the caller, and dismisses when the root layout is tapped.
 * setAboutDialogData picks the platform, and every setter relies on initView having looked up the
 * views first.
 */
package com.lorsanix.zs119.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.itotem.android.base.ItotemBaseDialog;
import com.lorsanix.zs119.R;

public class Qrcode_Dialog extends ItotemBaseDialog {
    private Context mContext;

    public Qrcode_Dialog(Context context) {
        super(context, R.layout.qrcode_dialog_layout);
        mContext = context;
    }

    private TextView text_title,btnShareWeixinHaoyou, btnSharePengyouquan, btnShareSina;
    private ImageView qrod_image;

    @Override
    protected void initView() {
        text_title = (TextView) findViewById(R.id.text_title);
        qrod_image = (ImageView) findViewById(R.id.qrod_image);
        // rootView is assigned here and used by setListener, so initView must run first.
        rootView= (LinearLayout) findViewById(R.id.rootView);
        btnShareWeixinHaoyou = (TextView) findViewById(R.id.btnShareWeixinHaoyou);
        btnSharePengyouquan = (TextView) findViewById(R.id.btnSharePengyouquan);
        btnShareSina = (TextView) findViewById(R.id.btnShareSina);
    }


    /**
     * Each setter replaces any earlier listener; a button with a listener consumes its own taps,
     * so they never reach rootView's dismiss.
     */
    public void setSinaWeiBoShareListener(View.OnClickListener l) {// 新浪微博分享
        btnShareSina.setOnClickListener(l);
    }

    public void setWechartFriendShareListener(View.OnClickListener l) {// 微信好友分享
        btnShareWeixinHaoyou.setOnClickListener(l);
    }

    public void setWechartFriendsCircleShareListener(View.OnClickListener l) {// 微信朋友圈分享
        btnSharePengyouquan.setOnClickListener(l);
    }




    // boolean isband:true为android下载,false为ios下载;
    public void setAboutDialogData(boolean isband) {
        String title;
        int drawableid;
        int qrodid;// 二维码图片
        // true selects the Android title, icon and QR image, false the iOS ones.
        if(isband){
            title = "Android下载";
            drawableid = R.drawable.android_icon;
            qrodid = R.drawable.qrcode_wechart;
        }else {
            title = "IOS下载";
            drawableid = R.drawable.ios_icon;
            qrodid = R.drawable.ios_qrod;
        }

        text_title.setText(title);
        Drawable drawable = mContext.getResources().getDrawable(drawableid);
        // Bounds are set because setCompoundDrawables uses them as given; the icon takes its
        // minimum width and height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        text_title.setCompoundDrawables(drawable, null, null, null);
        qrod_image.setImageResource(qrodid);
    }

    @Override
    protected void initData() {

    }

    private LinearLayout rootView;

    @Override
    protected void setListener() {
        // Taps on the root that no clickable child consumes close the dialog.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
