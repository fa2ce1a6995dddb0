// Stand-in for the xUtils library's LogUtils (not served by the build's registries): messages
// handed on to android.util.Log under the tag "LogUtils".
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
