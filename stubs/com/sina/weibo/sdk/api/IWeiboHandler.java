// Stand-in for the Sina Weibo share SDK (an outside share service, not rebuilt): receivers of the
// Weibo client's answers.
package com.sina.weibo.sdk.api;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse baseResp);
    }
}
