// Stand-in for the Sina Weibo share SDK (an outside share service, not rebuilt): a message
// of text and/or an image.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
