// Stand-in for the Sina Weibo share SDK (an outside share service, not rebuilt): text content.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
