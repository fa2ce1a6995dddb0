// Stand-in for the okhttputils library (not served by any registry): a built POST, run through
// one shared okhttp3 client. Without files it is a form POST; with files a multipart form.
// The call runs on OkHttp's threads; every callback method runs on the Android main thread.
// A non-2xx HTTP status is delivered to onError.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.PostFormBuilder.FileInput;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class RequestCall {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String url;
    private final Object tag;
    private final Map<String, String> params;
    private final List<FileInput> files;

    public RequestCall(String url, Object tag, Map<String, String> params, List<FileInput> files) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.files = files;
    }

    public <T> void execute(final Callback<T> callback) {
        // The stub switches to the main thread before it builds the request, so onBefore and any
        // build error reach the callback there. The okhttputils RequestCall instead builds the
        // request and calls onBefore on the caller's thread, and a build error is thrown out of
        // execute rather than passed to onError.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start(callback);
        } else {
            main().post(() -> start(callback));
        }
    }

    private <T> void start(final Callback<T> callback) {
        Request request;
        try {
            request = new Request.Builder().url(url).tag(tag).post(body(callback)).build();
        } catch (RuntimeException e) {
            // e.g. a null or malformed url, or a null form value
            callback.onError(null, e);
            callback.onAfter();
            return;
        }
        callback.onBefore(request);
        CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    final T result = callback.parseNetworkResponse(response);
                    main().post(() -> {
                        callback.onResponse(result);
                        callback.onAfter();
                    });
                } catch (Exception e) {
                    fail(callback, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    private static void fail(final Callback<?> callback, final Call call, final Exception e) {
        main().post(() -> {
            callback.onError(call, e);
            callback.onAfter();
        });
    }

    private RequestBody body(Callback<?> callback) {
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.entrySet()) {
            multipart.addFormDataPart(e.getKey(), e.getValue());
        }
        for (FileInput f : files) {
            String type = URLConnection.guessContentTypeFromName(f.filename);
            MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
            multipart.addFormDataPart(f.key, f.filename, RequestBody.create(mediaType, f.file));
        }
        return new ProgressBody(multipart.build(), callback);
    }

    /** Reports the share of the body written so far to inProgress, once per whole percent. */
    private static class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final Callback<?> callback;

        ProgressBody(RequestBody delegate, Callback<?> callback) {
            this.delegate = delegate;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;
                int lastPercent = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    if (total > 0) {
                        int percent = (int) (written * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            final float progress = written / (float) total;
                            main().post(() -> callback.inProgress(progress));
                        }
                    }
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
