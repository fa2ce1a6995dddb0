// Stand-in for the WeChat open SDK (an outside sign-in/share service, not rebuilt): the API
// object the app talks to. The stand-in behaves as if WeChat is installed; see WXAPIFactory.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** Sends a request; its answer arrives later in the app's wxapi.WXEntryActivity. */
    boolean sendReq(BaseReq req);

    /** Hands a WeChat answer carried by intent to handler; false if the intent carries none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
