/*
 * A three-option dialog (cancel, album, take photo) that attaches no behavior of its own:
 * setListener is empty, so every option, cancel included, does nothing until the caller supplies a
 * listener.
 */
package com.lorsanix.zs119.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.itotem.android.base.ItotemBaseDialog;
import com.lorsanix.zs119.R;

public class HeaderDialog extends ItotemBaseDialog {

    private TextView cancel_text, album_text,takephoto_text;// 取消 选择图片 拍照

    public HeaderDialog(Context context) {
        super(context, R.layout.header_dialog, R.style.dialog_header);
    }

    @Override
    protected void initView() {
        cancel_text = (TextView) findViewById(R.id.cancel_text);
        album_text = (TextView) findViewById(R.id.album_text);
        takephoto_text = (TextView) findViewById(R.id.takephoto_text);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
    }

    /**
     * These setters must run after initView has assigned the views; each replaces any earlier
     * listener on its view.
     */
    public void setCancelListener(View.OnClickListener listener) {
        cancel_text.setOnClickListener(listener);
    }

    public void setAlbumListener(View.OnClickListener listener) {
        album_text.setOnClickListener(listener);
    }

    public void setTakephotoListener(View.OnClickListener listener) {
        takephoto_text.setOnClickListener(listener);
    }
}
