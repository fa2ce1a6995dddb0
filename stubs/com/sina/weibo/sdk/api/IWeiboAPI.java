// Stand-in for the Sina Weibo share SDK (an outside share service, not rebuilt): the API object.
// sendRequest answers the way the Weibo client does: it restarts the sending activity (CLEAR_TOP
// and SINGLE_TOP, so a running instance gets onNewIntent) with an intent carrying the answer, and
// responseListener() on that intent calls the handler. The answer is 0 (ok) for a message with
// non-empty text or an image, else 2 (failed) with the reason in errMsg.
package com.sina.weibo.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public interface IWeiboAPI {

    /** Hands a Weibo answer carried by intent to handler; false if the intent carries none. */
    boolean responseListener(Intent intent, IWeiboHandler.Response handler);

    boolean sendRequest(Activity activity, BaseRequest request);

    class StandIn implements IWeiboAPI {
        private static final String EXTRA_ERR_CODE = "weibo.standin.errCode";
        private static final String EXTRA_ERR_MSG = "weibo.standin.errMsg";
        private static final String EXTRA_TRANSACTION = "weibo.standin.transaction";
        private static final int ERR_OK = 0;
        private static final int ERR_FAIL = 2;

        private final String appKey;

        public StandIn(String appKey) {
            this.appKey = appKey;
        }

        @Override
        public boolean responseListener(Intent intent, IWeiboHandler.Response handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            BaseResponse response = new BaseResponse();
            response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, ERR_FAIL);
            response.errMsg = intent.getStringExtra(EXTRA_ERR_MSG);
            response.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            handler.onResponse(response);
            return true;
        }

        @Override
        public boolean sendRequest(Activity activity, BaseRequest request) {
            if (appKey == null || appKey.isEmpty() || request == null) {
                return false;
            }
            String problem = check(request);
            Log.d("WeiboAPI", "sendRequest " + request.transaction + (problem == null ? " ok" : " failed: " + problem));
            Intent answer = new Intent(activity, activity.getClass())
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .putExtra(EXTRA_ERR_CODE, problem == null ? ERR_OK : ERR_FAIL)
                    .putExtra(EXTRA_ERR_MSG, problem)
                    .putExtra(EXTRA_TRANSACTION, request.transaction);
            activity.startActivity(answer);
            return true;
        }

        private static String check(BaseRequest request) {
            if (!(request instanceof SendMultiMessageToWeiboRequest)) {
                return "unsupported request";
            }
            WeiboMultiMessage message = ((SendMultiMessageToWeiboRequest) request).multiMessage;
            if (message == null) {
                return "no message";
            }
            boolean hasText = message.textObject != null && message.textObject.text != null
                    && !message.textObject.text.isEmpty();
            boolean hasImage = message.imageObject != null && message.imageObject.imageData != null
                    && message.imageObject.imageData.length > 0;
            return hasText || hasImage ? null : "empty message";
        }
    }
}
