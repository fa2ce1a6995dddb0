/*
 * Sends a form POST, with optional file parts, through OkHttpUtils and passes the result to a
 * NetCallBack. The network check comes first: when offline, onError and onAfter fire, onBefore
 * never does, and no request is built. Otherwise the library's StringCallback events go one-to-one
 * to the caller's callback, with toasts added on failure.
 */
package com.lorsanix.zs119.util;

import android.content.Context;

import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.ToastAlone;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class NetHttpClient {
    private static String TAG = "NetHttpClient";

    /**
     * paramsMap must not be null, because its keys are read for logging and it is passed as the
     * form fields; files may be null or empty.
     */
    public static void doPostSurpot(final Context context, String url, Map<String, String> paramsMap, Map<String, File> files, final NetCallBack callBack) {
         if(!NetUtils.isNetworkConnected(context)){
             ToastAlone.show("无法连接网络");
             callBack.onError("无法连接网络");
             callBack.onAfter();
             return;
         }

        // Only for the log: each entry is added as "&key=value" after the url. For example, {a=1}
        // gives url + "&a=1". Entry order follows the map's iteration order.
        String paramStr = "";
        for (String key : paramsMap.keySet()) {
            paramStr = paramStr + "&" + key + "=" + paramsMap.get(key);
        }
        LogUtil.e(TAG, "doPostSurpot请求数据：" + url + paramStr);

        // The request is tagged with the context, so it can be grouped with other requests from
        // that context.
        PostFormBuilder builder = OkHttpUtils.post().tag(context).url(url).params(paramsMap);
        if (files != null && files.size() > 0) {
            Iterator<String> keys = files.keySet().iterator();
            while (keys.hasNext()) {
                final String key = keys.next();
                File value = files.get(key);
                LogUtil.i(TAG, "添加图片：" + key + "  : " + value.getName());
                // Each file becomes a multipart part named by its map key, with the file's own
                // name as the filename.
                builder.addFile(key, value.getName(), value);
            }
        }
        builder.build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request) {
                callBack.onBefore();
            }

            @Override
            public void inProgress(float progress) {
            }

            @Override
            public void onError(Call call, Exception e) {
                // The caller gets only the exception message, which may be null.
                e.printStackTrace();
                ToastAlone.show("请求数据失败");
                callBack.onError(e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                LogUtil.d(TAG, "请求返回数据：" + response);
                callBack.onSecess(response);
            }

            @Override
            public void onAfter() {
                callBack.onAfter();
            }
        });
    }

}
