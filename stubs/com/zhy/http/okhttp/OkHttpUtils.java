// Stand-in for the okhttputils library (not served by any registry): the entry point the app
// calls, OkHttpUtils.post(), which starts a form POST handed on to okhttp3.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;

public class OkHttpUtils {

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
