/*
 * Receives the WeChat SDK's callbacks for this app: onCreate creates the API object and passes it
 * the launching intent with this activity as handler, so the SDK can call back onReq or onResp.
 * onReq only logs two request types. onResp turns the result code into a string resource, logs and
 * toasts it, broadcasts on success and then closes the activity.
 */
package com.lorsanix.zs119.wxapi;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.orhanobut.logger.Logger;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;

/**
 * 微信回调
 */
public class WXEntryActivity extends ItotemBaseActivity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void initView() throws PackageManager.NameNotFoundException, IOException {

    }

    @Override
    protected void initData() {
    }

    @Override
    public void onReq(BaseReq res) {
        switch (res.getType()) {
            case 3://从微信获取消息
                Logger.e("微信COMMAND_GETMESSAGE_FROM_WX" + res.toString());
                break;
            case 4://微信向第三方应用展示消息
                Logger.e("微信COMMAND_SHOWMESSAGE_FROM_WX" + res.toString());
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        int result = 0;
        // result is set on every branch; any code other than the three named ones falls to the
        // unknown message.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.errcode_success;
                Log.e("TAG", "-----11111" + result);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.errcode_cancel;
                Log.e("TAG", "-----2222" + result);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.errcode_deny;
                Log.e("TAG", "-----3333" + result);
                break;
            default:
                result = R.string.errcode_unknown;
                Log.e("TAG", "-----44444" + result);
                break;
        }
        // The log line joins the numeric code, the localized text and errStr with no separator; a
        // null errStr appears as the text null.
        String msg = resp.errCode + "" + getResources().getString(result) + resp.errStr;
        Logger.v(msg);
        Logger.v("-----------------------------------");
        // The toast takes the resource id directly, so it shows the same mapped text that went
        // into the log.
        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
        // Only errCode 0 sends the com.lorsanix.mmfinish broadcast. Cancel, deny and unknown
        // codes just close.
        if (resp.errCode == 0) {
           Intent intn=new Intent();
            intn.setAction("com.lorsanix.mmfinish");
            WXEntryActivity.this.sendBroadcast(intn);
        }
        // The activity closes after every response, success or not.
        finish();
    }
}
