/*
 * Lets a user edit one existing fire-data record. initData fills the location and count fields
 * from the XfsjBean passed in the intent. The scan button opens ErCodeScanActivity, and its result
 * replaces code; updateHint then redraws the QR image and the button text from code. submit checks
 * the network, code, location and, for types 7 and 8 only, a positive integer count, then posts
 * the record as a one-element JSON array. A reply with result 1 returns RESULT_OK carrying XGTYPE
 * and closes the screen. The field code is the state shared by updateHint, onActivityResult and
 * submit.
 */
package com.lorsanix.zs119.moduleQygl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.PublicUtil;
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.moduleQygl.bean.XfsjBean;
import com.lorsanix.zs119.util.UrlUtil;
import com.lorsanix.zs119.view.TitleLayout;
import com.lorsanix.zs119.view.WghDialog;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zxing.ErCodeScanActivity;
import com.zxing.encoding.EncodingHandler;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class GlyXfsjAddActivity extends ItotemBaseActivity {
    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.et_location)
    EditText et_location;
    @BindView(R.id.et_num)
    EditText et_num;
    @BindView(R.id.ll_num)
    LinearLayout ll_num;
    @BindView(R.id.iv_erwm)
    ImageView iv_erwm;
    @BindView(R.id.tv_hint)
    TextView tv_hint;
    @BindView(R.id.btn_saomiao)
    Button btn_saomiao;


    /**
     * Record being edited, read from the "oldInfo" extra; initData dereferences it at once, so the
     * extra has to be present, and submit sends its id back to the server.
     */
    private XfsjBean oldInfo;
    /**
     * Passed through unchanged: read from the intent and put back into the result intent after a
     * successful save.
     */
    private String XGTYPE;
    private String wgId;
    private String jobId;
    /**
     * Current QR content. It starts as the record's QRCode and is replaced by each scan result. An
     * empty value means no code is bound, which blocks submit.
     */
    private String code;// 二维码
    /**
     * Record type. "7" and "8" (compared case-insensitively) are the only types whose count row is
     * shown and validated; every other type is saved with count "1".
     */
    private String type;



    /**
     * Matched in onActivityResult to recognise the scanner's reply.
     */
    public final int REQUEST_CODE = 10;

    /**
     * ButterKnife.bind comes after setContentView because it looks the views up in the inflated
     * layout; if the order were reversed, the required lookups would fail.
     */
    @Override protected void initView() {
        setContentView(R.layout.qygl_activity_gly_xfsj_add_activity1);
        ButterKnife.bind(this);

        // 头部
        titleLayout.setTitleName("修改消防数据");
        titleLayout.setLeft1Show(true);
        titleLayout.setLeft1(R.drawable.selector_btn_back);
        titleLayout.setLeft1Listener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The right title button opens a dialog with the binding help. The "\n" splits its label
        // onto two lines.
        titleLayout.setTvRight1Show(true);
        titleLayout.setTvRight1("绑定\n说明");
        titleLayout.setTvRight1Size(13);
        titleLayout.setTvRight1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WghDialog dialog = new WghDialog(mContext,
                        R.layout.dialog_qygl_xfsj_bdsm1);
                dialog.show();
            }
        });
    }

    /**
     * Clears the record fields and swaps in an empty layout before the base teardown. Any
     * Exception or OutOfMemoryError raised there is only printed, so super.onDestroy still runs.
     */
    @Override protected void onDestroy() {
        try {
            oldInfo = null;
            XGTYPE = null;
            wgId = null;
            jobId = null;
            code = null;

            setContentView(R.layout.view_null);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError o) {
            o.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * Copies the incoming record into the form: location and count go into the edit fields, and
     * the QR content goes into code. The type decides whether the count row is visible; for
     * example, type "8" shows ll_num and type "3" hides it.
     */
    @Override protected void initData() {
        oldInfo = (XfsjBean) getIntent().getParcelableExtra("oldInfo");
        XGTYPE = getIntent().getStringExtra("XGTYPE");
        wgId = getIntent().getStringExtra("wgId");
        jobId = getIntent().getStringExtra("jobId");

        String QRCode = oldInfo.getQRCode(); // 条码
        code = QRCode;

        et_location.setText(oldInfo.getName());// 位置
        et_num.setText(oldInfo.getNum());// 数量
        type = oldInfo.getType();// 类型

        if (type.equalsIgnoreCase("7") || type.equalsIgnoreCase("8")) {
            ll_num.setVisibility(View.VISIBLE);
        } else {
            ll_num.setVisibility(View.GONE);
        }

        // Draws the initial QR image, or shows the unbound hint if the record has no code.
        updateHint();
    }

    /**
     * Reflects code in the UI. A non-empty code hides the hint, labels the button as a change and
     * renders a 400-size QR bitmap into the image view. An empty code labels the button as bind
     * and shows the hint. A render failure, including OutOfMemoryError, is only logged and leaves
     * the previous image in place.
     */
    private void updateHint() {
        if (!TextUtils.isEmpty(code)) {
            tv_hint.setVisibility(View.GONE);

            // 已绑定二维码
            btn_saomiao.setText("修改二维码");

            // 自动生成二维码
            try {
                Bitmap qrCodeBitmap = EncodingHandler.createQRCode(code, 400);
                if (qrCodeBitmap == null) {
                    ToastAlone.show("二维码加载失败，请重新加载");
                } else {
                    iv_erwm.setImageBitmap(qrCodeBitmap);
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "发生异常");
                e.printStackTrace();
            } catch (OutOfMemoryError o) {
                LogUtil.e(TAG, "发生oom");
                o.printStackTrace();
            } finally {
                // Requests a garbage collection after every render attempt, whether or not it
                // succeeded.
                System.gc();
            }
        } else {
            btn_saomiao.setText("绑定二维码");
            tv_hint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both buttons share this handler. Scan starts the scanner for a result under REQUEST_CODE;
     * save runs submit.
     */
    @OnClick({ R.id.btn_saomiao, R.id.btn_save }) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_saomiao:
                // 修改二维码
                Intent intent = new Intent(mContext, ErCodeScanActivity.class);
                intent.putExtra("hintText", getResources().getString(R.string.xfxg_ercodehint));
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.btn_save:
                // 提交
                submit();
                break;
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on an OK result that carries data; anything else leaves code untouched.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_CODE:
                    // 二维码扫码返回
                    String result = data.getStringExtra("result");

                    // An empty "result" extra keeps the old code and only shows a toast.
                    if (TextUtils.isEmpty(result)) {
                        ToastAlone.show("二维码信息为空");
                        break;
                    }
                    // code is replaced before rendering, so even if the bitmap below fails, submit
                    // sends the newly scanned content.
                    code = result;
                    // 自动生成二维码
                    try {
                        Bitmap qrCodeBitmap =
                                EncodingHandler.createQRCode(code, 400);
                        if (qrCodeBitmap == null) {
                            ToastAlone.show("二维码加载失败，请重新加载");
                            // A null bitmap breaks out of the switch, which skips updateHint, so
                            // the button label and hint are not refreshed.
                            break;
                        }
                        iv_erwm.setImageBitmap(qrCodeBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (OutOfMemoryError o) {
                        o.printStackTrace();
                    }

                    // Renders the same code a second time and updates the button label and hint.
                    updateHint();
                    break;
            }
        }
    }

    /**
     * Count text validated by the latest submit call; each call overwrites it.
     */
    String num;

    /**
     * 提交数据
     */
    public void submit() {
        // The checks run in this order, and each failure shows a toast and returns before any
        // request is sent: network, bound code, non-empty trimmed location, then the count.
        if (!PublicUtil.isNetworkAvailable(mContext)) {
            ToastAlone.show("无法连接网络");
            return;
        }

        //所有必填
        if (TextUtils.isEmpty(code)) {
            ToastAlone.show("请先绑定二维码");
            return;
        }

        String location = et_location.getText().toString().trim();
        if (TextUtils.isEmpty(location)) {
            ToastAlone.show("请填写位置");
            return;
        }

        // Only types 7 and 8 take a typed count, and it must parse as an int above zero. For
        // example, "0" is rejected as not greater than 0, "2.5" or "abc" fails parsing, and "3"
        // passes.
        if (type.equalsIgnoreCase("7") || type.equalsIgnoreCase("8")) {
            num = et_num.getText().toString().trim();
            if (TextUtils.isEmpty(num)) {
                ToastAlone.show("请填写数量");
                return;
            }

            try {
                int i = Integer.parseInt(num);
                if (i <= 0) {
                    ToastAlone.show("数量必须大于0");
                    return;
                }
            } catch (Exception e) {
                ToastAlone.show("数量必须为整数");
                return;
            }
        }else {
            num = "1";
        }

        String url = UrlUtil.getUpdateXFDataUrl();

        // Builds a one-element JSON array by hand. JSONObject.quote escapes each value and wraps
        // it in quotes, so the id is sent as a string. Example: code A1, id 5, num 1 and name Hall
        // give [{"QRCode":"A1","id":"5","num":"1","name":"Hall"}].
        String jsonStr = "[{\"QRCode\":" + JSONObject.quote(code) + ",\"id\":"
                + JSONObject.quote(String.valueOf(oldInfo.getId()))
                + ",\"num\":" + JSONObject.quote(num) + ",\"name\":" + JSONObject.quote(location) + "}]";

        LogUtil.v(TAG, "修改消防数据：" + url + "&userId=" +
                spUtil.getUserId() + "&wgArea=" + "bj" + "&wgId=" + wgId + "&jobId=" +
                jobId + "&jsonStr=" + jsonStr);

        Map<String, String> params = new HashMap<>();
        params.put("userId", spUtil.getUserId() + "");
        // The area value is a fixed literal; it is not taken from the record or the intent.
        params.put("wgArea", "bj");
        params.put("wgId", wgId + "");
        params.put("jobId", jobId + "");
        params.put("jsonStr", jsonStr);

        // Posts the form asynchronously. onBefore opens the progress dialog and onAfter closes it;
        // onError and a successful onResponse also dismiss it themselves.
        OkHttpUtils.post()
                .url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override public void onBefore(Request request) {
                        super.onBefore(request);
                        dialogUtil.showProgressDialog();
                    }

                    @Override public void inProgress(float progress) {
                        super.inProgress(progress);
                    }

                    @Override public void onError(Call call, Exception e) {
                        ToastAlone.show("修改失败,请检查网络");
                        e.printStackTrace();
                        dialogUtil.dismissProgressDialog();
                    }

                    // A non-empty body is read as {result, msg}, and msg is toasted whatever the
                    // result. Only result 1 sets RESULT_OK with XGTYPE and closes the screen. A
                    // missing result reads as 0 via optInt, so the form stays open for another
                    // try.
                    @Override public void onResponse(String response) {
                        Logger.json(response);
                        if (!TextUtils.isEmpty(response)) {
                            LogUtil.i(TAG, "上传成功:" + response);
                            String jsonResult = response;
                            if (!TextUtils.isEmpty(jsonResult)) {
                                try {
                                    //{  "result" : 1,  "msg" : "返回提示信息"}
                                    JSONObject jOb = new JSONObject(jsonResult);
                                    int result = jOb.optInt("result");
                                    String msg = jOb.optString("msg");
                                    ToastAlone.show(msg);
                                    if (result == 1) {
                                        Intent data = new Intent();
                                        data.putExtra("XGTYPE", XGTYPE);
                                        setResult(Activity.RESULT_OK, data);
                                        dialogUtil.dismissProgressDialog();
                                        GlyXfsjAddActivity.this.finish();
                                    }
                                } catch (JSONException e) {
                                    // A body that is not a JSON object ends up here, and the form
                                    // stays open.
                                    ToastAlone.show("修改失败");
                                    e.printStackTrace();
                                }
                            } else {
                                ToastAlone.show("修改失败");
                            }

                        } else {
                            ToastAlone.show("修改失败");
                        }
                    }

                    // Closes the progress dialog once the request has finished.
                    @Override public void onAfter() {
                        super.onAfter();

                        dialogUtil.dismissProgressDialog();
                    }
                });
    }
}
