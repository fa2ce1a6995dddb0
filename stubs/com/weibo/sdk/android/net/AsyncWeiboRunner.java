// Stand-in for the old Sina Weibo Android SDK (an outside service, not rebuilt): runs a Weibo API
// request on a worker thread and calls the listener there. No network: the answer is made from the
// request, as the service would give it:
// - POST .../statuses/update.json (access_token, status) and POST .../statuses/upload.json (also
//   pic = a local file path) -> onComplete with the new status {"id":..,"text":status[,"original_pic":name]};
// - GET .../users/show.json (access_token, uid) -> onComplete with {"id":uid,"name":"微博用户<uid>"}.
// An empty access_token, an empty status, a wrong method or an unknown
// API -> onError(WeiboException); an upload whose pic file does not exist -> onIOException.
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.WeiboParameters;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.atomic.AtomicLong;

public class AsyncWeiboRunner {
    private static final AtomicLong nextStatusId = new AtomicLong(System.currentTimeMillis());

    public static void request(final String url, final WeiboParameters params, final String httpMethod,
                               final RequestListener listener) {
        new Thread(() -> run(url, params, httpMethod, listener), "AsyncWeiboRunner").start();
    }

    private static void run(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
        try {
            String api = url == null ? "" : url.replaceFirst("^https?://[^/]+", "");
            if (isEmpty(params.getValue("access_token"))) {
                throw new WeiboException("auth failed: no access_token");
            }
            JSONObject answer = new JSONObject();
            if (api.equals("/2/statuses/update.json") || api.equals("/2/statuses/upload.json")) {
                requireMethod("POST", httpMethod);
                String status = params.getValue("status");
                if (isEmpty(status)) {
                    throw new WeiboException("content is null");
                }
                answer.put("id", nextStatusId.incrementAndGet());
                answer.put("text", status);
                if (api.endsWith("/upload.json")) {
                    File pic = new File(String.valueOf(params.getValue("pic")));
                    if (!pic.isFile()) {
                        listener.onIOException(new FileNotFoundException(pic.getPath()));
                        return;
                    }
                    answer.put("original_pic", pic.getName());
                }
            } else if (api.equals("/2/users/show.json")) {
                requireMethod("GET", httpMethod);
                String uid = params.getValue("uid");
                if (isEmpty(uid) || !uid.matches("\\d+")) {
                    throw new WeiboException("invalid uid");
                }
                answer.put("id", Long.parseLong(uid));
                answer.put("name", "微博用户" + uid);
            } else {
                throw new WeiboException("unknown api " + url);
            }
            listener.onComplete(answer.toString());
        } catch (WeiboException e) {
            listener.onError(e);
        } catch (JSONException e) {
            listener.onError(new WeiboException(e.getMessage()));
        }
    }

    private static void requireMethod(String expected, String httpMethod) throws WeiboException {
        if (!expected.equalsIgnoreCase(httpMethod)) {
            throw new WeiboException("HTTP method not allowed: " + httpMethod);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
