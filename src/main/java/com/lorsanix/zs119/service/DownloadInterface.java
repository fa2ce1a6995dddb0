/*
 * Callbacks for a download, each given that download's URL.
 */
package com.lorsanix.zs119.service;

public interface DownloadInterface {
	public void onStart(String url);

	public void onProgress(String url, int progress);

	public void onFinish(String url);

	public void onFailure(String url);
}
