/*
 * Fetches a Sina Weibo user's profile by numeric user id with a GET request, adding the stored
 * access token to the parameters and delivering the result to the given listener.
 */
package com.lorsanix.zs119.share.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboParameters;
import com.weibo.sdk.android.net.AsyncWeiboRunner;
import com.weibo.sdk.android.net.RequestListener;

/**
 * 新浪微博的用户接口
 */
public class UsersAPI {
    private static final String SERVER_URL_PRIX = "https://api.weibo.com/2/users";
    private final Oauth2AccessToken mAccessToken;

    public UsersAPI(Oauth2AccessToken accessToken) {
        mAccessToken = accessToken;
    }

    /**
     * 根据用户ID获取用户信息
     */
    public void show(long uid, RequestListener listener) {
        WeiboParameters params = new WeiboParameters();
        // The uid goes in as a number; no token is checked or refreshed here, so an expired token
        // is sent as it is.
        params.add("uid", uid);
        params.add("access_token", mAccessToken.getToken());
        AsyncWeiboRunner.request(SERVER_URL_PRIX + "/show.json", params, "GET", listener);
    }
}
