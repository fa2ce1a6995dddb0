package com.lorsanix.zs119.util;

import android.content.Context;

public class DownloadQuestionUtil {

	/**
	 * Neither argument is read; a call returns with no side effects.
	 */
	public static void downloadQuestion(Context context, String version) {
	}
}
