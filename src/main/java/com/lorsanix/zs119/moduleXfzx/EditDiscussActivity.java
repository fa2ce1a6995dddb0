/*
 * Lets the user write a comment and post it, either as a top-level comment on the item given by
 * "newId" or, when "fromNews" is false, as a reply to the comment given by "parentId". The send
 * button first calls isContentEmpty, which reads the text field into dicussContent, and only when
 * that is non-empty calls sendDiscussContent. sendDiscussContent posts phone, device token, the
 * target id, the text and type 2, and closes the screen when the server's result is not "0".
 * Network errors, parse errors and a "0" result keep the screen open with a toast.
 */
package com.lorsanix.zs119.moduleXfzx;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.bean.DiscussBean;
import com.lorsanix.zs119.bean.NameValuePairBean;
import com.lorsanix.zs119.util.ProgressDialogUtil;
import com.lorsanix.zs119.util.SignUtil;
import com.lorsanix.zs119.util.UrlUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class EditDiscussActivity extends ItotemBaseActivity {

	/**
	 * Chooses which id field is sent: newId when true, parentId when false. It defaults to false
	 * when the extra is absent.
	 */
	private boolean  isFromNews;
	private EditText  discuss_edit;
	private String  newId;
	private ImageView discuss_cancel_btn, discuss_send_btn;
	/**
	 * parentId starts empty but is overwritten in initData by the extra, which is null when the
	 * caller did not pass it.
	 */
	private String dicussContent = "", parentId = "";
	private ProgressDialogUtil dialog;

	@Override
	protected void initView() {
		setContentView(R.layout.edit_discuss_layout);
		discuss_edit = (EditText) findViewById(R.id.discuss_edit);
		discuss_cancel_btn = (ImageView) findViewById(R.id.discuss_cancel_btn);
		discuss_send_btn = (ImageView) findViewById(R.id.discuss_send_btn);
	}

	@Override
	protected void initData() {
		// Together with the next line, this lets the edit field take focus from a touch.
		discuss_edit.setFocusable(true);
		discuss_edit.setFocusableInTouchMode(true);
		// 新闻参数id
		newId =  getIntent().getStringExtra("newId");
		isFromNews  = getIntent().getBooleanExtra("fromNews", false);
		parentId = getIntent().getStringExtra("parentId");
		dialog = new ProgressDialogUtil(mContext);
	}

	@Override
	protected void setListener() {
		discuss_cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 发表
		discuss_send_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Order matters: isContentEmpty refreshes dicussContent, so sendDiscussContent
				// sends the text currently in the field.
				if(isContentEmpty()){
					ToastAlone.show("评论内容不能为空!");
				}else {
					sendDiscussContent();
				}
			}
		});
	}
	
	
	/**
	 * 发表评论
	 */
	protected void sendDiscussContent() {
        // The request fields are first collected as name-value pairs and passed to
        // SignUtil.signParamsNoMd5.
        List<NameValuePairBean> paramsStr = new ArrayList<>();
        paramsStr.add(new NameValuePairBean("phone", spUtil.getRegisterPhone()));
        paramsStr.add(new NameValuePairBean("devicetoken", spUtil.getRegisterIMEI()));
        //添加回复识别    实现回复功能
        if (isFromNews) {
            paramsStr.add(new NameValuePairBean("newId", newId));
        } else {
            paramsStr.add(new NameValuePairBean("parentId", parentId));
        }
        paramsStr.add(new NameValuePairBean("comment", dicussContent));
        paramsStr.add(new NameValuePairBean("type", "2"));
		// The request body is this map, filled with the same fields as the pair list plus key.
		Map<String, String> params = new HashMap<>();
		SignUtil.signParamsNoMd5(paramsStr);
        params.put("key", "YOUR_API_KEY");
		params.put("phone", spUtil.getRegisterPhone());
		params.put("devicetoken", spUtil.getRegisterIMEI());
		// Exactly one of newId or parentId is sent, matching the choice made for the pair list
		// above.
		if (isFromNews) {
			params.put("newId", newId);
		} else {
			params.put("parentId", parentId);
		}
		params.put("comment", dicussContent);
		params.put("type", "2");
        OkHttpUtils//
                .post()//
                .url(UrlUtil.getSendDiscussUrl())//
                .params(params)//
                .build()//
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
                        if (!TextUtils.isEmpty(response)) {
                            Gson gson = new Gson();
                            DiscussBean result = null;
                            Type cvbType = new TypeToken<DiscussBean>() {}.getType();
                            try {
                                result = gson.fromJson(response, cvbType);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            // As in the comment list, only a result field of exactly "0" is
                            // failure. On success the server's message is shown and finish returns
                            // to the caller, whose onResume reloads the list.
                            if (result != null && !"0".equals(result.getResult())) {
                                ToastAlone.show(result.getMessage());
                                finish();
                            } else {
                                // Also reached when the body could not be parsed, since result
                                // then stays null.
                                ToastAlone.show("发表评论失败");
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
	
	/**
	 * 检查评论内容是否为空
	 */
	private boolean isContentEmpty(){
		// Stored in the field as a side effect for sendDiscussContent. TextUtils.isEmpty checks
		// only for zero length, so text of only spaces counts as content.
		dicussContent = discuss_edit.getEditableText().toString();
		return TextUtils.isEmpty(dicussContent);
	} 
}
