// Stand-in for the WeChat open SDK (an outside sign-in/share service, not rebuilt): a message:
// title, description, thumbnail (at most 32 KB) and the content object.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

    /** Content of a message; checkArgs() tells whether it can be sent. */
    public interface IMediaObject {
        boolean checkArgs();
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
