/*
 * Builds request signatures from name/value pairs and sends an SMS verification code. Both signing
 * methods sort the list by name and join the values in that order with KEY appended. signParams
 * then lowercases the result and hashes it with Md5Util, while signParamsNoMd5 returns the raw
 * string. getMessage checks the phone number, makes a four-digit code, stores it locally, and
 * posts it for delivery.
 */
package com.lorsanix.zs119.util;

import android.content.Context;
import android.text.TextUtils;

import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.bean.NameValuePairBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Appended after all values in both signing methods, so both give the same base string for the
 * same pairs.
 */
public class SignUtil {
    private static final String KEY = "YOUR_SIGN_KEY";

    /**
     * 对传递参数进行签名
     */
    public static String signParams(List<NameValuePairBean> params) {
        // A null list returns "". An empty list signs KEY alone.
        String sign = "";
        if (params != null) {
            if (params.size() > 0) {
                // Sorts the caller's list in place, so the caller sees the new order afterwards.
                // Names compare by String.compareTo, which is case-sensitive, and only values go
                // into the string. For example, pairs b=2, a=1 give "12" + KEY.
                Collections.sort(params, new Comparator<NameValuePairBean>() {
                    public int compare(NameValuePairBean o1, NameValuePairBean o2) {
                        return o1.getName().compareTo(o2.getName());
                    }
                });
            }
            StringBuilder sb = new StringBuilder();
            for (NameValuePairBean pair : params) {
                sb.append(pair.getValue());
            }
            sb.append(KEY);
            // The whole string, KEY included, is lowercased before hashing, so value case does not
            // change the signature.
            sign = Md5Util.getMD5Str(sb.toString().toLowerCase());
        }
        return sign;
    }

    public static String signParamsNoMd5(List<NameValuePairBean> params) {
        String sign = "";
        if (params != null) {
            if (params.size() > 0) {
                Collections.sort(params, new Comparator<NameValuePairBean>() {
                    public int compare(NameValuePairBean o1, NameValuePairBean o2) {
                        return o1.getName().compareTo(o2.getName());
                    }
                });
            }
            StringBuilder sb = new StringBuilder();
            for (NameValuePairBean pair : params) {
                sb.append(pair.getValue());
            }
            sb.append(KEY);
            sign = sb.toString();
        }
        return sign;
    }


    public static void getMessage(final Context mContext, String phoneNumber) {
        // Checks the trimmed number, but the untrimmed phoneNumber is what gets sent.
        if (TextUtils.isEmpty(phoneNumber.trim())) {
            ToastAlone.show("手机号码不能为空");
            return;
        } else if (phoneNumber.trim().length() != 11) {
            ToastAlone.show("手机号码格式不正确");
            return;
        }

        final SharedPreferencesUtil spUtil = SharedPreferencesUtil.getInstance(mContext);

        Map<String, String> strParams = new HashMap<>();
        // 1000 + nextInt(9000) gives 1000..9999, so the code always has four digits.
        int yzm = 1000 + new SecureRandom().nextInt(9000);
        strParams.put("phone", phoneNumber);
        strParams.put("msg_content", yzm + "");
        // The code is stored before the request goes out, so it is saved even when sending then
        // fails.
        spUtil.setYZM(yzm + "");

        OkHttpUtils
                .post()
                .url(UrlUtil.getMessage())
                .params(strParams)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastAlone.show("验证码发送失败");
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            // An empty or null response shows no toast at all.
                            if (response != null && !"".equals(response)) {
                                JSONObject json = new JSONObject(response);
                                // Only a "msg" of exactly "0#1" counts as sent. A missing "msg"
                                // throws JSONException and ends in the failure toast.
                                if ("0#1".equals(json.getString("msg"))) {
                                    ToastAlone.show("验证码已发出");
                                } else {
                                    ToastAlone.show("验证码发送失败");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastAlone.show("验证码发送失败");
                        }
                    }
                });

    }

}
