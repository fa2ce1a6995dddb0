// Stand-in for the Sina Weibo share SDK (an outside share service, not rebuilt): the request
// that shares a message.
package com.sina.weibo.sdk.api;

public class SendMultiMessageToWeiboRequest extends BaseRequest {
    public WeiboMultiMessage multiMessage;
}
