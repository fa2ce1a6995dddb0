/*
 * Downloads an update package and hands it to the system installer. A start command carrying a
 * serializable "updateBean" extra passes its URL to the inner AppUpdateDownloader. Its base
 * FileDownloader owns a DownloadHandler whose progress arrives through onStart, onProgress,
 * onFinish and onFailure. The start, progress and finish callbacks rebuild the one notification,
 * id 1, with a percent label and a 0–100 bar. The package is written to temp.apk under
 * Constant.UPDATE_DIR, which is deleted before each download, and on finish it is installed only
 * if its package name and signer set match this app's; otherwise it is deleted and reported as
 * failed. The isUpdating flag is shared by the service and the callbacks.
 */
package com.lorsanix.zs119.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;

import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.PublicUtil;
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.bean.VersionDetialInfo;
import com.lorsanix.zs119.util.Constant;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

/**
 * 类说明： 下载并更新应用
 */
public class AppUpdateService extends Service {
	private NotificationManager manager;
	private PendingIntent pendingIntent;
	/**
	 * One Notification object is reused for the whole download; only its contentView is replaced
	 * on each update.
	 */
	private Notification notif;
	/**
	 * True from the first start command until onFinish or onFailure. While it is true, further start commands
	 * start no new download.
	 */
	private Boolean isUpdating = false;
	private AppUpdateDownloader appUpdateDownloader;
	private RelativeLayout rl_item;

	private VersionDetialInfo detailInfo;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is built once here; its contentIntent wraps an Intent with no action or
		// target, and FLAG_AUTO_CANCEL removes it when tapped.
		notif = new Notification();
		notif.icon = R.drawable.ic_launcher;
		notif.flags = Notification.FLAG_AUTO_CANCEL;
		notif.tickerText = "下载开始";
		pendingIntent = null;
		Intent intent = new Intent();
		pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		appUpdateDownloader = new AppUpdateDownloader(this);
		notif.contentIntent = pendingIntent;

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!isUpdating) {
			// 更新
			if (intent != null) {
				detailInfo = (VersionDetialInfo) intent.getSerializableExtra("updateBean");
				if (detailInfo != null) {
					appUpdateDownloader.download(detailInfo.getUrl());
				}
			}
			isUpdating = true;
		}
		// The inherited return value keeps the default sticky mode, so a restart may deliver a
		// null intent, which the check above ignores.
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 下载最新安装包类
	 */
	private class AppUpdateDownloader extends FileDownloader {

		public AppUpdateDownloader(Context ctx) {
			super(ctx);
		}

		@Override
		public void onStart(String url) {
			isUpdating = true;
			// A fresh RemoteViews is built for every notify, so each update carries only the
			// current label and bar state.
			notif.contentView = new RemoteViews(AppUpdateService.this.getPackageName(), R.layout.content_view);
			notif.contentView.setTextViewText(R.id.tvName, "最新安装包");
			notif.contentView.setTextViewText(R.id.tvProgress, "0%");
			notif.contentView.setProgressBar(R.id.content_view_progress, 100, 0, false);
			manager.notify(1, notif);
		}

		@Override
		public void onProgress(String url, int progress) {
			notif.contentView = new RemoteViews(AppUpdateService.this.getPackageName(), R.layout.content_view);
			notif.contentView.setTextViewText(R.id.tvName, "最新安装包");
			// progress is read as a percent that fits the bar maximum of 100; for example, 42
			// shows "42%" with the bar at 42 of 100.
			notif.contentView.setTextViewText(R.id.tvProgress, progress + "%");
			notif.contentView.setProgressBar(R.id.content_view_progress, 100, progress, false);
			manager.notify(1, notif);
		}

		@Override
		public void onFinish(String url) {
			notif.contentView = new RemoteViews(AppUpdateService.this.getPackageName(), R.layout.content_view);
			isUpdating = false;
			notif.contentView.setTextViewText(R.id.tvName, "最新安装包");
			notif.contentView.setTextViewText(R.id.tvProgress, "100%");
			notif.contentView.setProgressBar(R.id.content_view_progress, 100, 100, false);
			manager.notify(1, notif);
			// Must match the directory and the "temp.apk" name that download passes to
			// downloadHandler.
			File apkFile = new File(Constant.UPDATE_DIR + "/temp.apk");
			// On mismatch the file is deleted and onFailure clears isUpdating and shows the
			// failure toast; the return skips installation.
			if (!isSignedLikeThisApp(apkFile)) {
				removeFile();
				onFailure(url);
				return;
			}
			ToastAlone.show("下载完成");

			installApk(apkFile);

		}

		@Override
		public void onFailure(String url) {
			isUpdating = false;
			ToastAlone.show("下载失败");
		}

		private void installApk(File file) {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// 执行动作
			intent.setAction(Intent.ACTION_VIEW);
			String type = getMIMEType(file);
			// 执行的数据类型
			intent.setDataAndType(Uri.fromFile(file), type);
			startActivity(intent);
		}

		private String getMIMEType(File file) {
			String type = "*";
			String fName = file.getName();
			/* 获取文件的后缀名，没有"."时为整个文件名 */
			String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase(Locale.getDefault());
			// 在MIME和文件类型的匹配表中找到对应的MIME类型。
			if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") || end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
				type = "audio";
			} else if (end.equals("3gp") || end.equals("mp4")) {
				type = "video";
			} else if (end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg") || end.equals("bmp")) {
				type = "image";
			} else if (end.equals("apk")) {
				type = "application/vnd.android.package-archive";
			}
			if (!end.equals("apk")) {// 如果是apk结尾 不加“/*”.否则打开不了
				type += "/*";
			}
			return type;
		}

		public void download(String url) {
			// A null URL becomes "" before it is handed to the handler.
			if (TextUtils.isEmpty(url)) {
				url = "";
			}
			if (PublicUtil.isHaveSDCard()) {
				// Removes any earlier temp.apk, because the new file is written to the same path.
				removeFile();
				downloadHandler.download(url, new File(Constant.UPDATE_DIR), "temp.apk");
			} else {
				ToastAlone.show("无SD卡，不可执行更新程序");
			}
		}
	}

	/**
	 * Returns false when the archive cannot be read, has no signatures or names another package.
	 * Both signature arrays are compared as sets, so order does not matter and duplicates
	 * collapse. For example, own {A} against archive {A} is true, while {A} against {A, B} is
	 * false.
	 */
	private boolean isSignedLikeThisApp(File apkFile) {
		PackageManager pm = getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
				|| !getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo ownInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (ownInfo.signatures == null || ownInfo.signatures.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(ownInfo.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Logs whether the file existed and whether deleting it succeeded; delete returns false when
	 * there was nothing to remove.
	 */
	private void removeFile() {
		File file = new File(Constant.UPDATE_DIR, "temp.apk");
		boolean b = file.exists();
		LogUtil.e("cxm", "b----" + b);
		boolean delete = file.delete();
		LogUtil.e("cxm", "delete----" + delete);
	}
}
