// Stand-in for the Sina Weibo share SDK (an outside share service, not rebuilt): creates the
// API object (see IWeiboAPI for how it answers).
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.api.IWeiboAPI;

public class WeiboSDK {

    public static IWeiboAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboAPI.StandIn(appKey);
    }
}
