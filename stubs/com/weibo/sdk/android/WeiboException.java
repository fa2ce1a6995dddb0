// Stand-in for the old Sina Weibo Android SDK (an outside sign-in service, not rebuilt): an error of
// a Weibo request.
package com.weibo.sdk.android;

public class WeiboException extends Exception {
    public WeiboException(String message) {
        super(message);
    }
}
