// Stand-in for the WeChat open SDK (an outside sign-in/share service, not rebuilt): a web page
// link.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
