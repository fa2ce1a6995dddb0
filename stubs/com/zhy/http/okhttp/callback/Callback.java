// Stand-in for the okhttputils library (not served by any registry): the callback base. All
// methods are called on the Android main thread: onBefore, then inProgress (uploads only), then
// onResponse or onError, then onAfter.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    public void onBefore(Request request) {
    }

    /** Upload progress of a multipart request, from 0 to 1. */
    public void inProgress(float progress) {
    }

    public void onAfter() {
    }

    /** Runs on an OkHttp thread and turns a successful (2xx) response into the result. */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    /** call is null when the request could not be built (bad url, null form value). */
    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);
}
