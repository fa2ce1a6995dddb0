/*
 * A hint dialog with a title, a message and either one confirm button or a cancel/confirm pair,
 * configured through setDialog. initView starts in one-button mode; setDialog switches modes by
 * toggling tv_yes_one and the ll_btn_tow container, and hides the title with its divider when no
 * title is given. The cancel button dismisses by default until setTwoListener gives both buttons
 * the caller's listener.
 */
package com.lorsanix.zs119.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.itotem.android.base.ItotemBaseDialog;
import com.lorsanix.zs119.R;

public class PushDialog extends ItotemBaseDialog {

	public PushDialog(Context context) {
		super(context, R.layout.dialog_hint_def);
		mContext = context;
	}

	/** 仅支持 确定, 取消, 确定 */
	private final int MSG_TYPE_ENABLE = 1;
	/** 仅支持 确定 */
	private final int MSG_TYPE_TEXT = 2;

	private View line_title;

	private TextView tv_title, // 标头
			tv_msg, // 内容
			tv_yes_one,// 确定(在底部)
			tv_cancel_two, tv_yes_two;// 同时存在确定 和取消
	private LinearLayout ll_btn_tow;
	private Context mContext;

	@Override
	protected void initView() {
		line_title = findViewById(R.id.line_title);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_msg = (TextView) findViewById(R.id.tv_msg);
		tv_yes_one = (TextView) findViewById(R.id.tv_yes_one);
		tv_cancel_two = (TextView) findViewById(R.id.tv_cancel_two);
		tv_yes_two = (TextView) findViewById(R.id.tv_yes_two);
		ll_btn_tow = (LinearLayout) findViewById(R.id.ll_btn_tow);
		// With this default, a dialog shown without setDialog still shows the single confirm
		// button.
		tv_yes_one.setVisibility(View.VISIBLE);
		ll_btn_tow.setVisibility(View.GONE);
	}

	/** 设置标头, 内容, 指定按钮个数 */
	public void setDialog(String title_str, String msg_str, boolean hasTwoBtns, String btnCancleStr, String btnYesStr) {
		// null and "" both count as no title.
		if (TextUtils.isEmpty(title_str)) {
			line_title.setVisibility(View.GONE);
			tv_title.setVisibility(View.GONE);
		} else {
			line_title.setVisibility(View.VISIBLE);
			tv_title.setVisibility(View.VISIBLE);
			tv_title.setText(title_str);
		}
		tv_msg.setText(msg_str);
		// btnCancleStr is only used in two-button mode and ignored otherwise.
		if (hasTwoBtns) {
			ll_btn_tow.setVisibility(View.VISIBLE);
			tv_yes_one.setVisibility(View.GONE);
			tv_yes_two.setText(btnYesStr);
			tv_cancel_two.setText(btnCancleStr);
		} else {
			ll_btn_tow.setVisibility(View.GONE);
			tv_yes_one.setVisibility(View.VISIBLE);
			tv_yes_one.setText(btnYesStr);
		}
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setListener() {
		tv_cancel_two.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}

	public void setOneListener(View.OnClickListener listener) {
		tv_yes_one.setOnClickListener(listener);
	}

	public void setTwoListener(View.OnClickListener listener) {
		// Run after setListener, this replaces the cancel button's dismiss, so the caller's
		// listener must dismiss if needed and can tell the buttons apart by v.getId().
		tv_cancel_two.setOnClickListener(listener);
		tv_yes_two.setOnClickListener(listener);
	}

}
