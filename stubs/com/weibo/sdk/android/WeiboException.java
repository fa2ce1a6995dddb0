// Stand-in for the old Sina Weibo Android SDK (an outside sign-in service, not rebuilt): an error of
// a Weibo request; statusCode is the HTTP status when there is one.
package com.weibo.sdk.android;

public class WeiboException extends Exception {
    private int statusCode = -1;

    public WeiboException(String message) {
        super(message);
    }

    public WeiboException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
