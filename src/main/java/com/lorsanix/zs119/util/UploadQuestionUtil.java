/*
 * Uploads the registered user's stored answer state to the server and reports the outcome through
 * UploadQuestionCallBack. The user's phone number, read from SharedPreferencesUtil, decides
 * whether a request is sent at all. The server's "result" field then selects success, a
 * single-login signal carrying the parsed JSON, or failure. Any callback argument, null included,
 * is accepted; each notification is skipped when it is null.
 */
package com.lorsanix.zs119.util;

import android.content.Context;
import android.text.TextUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadQuestionUtil {


    /**
     * With no registered phone, onNoUser fires and no request is sent.
     */
    public static void uploadQuestion(Context mContext, UploadQuestionCallBack callback) {
        // A final copy so the anonymous StringCallback can use the callback.
        final UploadQuestionCallBack callback1 = callback;
        final SharedPreferencesUtil spUtil = SharedPreferencesUtil.getInstance(mContext);
        if (TextUtils.isEmpty(spUtil.getRegisterPhone())) {
            if (callback1 != null) {
                callback1.onNoUser();
            }
        } else {

            Map<String, String> strParams = new HashMap<>();
            // The answer-state JSON is read for the registered phone, so each user's stored
            // answers upload separately.
            strParams.put("str", spUtil.getMyanswerStateJson(spUtil.getRegisterPhone()));
            strParams.put("phone", spUtil.getRegisterPhone());
            // Sends the stored single-login value, which the server can answer with result "500".
            strParams.put("singlelogin", spUtil.getSingleLogin());
            strParams.put("param", "");
            OkHttpUtils
                    .post()
                    .url(UrlUtil.getSaveStarInfo())
                    .params(strParams)
                    .build()
                    .execute(new StringCallback() {
                        // Only defers to the library defaults; no callback is told when the
                        // request starts or ends.
                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);


                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();

                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            if (callback1 != null) {
                                callback1.onFail();
                            }
                        }

                        @Override
                        public void onResponse(String response) {
                            // Result "1" gives onSucc and "500" gives onSingleLogin. Any other
                            // value, an empty body, invalid JSON or a missing "result" gives
                            // onFail.
                            if (!TextUtils.isEmpty(response)) {
                                try {
                                    JSONObject obj = new JSONObject(response);
                                    if ("1".equals(obj.getString("result"))) {
                                        if (callback1 != null) {
                                            callback1.onSucc();
                                        }
                                    } else if ("500".equals(obj.getString("result"))) {
                                        if (callback1 != null) {
                                            callback1.onSingleLogin(obj);
                                        }
                                    } else {
                                        if (callback1 != null) {
                                            callback1.onFail();
                                        }
                                    }
                                } catch (JSONException e) {
                                    if (callback1 != null) {
                                        callback1.onFail();
                                    }
                                    e.printStackTrace();
                                }
                            } else if (callback1 != null) {
                                callback1.onFail();
                            }

                        }
                    });
        }
    }

    /**
     * Each shown outcome calls only one of these methods: onNoUser before any request, or one of
     * onSucc, onSingleLogin and onFail from the response handlers.
     */
    public interface UploadQuestionCallBack {
        void onNoUser();

        void onFail();

        void onSucc();

        void onSingleLogin(JSONObject obj);
    }
}
