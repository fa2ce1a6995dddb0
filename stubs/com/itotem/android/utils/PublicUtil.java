// Stand-in for the itotem utility library (not served by any registry): the small helpers the app
// calls (keyboard, time stamps, storage and network state, digit check).
package com.itotem.android.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PublicUtil {

    /** Hides the soft keyboard of the activity's window. */
    public static void hideSoftMethod(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Formats a time stamp in seconds, e.g. ("1500000000", "yyyy-MM-dd"); "" if it is no number. */
    public static String TimeStamp2Date(String seconds, String format) {
        try {
            return format(Long.parseLong(seconds.trim()) * 1000L, format);
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Formats a time stamp in milliseconds; "" if it is no number. */
    public static String timeStamp2DateFormatString(String millis, String format) {
        try {
            return format(Long.parseLong(millis.trim()), format);
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static String format(long millis, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(millis));
    }

    public static boolean isHaveSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The text itself when it is all digits, else "" (which Long.parseLong rejects). */
    public static String isNum(String text) {
        return text != null && text.matches("\\d+") ? text : "";
    }
}
