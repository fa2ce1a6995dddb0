// Stand-in for the old Sina Weibo Android SDK (an outside sign-in service, not rebuilt): an error of
// the sign-in page.
package com.weibo.sdk.android;

public class WeiboDialogError extends Throwable {

    public WeiboDialogError(String message) {
        super(message);
    }
}
