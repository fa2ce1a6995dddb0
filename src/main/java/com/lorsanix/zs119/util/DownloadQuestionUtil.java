/*
 * Fetches the question bank from the exam URL, sending the given version. It parses the JSON reply
 * into question beans, stores them through MyQuestionDB and then sets the stored download flag.
 * Failures only show a toast.
 */
package com.lorsanix.zs119.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.bean.BaseDataBean;
import com.lorsanix.zs119.bean.MyQuestion;
import com.lorsanix.zs119.db.MyQuestionDB;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class DownloadQuestionUtil {

	/**
	 * Downloads the question bank (exam/getexam, sending version) into MyQuestionDB, replacing the
	 * stored questions, then sets the download flag.
	 */
	public static void downloadQuestion(Context context, String version) {
		// Keeps only the application context for the asynchronous callback, so the pending request
		// does not hold on to the caller's context.
		final Context appContext = context.getApplicationContext();
		Map<String, String> params = new HashMap<>();
		params.put("version", version);
		OkHttpUtils.post().url(UrlUtil.getExamUrl()).params(params).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				ToastAlone.show(R.string.net_error);
			}

			@Override
			public void onResponse(String response) {
				BaseDataBean<ArrayList<MyQuestion>> result = null;
				try {
					result = new Gson().fromJson(response, new TypeToken<BaseDataBean<ArrayList<MyQuestion>>>() {
					}.getType());
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				// Stops on three cases: JSON that cannot be parsed, a result of "0", or missing
				// data. The download flag then stays unchanged.
				if (result == null || "0".equals(result.getResult()) || result.getData() == null) {
					ToastAlone.show(R.string.loading_fail);
					return;
				}
				MyQuestionDB db = MyQuestionDB.getInstant(appContext);
				db.openDB();
				// The flag is set only after saveQuestions returns. If saving throws, the flag
				// stays unset.
				db.saveQuestions(result.getData());
				SharedPreferencesUtil.getInstance(appContext).setDownloadQuestionFlag(true);
				ToastAlone.show("题库更新完成");
			}
		});
	}
}
