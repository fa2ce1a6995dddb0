/*
 * Downloads a URL into a named file in a background thread and reports the start, percent
 * progress, finish or failure to a DownloadInterface. Every callback is posted through a Handler
 * on the main looper, so listeners can touch views directly. Each call to download starts its own
 * thread and OkHttpClient. A failed download deletes the partly written file before reporting
 * failure.
 */
package com.lorsanix.zs119.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.itotem.android.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 在后台线程下载文件到dir/name，下载的开始、进度(0-100)、完成和失败在主线程回调DownloadInterface
 */
public class DownloadHandler {
	private static final String TAG = "DownloadHandler";
	private final DownloadInterface mCallback;
	/**
	 * Bound to the main looper, so callbacks posted here run on the UI thread even though the work
	 * runs on a background thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public DownloadHandler(Context context, DownloadInterface callback) {
		mCallback = callback;
	}

	public void download(final String url, final File dir, final String name) {
		new Thread(() -> {
			mHandler.post(() -> mCallback.onStart(url));
			File file = new File(dir, name);
			// Creates missing parent folders before the file is opened for writing.
			dir.mkdirs();
			try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
				ResponseBody body = response.body();
				// A non-2xx status or missing body is turned into an IOException so it takes the
				// same failure path as a network error.
				if (!response.isSuccessful() || body == null) {
					throw new IOException("HTTP " + response.code());
				}
				long total = body.contentLength();
				long read = 0;
				int lastProgress = 0;
				try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
						read += n;
						// Integer percent of bytes read; for 8192 of 200000 bytes that is 819200 /
						// 200000 = 4. When the length is unknown (-1), total is not positive and
						// progress stays 0.
						int progress = total > 0 ? (int) (read * 100 / total) : 0;
						// Posting only when the percent changes limits progress callbacks to at
						// most about 100 per download.
						if (progress != lastProgress) {
							lastProgress = progress;
							mHandler.post(() -> mCallback.onProgress(url, progress));
						}
					}
				}
				mHandler.post(() -> mCallback.onFinish(url));
			} catch (IOException | IllegalArgumentException e) {
				LogUtil.e(TAG, "下载失败:" + url + " " + e.getMessage());
				// Removes any partial file so a failed download leaves no truncated file behind.
				file.delete();
				mHandler.post(() -> mCallback.onFailure(url));
			}
		}).start();
	}
}
