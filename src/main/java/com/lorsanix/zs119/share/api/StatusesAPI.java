/*
 * Posts Sina Weibo statuses, either text only or text with one local image, through the SDK's
 * AsyncWeiboRunner. Both public methods build a parameter set, add optional coordinates with
 * addLocation, and pass it to request. request appends the access token and sends a POST, and the
 * result arrives on the given listener.
 */
package com.lorsanix.zs119.share.api;

import android.text.TextUtils;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboParameters;
import com.weibo.sdk.android.net.AsyncWeiboRunner;
import com.weibo.sdk.android.net.RequestListener;

import java.io.UnsupportedEncodingException;

/**
 * 新浪微博的微博接口：发一条文字微博，或带一张图片的微博
 */
public class StatusesAPI {
    private static final String SERVER_URL_PRIX = "https://api.weibo.com/2/statuses";
    private final Oauth2AccessToken mAccessToken;

    public StatusesAPI(Oauth2AccessToken accessToken) {
        mAccessToken = accessToken;
    }

    /**
     * 发布一条文字微博
     */
    public void update(String content, String lat, String lon, RequestListener listener) {
        WeiboParameters params = new WeiboParameters();
        params.add("status", content);
        // Coordinates are optional; empty values add no field.
        addLocation(params, lat, lon);
        request(SERVER_URL_PRIX + "/update.json", params, listener);
    }

    /**
     * 发布一条带图片的微博，file为本地图片路径
     */
    public void upload(String content, String file, String lat, String lon, RequestListener listener)
            throws UnsupportedEncodingException {
        WeiboParameters params = new WeiboParameters();
        params.add("status", content);
        // The picture is passed as a local path under "pic"; the SDK runner is what reads the
        // file.
        params.add("pic", file);
        addLocation(params, lat, lon);
        request(SERVER_URL_PRIX + "/upload.json", params, listener);
    }

    /**
     * Longitude and latitude are checked separately, so a request may carry only one of them.
     */
    private void addLocation(WeiboParameters params, String lat, String lon) {
        if (!TextUtils.isEmpty(lon)) {
            params.add("long", lon);
        }
        if (!TextUtils.isEmpty(lat)) {
            params.add("lat", lat);
        }
    }

    private void request(String url, WeiboParameters params, RequestListener listener) {
        // The token is added last, after the caller's fields, on every request from this class.
        params.add("access_token", mAccessToken.getToken());
        AsyncWeiboRunner.request(url, params, "POST", listener);
    }
}
