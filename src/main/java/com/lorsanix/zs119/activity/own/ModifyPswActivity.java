/*
 * Password change screen. The user enters the old password and the new one twice, onClick checks
 * the new password locally, and updatePsw posts all three with the stored user id to the
 * update-password URL. The progress dialog is shown in onBefore and hidden in onAfter around the
 * request. When the reply parses, the server's message is shown as a toast, and the screen closes
 * only when result is "1".
 */
package com.lorsanix.zs119.activity.own;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.bean.BaseBeanLogin;
import com.lorsanix.zs119.util.UrlUtil;
import com.lorsanix.zs119.view.TitleLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 修改密码
 */
public class ModifyPswActivity extends ItotemBaseActivity implements View.OnClickListener {

    private TitleLayout title_layout;
    private EditText old_psw_edit, new_psw_edit, new_psw_enter_edit;
    private Button send_btn;
    /**
     * Trimmed texts captured in onClick and read later by updatePsw when it builds the request.
     */
    private String str_old_psw, str_new_psw, str_new_psw_enter;

    @Override
    protected void initView() {
        setContentView(R.layout.own_modify_psw);
        title_layout = (TitleLayout) findViewById(R.id.title_layout);
        // The left title button shows a back arrow; setListener makes it finish the screen.
        title_layout.setLeft1Show(true);
        title_layout.setLeft1(R.drawable.selector_btn_back);
        old_psw_edit = (EditText) findViewById(R.id.old_psw_edit);
        new_psw_edit = (EditText) findViewById(R.id.new_psw_edit);
        new_psw_enter_edit = (EditText) findViewById(R.id.new_psw_enter_edit);
        send_btn = (Button) findViewById(R.id.send_btn);
    }

    @Override
    protected void initData() {
        title_layout.setTitleName("修改密码");
    }

    @Override
    protected void setListener() {
        send_btn.setOnClickListener(this);
        title_layout.setLeft1Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_btn:
                str_old_psw = old_psw_edit.getText().toString().trim();
                str_new_psw = new_psw_edit.getText().toString().trim();
                str_new_psw_enter = new_psw_enter_edit.getText().toString().trim();
                // The trimmed new password must be 6 to 12 characters long, e.g. 5 or 13
                // characters are rejected. The old password is not checked here, so an empty one
                // is still sent.
                if (str_new_psw.length() > 12 || str_new_psw.length() < 6) {
                    ToastAlone.show("请输入6-12位密码");
                } else if (!str_new_psw.equals(str_new_psw_enter)) {
                    ToastAlone.show("两次密码不一致");
                } else {
                    updatePsw();
                }
                break;
        }
    }

    private void updatePsw() {
        Map<String, String> params = new HashMap<String, String>();
        // The user id comes from the shared preferences helper that the base class set up.
        params.put("userId", spUtil.getUserId());
        params.put("oldpassword", str_old_psw);
        params.put("password", str_new_psw);
        params.put("checkpassword", str_new_psw_enter);
        OkHttpUtils.post().url(UrlUtil.getUpdatePswUrl()).params(params).build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                dialogUtil.showProgressDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                // Network failures are logged and shown with the generic net_error text; onAfter
                // still dismisses the dialog.
                LogUtil.e(TAG, "获取数据失败:" + e.getMessage());
                ToastAlone.show(R.string.net_error);
            }

            @Override
            public void onResponse(String response) {
                // An empty body shows nothing to the user.
                if (!TextUtils.isEmpty(response)) {
                    BaseBeanLogin result = null;
                    try {
                        // Malformed JSON is caught and leaves result null, which leads to the
                        // net_error toast below.
                        result = new Gson().fromJson(response, BaseBeanLogin.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    if (result == null) {
                        ToastAlone.show(R.string.net_error);
                    } else {
                        ToastAlone.show(result.getMsg());
                        // On result "1" the screen finishes; any other value keeps it open so the
                        // user can try again.
                        if ("1".equals(result.getResult())) {
                            finish();
                        }
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                dialogUtil.dismissProgressDialog();
            }
        });
    }
}
