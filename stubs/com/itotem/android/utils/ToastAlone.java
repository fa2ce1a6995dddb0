// Stand-in for the itotem utility library (not served by any registry): one toast at a time over
// the application context. The Application calls init(Context) once in onCreate.
package com.itotem.android.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastAlone {
    private static Context appContext;
    private static Toast current;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void show(final String text) {
        if (appContext == null) {
            throw new IllegalStateException("ToastAlone.init(Context) was not called");
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> show(text));
            return;
        }
        // A new text replaces the one still on screen instead of queueing behind it.
        if (current != null) {
            current.cancel();
        }
        current = Toast.makeText(appContext, text, Toast.LENGTH_SHORT);
        current.show();
    }

    public static void show(int resId) {
        show(appContext.getString(resId));
    }

    public static void returnDataError() {
        show("数据返回错误");
    }
}
