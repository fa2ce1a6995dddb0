// Stand-in for the WeChat open SDK (an outside sign-in/share service, not rebuilt): creates the
// API object. The stand-in acts as if WeChat is installed. sendReq (after registerApp) checks the
// request, keeps it in WXAPIFactory.lastRequest and answers the way WeChat does: it starts the
// app's <package>.wxapi.WXEntryActivity with an intent carrying the answer, whose handleIntent
// calls handler.onResp(). The answer is ERR_OK for a well-formed request (a message whose text or
// web page url is non-empty, thumbnail at most 32 KB, scene session or timeline), else
// ERR_SENT_FAILED with the reason in errStr.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class WXAPIFactory {
    private static final String TAG = "WXAPI";
    private static final String EXTRA_TYPE = "wx.standin.type";
    private static final String EXTRA_ERR_CODE = "wx.standin.errCode";
    private static final String EXTRA_ERR_STR = "wx.standin.errStr";
    private static final String EXTRA_TRANSACTION = "wx.standin.transaction";
    private static final int THUMB_LIMIT = 32 * 1024;

    /** The last request sent through any API object. */
    public static volatile BaseReq lastRequest;

    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private boolean registered;

            @Override
            public boolean registerApp(String id) {
                registered = id != null && id.equals(appId);
                return registered;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!registered || req == null) {
                    return false;
                }
                lastRequest = req;
                String problem = check(req);
                Log.d(TAG, "sendReq " + req.transaction + (problem == null ? " ok" : " failed: " + problem));
                Intent answer = new Intent()
                        .setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity")
                        .putExtra(EXTRA_TYPE, req.getType())
                        .putExtra(EXTRA_ERR_CODE, problem == null ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_SENT_FAILED)
                        .putExtra(EXTRA_ERR_STR, problem)
                        .putExtra(EXTRA_TRANSACTION, req.transaction);
                if (!(context instanceof Activity)) {
                    answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new SendMessageToWX.Resp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_SENT_FAILED);
                resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
                resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                handler.onResp(resp);
                return true;
            }
        };
    }

    /** Why req cannot be sent, or null if it can. */
    private static String check(BaseReq req) {
        if (!(req instanceof SendMessageToWX.Req)) {
            return "unsupported request type " + req.getType();
        }
        SendMessageToWX.Req send = (SendMessageToWX.Req) req;
        if (send.scene != SendMessageToWX.Req.WXSceneSession && send.scene != SendMessageToWX.Req.WXSceneTimeline) {
            return "unknown scene " + send.scene;
        }
        WXMediaMessage message = send.message;
        if (message == null || message.mediaObject == null) {
            return "no message content";
        }
        if (!message.mediaObject.checkArgs()) {
            return "empty message content";
        }
        if (message.thumbData != null && message.thumbData.length > THUMB_LIMIT) {
            return "thumbnail larger than 32 KB";
        }
        return null;
    }
}
