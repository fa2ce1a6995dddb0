// Stand-in for the WeChat open SDK (an outside sign-in/share service, not rebuilt): a request.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
