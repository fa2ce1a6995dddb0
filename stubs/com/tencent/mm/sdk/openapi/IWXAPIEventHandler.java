// Stand-in for the WeChat open SDK (an outside sign-in/share service, not rebuilt): the receiver
// of WeChat's requests and answers, implemented by the app's wxapi.WXEntryActivity.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
