/*
 * Presents a share dialog whose buttons get their click listeners from the caller, while a tap on
 * the root layout dismisses it. The setters depend on initView having found the buttons first.
 */
package com.lorsanix.zs119.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.itotem.android.base.ItotemBaseDialog;
import com.lorsanix.zs119.R;

public class BkbxShareDialog extends ItotemBaseDialog {
    public BkbxShareDialog(Context context) {
        super(context, R.layout.bkbx_share_dialog);
    }

    private TextView btnShareWeixinHaoyou, btnSharePengyouquan, btnShareSina;

    @Override
    protected void initView() {
        btnShareWeixinHaoyou = (TextView) findViewById(R.id.btnShareWeixinHaoyou);
        btnSharePengyouquan = (TextView) findViewById(R.id.btnSharePengyouquan);
        btnShareSina = (TextView) findViewById(R.id.btnShareSina);
        share_root = (RelativeLayout) findViewById(R.id.share_root);
    }

    @Override
    protected void initData() {

    }

    private RelativeLayout share_root;//分享跟布局

    @Override
    protected void setListener() {
        // A button given a listener becomes clickable and consumes its own taps, so choosing a
        // share target does not dismiss the dialog; the caller's listener decides that.
        share_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }


    public void setSinaWeiBoShareListener(View.OnClickListener l) {// 新浪微博分享
        // Each setter replaces any listener the button already had.
        btnShareSina.setOnClickListener(l);
    }

    public void setTencentWeiBoShareListener(View.OnClickListener l) {// 腾讯微博分享

    }

    public void setWechartFriendShareListener(View.OnClickListener l) {// 微信好友分享
        btnShareWeixinHaoyou.setOnClickListener(l);
    }

    public void setWechartFriendsCircleShareListener(View.OnClickListener l) {// 微信朋友圈分享
        btnSharePengyouquan.setOnClickListener(l);
    }
}
