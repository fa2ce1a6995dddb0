/*
 * Base class for download listeners. The constructor creates a DownloadHandler with this object as
 * its DownloadInterface, and subclasses start downloads through the protected downloadHandler.
 */
package com.lorsanix.zs119.service;

import android.content.Context;

public abstract class FileDownloader implements DownloadInterface {
	protected Context mContext;
	protected DownloadHandler downloadHandler;

	public FileDownloader(Context ctx) {
		mContext = ctx;
		downloadHandler = new DownloadHandler(ctx, this);
	}

	@Override
	public abstract void onStart(String url);

	@Override
	public abstract void onProgress(String url, int progress);

	@Override
	public abstract void onFinish(String url);

	@Override
	public abstract void onFailure(String url);
}
