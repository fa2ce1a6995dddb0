/*
 * Builds a share dialog from the share_dialog layout with three share entries and a title line.
 * initView looks up the views, setListener makes a tap on the root layout dismiss the dialog, and
 * the public setters let the caller attach its own click handlers and title text.
 */
package com.lorsanix.zs119.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.itotem.android.base.ItotemBaseDialog;
import com.lorsanix.zs119.R;

/**
 * @文件作用 ：分享的Dalog
 */
public class ShareDialog extends ItotemBaseDialog {


    private TextView btnShareSinaWeiBo;
    private TextView btnShareQQWeiBo;
    private TextView btnShareMM;
    private RelativeLayout share_root;
    private TextView share_title;


    public ShareDialog(Context context) {
        super(context, R.layout.share_dialog);
    }

    @Override
    protected void initView() {

        btnShareSinaWeiBo = (TextView) this.findViewById(R.id.btnShareSinaWeiBo);
        btnShareQQWeiBo = (TextView) this.findViewById(R.id.btnShareQQWeiBo);

        btnShareMM = (TextView) this.findViewById(R.id.btnShareMM);
        share_root = (RelativeLayout) this.findViewById(R.id.share_root);

        share_title = (TextView) this.findViewById(R.id.share_title);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

        // A tap on the root layout closes the dialog without running any share handler.
        share_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ShareDialog.this.dismiss();
            }
        });
    }

    /**
     * Each setter writes through a field that initView fills, so it must be called after the views
     * are looked up; before that the field is still null.
     */
    public void setSinaWeiBoShareListener(View.OnClickListener l) {
        btnShareSinaWeiBo.setOnClickListener(l);
    }

    public void setQQWeiBoShareListener(View.OnClickListener l) {
        btnShareQQWeiBo.setOnClickListener(l);
    }

    public void setMMShareListener(View.OnClickListener l) {
        btnShareMM.setOnClickListener(l);
    }

    public void setTitleName(String title_name) {
        share_title.setText(title_name);
    }
}
