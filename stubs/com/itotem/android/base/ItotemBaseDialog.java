// Stand-in for the itotem base library (not served by any registry): a title-less Dialog that
// shows the given layout and runs initView(), initData() and setListener() in its constructor,
// so that callers can set listeners before show().
package com.itotem.android.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public abstract class ItotemBaseDialog extends Dialog {

    public ItotemBaseDialog(Context context, int layoutId) {
        super(context);
        setUp(layoutId);
    }

    public ItotemBaseDialog(Context context, int layoutId, int theme) {
        super(context, theme);
        setUp(layoutId);
    }

    private void setUp(int layoutId) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        initView();
        initData();
        setListener();
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setListener();
}
