// Stand-in for the Baidu push SDK (an outside push service, not rebuilt): startWork only logs;
// no push message ever arrives.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {

    public static void startWork(Context context, int loginType, String apiKey) {
        Log.d("PushManager", "startWork type=" + loginType + " key=" + apiKey);
    }
}
