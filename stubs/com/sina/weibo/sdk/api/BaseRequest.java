// Stand-in for the Sina Weibo share SDK (an outside share service, not rebuilt): a request.
package com.sina.weibo.sdk.api;

public abstract class BaseRequest {
    public String transaction;
}
