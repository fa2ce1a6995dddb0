/*
 * Shows a confirm/cancel dialog whose confirm button can stay disabled during a countdown before
 * it becomes clickable. setDialogText fills the title and message, setYesListener attaches the
 * confirm action, and showWithDelay starts the countdown and shows the dialog; all of them use
 * views bound in initView. A java.util.Timer task ticks once per second on its own thread and only
 * posts messages to the handler, which applies them to the button on the handler's thread. dismiss
 * cancels any running timer so no tick arrives after the dialog closes.
 */
package com.lorsanix.zs119.moduleQygl.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.itotem.android.base.ItotemBaseDialog;
import com.lorsanix.zs119.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 询问对话框，确认按钮可延时启用
 */
public class Ask_Dialog extends ItotemBaseDialog {

    /**
     * Seconds left in the countdown; set by showWithDelay and decremented by the timer task after
     * each tick it posts.
     */
    private int mDelay;
    private TextView tv_title, tv_msg;
    private TextView tv_yes, tv_cancel;
    private Context mContext;

    /**
     * Timer of the current countdown; replaced on every delayed show, cancelled and cleared in
     * dismiss.
     */
    private Timer timer;
    private final int MSG_TYPE_ENABLE = 1;
    private final int MSG_TYPE_TEXT = 2;
    /**
     * Bound to the looper of the thread that created the dialog. MSG_TYPE_ENABLE carries a Boolean
     * in obj; MSG_TYPE_TEXT carries the label in obj and the remaining seconds in arg1, where 0
     * picks the active background. The final label message never sets arg1, so it keeps the
     * default 0.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TYPE_ENABLE:
                    boolean result = (boolean) msg.obj;
                    tv_yes.setEnabled(result);
                    break;
                case MSG_TYPE_TEXT:
                    String text = (String) msg.obj;
                    tv_yes.setText(text);
                    int delay = msg.arg1;
                    if (delay==0){
                        tv_yes.setBackgroundResource(R.drawable.xfyl_btn_org_selector);
                    }else {
                        tv_yes.setBackgroundResource(R.drawable.xfyl_btn_gray_shape);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public Ask_Dialog(Context context) {
        super(context, R.layout.qygl_main_identity_dialog);
        mContext = context;
    }

    @Override
    protected void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_yes = (TextView) findViewById(R.id.tv_yes);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
    }

    @Override
    protected void initData() {
    }

    public void setDialogText(String title, String msg){
        if (TextUtils.isEmpty(title)){
            tv_title.setVisibility(View.GONE);
        }else{
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }
        tv_msg.setText(msg);
    }

    /**
     * With delay 3 and label "OK", the button is disabled and shows OK(3s) at once, then OK(2s)
     * and OK(1s) a second apart, then plain OK with the active background, and is enabled again.
     * Delay 0 enables it immediately.
     */
    public void showWithDelay(final int delay, final String yesBtn) {
        tv_yes.setText(yesBtn);
        if (delay!=0){
            tv_yes.setBackgroundResource(R.drawable.xfyl_btn_gray_shape);
            mDelay=delay;
            Message msg = Message.obtain();
            msg.what = MSG_TYPE_ENABLE;
            msg.obj = false;
            handler.sendMessage(msg);
            // A previous countdown is cancelled and a new Timer made, since a cancelled Timer
            // accepts no further tasks.
            if (timer == null) {
                timer = new Timer();
            } else {
                timer.cancel();
                timer = null;
                timer= new Timer();
            }
            // The task cancels the Timer it was scheduled on, not the field, which a later call
            // may have replaced.
            final Timer countdownTimer = timer;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (mDelay > 0) {
                        Message msg = Message.obtain();
                        msg.what = MSG_TYPE_TEXT;
                        msg.obj = yesBtn + "(" + mDelay + "s)";
                        msg.arg1 = mDelay;
                        handler.sendMessage(msg);
                        mDelay--;
                    } else {
                        Message msg = Message.obtain();
                        msg.what = MSG_TYPE_TEXT;
                        msg.obj = yesBtn;
                        handler.sendMessage(msg);
                        msg = Message.obtain();
                        msg.what = MSG_TYPE_ENABLE;
                        msg.obj = true;
                        handler.sendMessage(msg);
                        countdownTimer.cancel();
                    }

                }
            }, 0, 1000);
        }else {
            tv_yes.setBackgroundResource(R.drawable.xfyl_btn_org_selector);
            tv_yes.setEnabled(true);
        }
        show();
    }

    @Override
    public void dismiss() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.dismiss();
    }

    @Override
    protected void setListener() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setYesListener(View.OnClickListener listener) {
        tv_yes.setOnClickListener(listener);
    }

}
