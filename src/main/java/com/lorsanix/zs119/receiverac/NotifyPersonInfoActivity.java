/*
 * Shows one in-site message fetched from the server. initView binds the title bar and three text
 * views, and initData and setListener use them, so initView has to run first. initData reads the
 * "msgId" extra and calls getPersonDetail, which posts the user id and message id as a form to the
 * person-detail URL. The string response is parsed with Gson into BaseDataBean<PersonDetailBean>,
 * whose data fills the title, the date-and-editor line and the body. A progress dialog is shown in
 * onBefore and dismissed in onAfter.
 */
package com.lorsanix.zs119.receiverac;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.PublicUtil;
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.bean.BaseDataBean;
import com.lorsanix.zs119.bean.PersonDetailBean;
import com.lorsanix.zs119.util.ProgressDialogUtil;
import com.lorsanix.zs119.util.UrlUtil;
import com.lorsanix.zs119.view.TitleLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class NotifyPersonInfoActivity extends ItotemBaseActivity {
	private TextView title_text,time_from_text,content_text;
	private TitleLayout notify_title;
	/**
	 * Replaced in initData by the "msgId" extra, which is null when the extra is absent; the value
	 * is sent unchanged as the msgId form field.
	 */
	private String mMsgId="";//信息id
	@Override
	protected void initView() {
		setContentView(R.layout.notify_detail);
		notify_title = (TitleLayout) findViewById(R.id.notify_title);
		title_text = (TextView) findViewById(R.id.title_text);
		time_from_text = (TextView) findViewById(R.id.time_from_text);
		content_text = (TextView) findViewById(R.id.content_text);
		
	}

	@Override
	protected void initData() {

		notify_title.setTitleName("站内信息");
		notify_title.setLeft1Show(true);
		notify_title.setLeft1(R.drawable.selector_btn_back);
		mMsgId=getIntent().getStringExtra("msgId");
		getPersonDetail();
	}
	private void getPersonDetail() {
		// Declared final so the anonymous callback below can show and dismiss the same dialog.
		final ProgressDialogUtil dialog = new ProgressDialogUtil(mContext);
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId",spUtil.getUserId());
		params.put("msgId", mMsgId);
		PostFormBuilder postFormBuilder = (PostFormBuilder) OkHttpUtils.post()
				.url(UrlUtil.getPersonDetail());

		postFormBuilder.params(params).build()
				.execute(new StringCallback() {

					@Override
					public void onBefore(Request request) {
						super.onBefore(request);
						dialog.showProgressDialog();
					}

					@Override
					public void onError(Call call, Exception e) {
						LogUtil.e(TAG, "获取数据失败:" + e.getMessage());
						ToastAlone.show(R.string.net_error);
					}

					@Override
					public void onResponse(String response) {
						// An empty or null response leaves the views blank and shows no toast.
						if (!TextUtils.isEmpty(response)) {
							Gson gson = new Gson();
							BaseDataBean<PersonDetailBean> result = null;
							// The anonymous TypeToken subclass keeps the generic arguments, so
							// Gson builds a PersonDetailBean inside the BaseDataBean instead of a
							// plain map.
							Type cvbType = new TypeToken<BaseDataBean<PersonDetailBean>>() {
							}.getType();
							// On malformed JSON the trace is printed and result stays null, which
							// leads to the loading-failure toast below.
							try {
								result = gson.fromJson(response, cvbType);
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}
							// Any result code other than "0" counts as success, a null code
							// included, because "0".equals(null) is false.
							if (result != null
									&& !"0".equals(result.getResult())) {
								PersonDetailBean personDetailBean = result.getData();
								if (null == personDetailBean) {
									ToastAlone.show("数据获取失败");
								} else {
									// 标题
									if(TextUtils.isEmpty(personDetailBean.getF_overview())){
										// Reached only when the overview is null or empty;
										// otherwise the overview text is used as the heading
										// instead of the title.
										title_text.setText(personDetailBean.getF_title());
									}else{
										title_text.setText(personDetailBean.getF_overview());
										
									}
									// Date and editor name are joined by two full-width spaces,
									// and the body gets two full-width spaces in front as a
									// paragraph indent.
									String time=PublicUtil.TimeStamp2Date(personDetailBean.getF_pubdate(), "yyyy-MM-dd");
									String from_name=personDetailBean.getF_editorname();
									time_from_text.setText(time+"　　"+from_name);
									content_text.setText("　　"+personDetailBean.getF_content());
									}

							} else {
								ToastAlone.show(R.string.loading_fail);
							}

						}

					}

					@Override
					public void onAfter() {
						super.onAfter();
						dialog.dismissProgressDialog();
					}
				});
	
	
}
	@Override
	protected void setListener() {
		notify_title.setLeft1Listener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The title-bar back button closes the page.
				finish();
			}
		});
		
	}
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
}
