/*
 * Shows a fixed about page: initView inflates the layout and finds the title bar and text view,
 * initData fills in the title, back icon and hard-coded description, and setListener makes the
 * back button close the screen.
 */
package com.lorsanix.zs119.activity.more;

import android.view.View;
import android.widget.TextView;

import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.view.TitleLayout;

/**
 * @Description 关于我们
 */
public class AboutUsActivity extends ItotemBaseActivity {

	private TitleLayout about_us_title;

	private TextView about_content_tv;

	@Override
	protected void initView() {
		// The layout has to be set before the lookups below, or findViewById finds nothing and
		// initData would fail on null views.
		setContentView(R.layout.about_us_activity_layout);
		about_us_title = (TitleLayout) this.findViewById(R.id.about_us_title);
		about_content_tv = (TextView) this.findViewById(R.id.about_content_tv);

	}

	@Override
	protected void initData() {
		about_us_title.setLeft1Show(true);
		about_us_title.setTitleName("关于我们");
		about_us_title.setLeft1(R.drawable.selector_btn_back);

		// Each paragraph starts with two full-width spaces, which act as an indent.
		String content = "　　“掌上119”一般单位版是由北京消防总队和法制日报社联合设计开发的手机微政务平台。\n"
				+ "　　“掌上119”一般单位版的核心设计思想，是帮助企业做好内部消防设施和重点部位的日常巡查管理工作，在一般单位群体中推行“企业自查自纠为主，消防监督检查为辅”的高效监管模式。";
		about_content_tv.setText(content);
	}

	@Override
	protected void setListener() {
		about_us_title.setLeft1Listener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
