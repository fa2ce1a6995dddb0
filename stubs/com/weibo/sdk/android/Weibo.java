// Stand-in for the old Sina Weibo Android SDK (an outside sign-in service, not rebuilt): the
// sign-in entry. anthorize() (sic) answers at once, as if the user had signed in: it calls
// listener.onComplete with a Bundle of "access_token" (made from the app key, redirect url and
// the time), "expires_in" (seconds, as text) and "uid" (digits made from the app key). Without an
// app key or redirect url it calls onWeiboException instead.
package com.weibo.sdk.android;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.security.MessageDigest;

public class Weibo {
    /** Lifetime of a token handed out: 30 days. */
    private static final long EXPIRES_IN_SECONDS = 30L * 24 * 60 * 60;
    private static Weibo instance;

    private String appKey;
    private String redirectUrl;
    private String scope;

    public static synchronized Weibo getInstance(String appKey, String redirectUrl, String scope) {
        if (instance == null) {
            instance = new Weibo();
        }
        instance.appKey = appKey;
        instance.redirectUrl = redirectUrl;
        instance.scope = scope;
        return instance;
    }

    public void anthorize(Context context, WeiboAuthListener listener) {
        if (appKey == null || appKey.isEmpty() || redirectUrl == null || redirectUrl.isEmpty()) {
            listener.onWeiboException(new WeiboException("app key or redirect url missing"));
            return;
        }
        Log.d("Weibo", "authorize key=" + appKey + " scope=" + scope);
        Bundle values = new Bundle();
        values.putString("access_token", sha1Hex(appKey + "|" + redirectUrl + "|" + System.currentTimeMillis()));
        values.putString("expires_in", String.valueOf(EXPIRES_IN_SECONDS));
        values.putString("uid", String.valueOf(appKey.hashCode() & 0x7fffffffL));
        listener.onComplete(values);
    }

    private static String sha1Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
