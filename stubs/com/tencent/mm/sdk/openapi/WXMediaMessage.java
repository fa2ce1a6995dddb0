// Stand-in for the WeChat open SDK (an outside sign-in/share service, not rebuilt): a message:
// title, description, thumbnail and the content object.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

    /** Content of a message. */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
