// Stand-in for the WeChat open SDK (an outside sign-in/share service, not rebuilt): text content.
package com.tencent.mm.sdk.openapi;

public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
