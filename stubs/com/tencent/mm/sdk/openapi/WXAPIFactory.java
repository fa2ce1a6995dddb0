// Stand-in for the WeChat open SDK (an outside sign-in/share service, not rebuilt): creates the
// API object. The stand-in acts as if WeChat is installed and every share is sent: sendReq keeps
// the request in WXAPIFactory.lastRequest and answers the way WeChat does: it starts the app's
// <package>.wxapi.WXEntryActivity with an intent carrying the answer, whose handleIntent calls
// handler.onResp() with ERR_OK.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class WXAPIFactory {
    private static final String TAG = "WXAPI";
    private static final String EXTRA_TYPE = "wx.standin.type";
    private static final String EXTRA_TRANSACTION = "wx.standin.transaction";

    /** The last request sent through any API object. */
    public static volatile BaseReq lastRequest;

    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                lastRequest = req;
                Log.d(TAG, "sendReq " + req.transaction);
                Intent answer = new Intent()
                        .setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity")
                        .putExtra(EXTRA_TYPE, req.getType())
                        .putExtra(EXTRA_TRANSACTION, req.transaction);
                if (!(context instanceof Activity)) {
                    answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
                    return false;
                }
                BaseResp resp = new SendMessageToWX.Resp();
                resp.errCode = BaseResp.ErrCode.ERR_OK;
                resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
