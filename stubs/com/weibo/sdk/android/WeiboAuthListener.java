// Stand-in for the old Sina Weibo Android SDK (an outside sign-in service, not rebuilt): the sign-in
// answer.
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {

    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onError(WeiboDialogError e);

    void onCancel();
}
