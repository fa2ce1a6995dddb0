/*
 * Shows a dialog with a titled platform icon and a download QR code image for Android or iOS,
 * chosen by setAboutDialogData, and closes when its root layout is tapped.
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

public class About_Dialog extends ItotemBaseDialog {
    private Context mContext;

    public About_Dialog(Context context) {
        super(context, R.layout.about_dialog);
        mContext = context;
    }

    private TextView text_title;
    private ImageView qrod_image;

    @Override
    protected void initView() {
        // Views are looked up here, so setAboutDialogData and setListener only work after this has
        // run.
        text_title = (TextView) findViewById(R.id.text_title);
        qrod_image = (ImageView) findViewById(R.id.qrod_image);
        rootView= (LinearLayout) findViewById(R.id.rootView);
    }

    // boolean isband:true为android下载,false为ios下载;
    public void setAboutDialogData(boolean isband) {
        String title;
        int drawableid;
        int qrodid;// 二维码图片
        // true picks the Android title, icon and QR image; false picks the iOS ones.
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
        // setCompoundDrawables draws with the drawable's existing bounds, so they are set to its
        // minimum size first; without this the icon would have zero size.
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
        // Any tap on the root that no clickable child consumes dismisses the dialog.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
