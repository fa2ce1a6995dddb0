/*
 * A reusable dialog whose layout is chosen by the caller; it fills caller-named text and image
 * views and closes on a tap of the root or the cancel icon. The caller first registers view ids
 * with setShowView or setShowIcon, which look them up in order, then passes texts or image
 * resources, which are applied by position.
 */
package com.lorsanix.zs119.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.itotem.android.base.ItotemBaseDialog;
import com.lorsanix.zs119.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @文件作用 ：可设置文字和图标的对话框
 */
public class WghDialog extends ItotemBaseDialog {

    private List<TextView> tvList;
    private List<ImageView> ivList;
    private ImageView iv_cancle;
    private RelativeLayout rl_root;
    private TextView text_title;

    private Context mContext;

    public WghDialog (Context context, int layoutID) {
        super(context, layoutID);
        this.mContext = context;
    }

    //对话框中要用到的控件，的方法，和下面就是设置了里面控件的图片,字体
    public void setShowView (int... ids) {
        // Each call replaces the list, so only the ids from the latest call receive text.
        tvList = new ArrayList<>();
        for (int id : ids) {
            TextView tv = (TextView) findViewById(id);
            tvList.add(tv);
        }
    }

    public void setShowText (String... texts) {
        // Texts are matched to views by index and must be at least as many as the views:
        // setShowView(a, b) then setShowText("x") throws at index 1, while extra texts are
        // ignored.
        for (int i = 0; i < tvList.size(); i++) {
            TextView tv = tvList.get(i);
            tv.setText(texts[i]);
        }
    }

    public void setShowIcon (int... ids) {
        ivList = new ArrayList<>();
        for (int id : ids) {
            ImageView iv = (ImageView) findViewById(id);
            ivList.add(iv);
        }
    }

    public void setShowIconSrc (int... srcs) {
        // Same positional rule as the texts: srcs needs an entry for every registered icon, and
        // setShowIcon must be called first or ivList is null.
        for (int i = 0; i < ivList.size(); i++) {
            ImageView iv = ivList.get(i);
            iv.setImageResource(srcs[i]);
        }
    }

    public void setCancelIcon (boolean show) {
        // INVISIBLE hides the icon but keeps its space in the layout.
        iv_cancle.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void initView() {

        rl_root = (RelativeLayout) this.findViewById(R.id.rl_root);
        iv_cancle = (ImageView) this.findViewById(R.id.iv_cancle);

        rl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        iv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }
}
