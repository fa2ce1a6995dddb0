/*
 * Lets the user open a shop after agreeing to the terms, then shows the returned QR code and hands
 * a success flag back to the caller. The button click checks the agreement checkbox and calls
 * kaidian, which POSTs the user id to UrlUtil.getUserBuildUrl(). Its callback parses the reply
 * into a Kaidian, draws its QR string as a bitmap and switches the layout to the finished state.
 * The success field is written only in that callback and read only by setData, which returns it as
 * a result extra and closes the screen. The title's back arrow, the back key and the button in its
 * "完成" state all end through setData.
 */
package com.lorsanix.zs119.moduleQygl;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.WriterException;
import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.moduleQygl.bean.Kaidian;
import com.lorsanix.zs119.util.UrlUtil;
import com.lorsanix.zs119.view.TitleLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zxing.encoding.EncodingHandler;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

public class KaidianActivity extends ItotemBaseActivity {

    /**
     * Filled by ButterKnife.bind in initView and set back to null by
     * KaidianActivity_ViewBinding.unbind.
     */
    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.ll_xieyi)
    LinearLayout ll_xieyi;
    @BindView(R.id.check)
    CheckBox check;
    @BindView(R.id.iv_erwm)
    ImageView iv_erwm;
    @BindView(R.id.sv_kaidian)
    ScrollView sv_kaidian;
    @BindView(R.id.btn_kd)
    Button btn_kd;

    /**
     * Stays false until a reply has result 1 and parses to a non-null Kaidian; setData reports it
     * to the caller.
     */
    private boolean success = false;

    @Override
    protected void initView() {
        setContentView(R.layout.qygl_activity_zrr_kaidian);
        // Must follow setContentView, because the bindings look up these ids in the layout just
        // inflated.
        ButterKnife.bind(this);
        // Starting state shows the agreement row and checkbox and hides the QR area; a successful
        // reply in kaidian reverses all three.
        ll_xieyi.setVisibility(View.VISIBLE);
        check.setVisibility(View.VISIBLE);
        sv_kaidian.setVisibility(View.GONE);
        btn_kd.setText("一键开店");
        titleLayout.setTitleName("我要开店");
        titleLayout.setLeft1Show(true);
        titleLayout.setLeft1(R.drawable.selector_btn_back);
        // The back arrow ends the screen the same way as the back key, reporting the current
        // success value.
        titleLayout.setLeft1Listener(view -> setData());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        btn_kd.setOnClickListener(view -> {
            // The button label doubles as state: only a successful reply sets "完成", so a later tap
            // finishes instead of posting again; the starting label "一键开店" does not contain it.
            if (btn_kd.getText().toString().trim().contains("完成")) {
                setData();
            } else {
                // The request is sent only while the agreement box is ticked; otherwise only a
                // toast appears.
                if (check.isChecked()) {
                    kaidian();
                } else {
                    ToastAlone.show("请阅读用户使用协议，并同意");
                }
            }
        });
    }

    private void kaidian() {
        Map<String, String> params = new HashMap<>();
        // Concatenating with "" turns the user id into the String the params map needs.
        params.put("userId", spUtil.getUserId() + "");
        params.put("wgArea", "bj");
        // Only logs the URL with the values written as a query string; the request itself sends
        // them as POST parameters.
        LogUtil.e(TAG,"开店====url==="+UrlUtil.getUserBuildUrl()+"&userId="+spUtil.getUserId() + "&wgArea=bj");
        OkHttpUtils
                .post()
                .url(UrlUtil.getUserBuildUrl()).params(params)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // Paired with the dismissal in onAfter.
                        dialogUtil.showProgressDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // On a network error, success stays false and the layout is unchanged, so
                        // the user can tap again.
                        LogUtil.e(TAG, "开店失败:" + e.getMessage());
                        ToastAlone.show("开店失败" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        // An empty body is ignored without any message and leaves the screen as it
                        // was.
                        if (TextUtils.isEmpty(response)) return;
                        try {
                            JSONObject object = new JSONObject(response);
                            // Any result other than 1 changes nothing and shows no message. A
                            // missing "result" key throws and is swallowed by the outer catch.
                            int result = object.getInt("result");
                            if (result == 1) {
                                ToastAlone.show(object.getString("msg"));
                                // getString returns the JSON text of "data", which Gson then
                                // parses. A JSON null gives the string "null", which parses to a
                                // null Kaidian and skips the block below after the msg toast has
                                // shown.
                                String data = object.getString("data");
                                Gson gson = new Gson();
                                Kaidian kaidian = gson.fromJson(data, new TypeToken<Kaidian>() {
                                }.getType());
                                LogUtil.i(TAG, "二维码信息:" + kaidian);
                                if (kaidian != null) {
                                    Bitmap qrCodeBitmap = null;
                                    try {
                                        // Renders a 400-pixel QR code. An encoding failure or
                                        // running out of memory is caught here, leaving
                                        // qrCodeBitmap null.
                                        qrCodeBitmap = EncodingHandler.createQRCode(kaidian.getQRCode(), 400);// 生成二维码
                                    } catch (WriterException e) {
                                        e.printStackTrace();
                                    } catch (OutOfMemoryError e) {
                                        e.printStackTrace();
                                    }
                                    // Set before the bitmap is checked, so the caller sees success
                                    // even when the QR image failed to render.
                                    success = true;
                                    LogUtil.e(TAG, "管理人开店的二维码====" + kaidian.getQRCode());
                                    if (qrCodeBitmap == null) {
                                        ToastAlone.show("二维码加载失败，请退出后重进");
                                    } else {
                                        iv_erwm.setImageBitmap(qrCodeBitmap);
                                    }
                                    // Switches to the finished state. The "完成" label is what the
                                    // click listener tests to decide whether to finish.
                                    sv_kaidian.setVisibility(View.VISIBLE);
                                    ll_xieyi.setVisibility(View.GONE);
                                    check.setVisibility(View.GONE);
                                    titleLayout.setTitleName("管理人二维码");
                                    btn_kd.setText("完成");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        dialogUtil.dismissProgressDialog();
                    }
                });

    }

    /**
     * Always returns RESULT_OK, whether or not the shop was opened. The caller has to read the
     * "success" extra to know the outcome.
     */
    private void setData() {
        Intent mydata = new Intent();
        mydata.putExtra("success", success);
        setResult(RESULT_OK, mydata);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super is not called; finish inside setData closes the screen, so the result is always
        // set first.
        setData();
    }

}
