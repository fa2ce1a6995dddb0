/*
 * Shows two fixed reminder messages in a list, each row with a checkbox, and sends the selected
 * one by WeChat text share or by an SMS compose screen. The `flag` field holds the selected row
 * and is shared by three parts: the adapter reads and writes it, and both send paths read it when
 * the confirm button is clicked. `flag` starts at 0, so the first message is selected until the
 * user taps another checkbox. The `FLAG_INFO` intent extra picks the channel, and `GLY_PHONE`
 * gives the SMS recipient.
 */
package com.lorsanix.zs119.moduleXfxg;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.PublicUtil;
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.view.TitleLayout;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

import java.io.IOException;
import java.util.ArrayList;

public class ActivityXfxgCbInfo extends ItotemBaseActivity{

    @BindView(R.id.titleView)
    TitleLayout titleView;
    @BindView(R.id.lv_message)
    ListView lv_message;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;

    @Override
    protected void initView()throws PackageManager.NameNotFoundException, IOException {
        // The layout must be set and ButterKnife bound before `titleView` is touched, or the
        // annotated fields would still be null.
        setContentView(R.layout.activity_xfgl_cb_info);
        ButterKnife.bind(this);
        titleView.setTitleName("催办内容");
        titleView.setLeft1Show(true);
        titleView.setLeft1(R.drawable.selector_btn_back);
        titleView.setLeft1Listener(v -> finish());
    }

    @Override
    protected void initData() {
        // `FLAG_INFO` must be "weixin" or "message" for confirm to do anything; an empty or other
        // value makes the click a no-op.
        String gly_phone = getIntent().getStringExtra("GLY_PHONE");
        String flag_info = getIntent().getStringExtra("FLAG_INFO");
        MyAdapter myAdapter = new MyAdapter();
        // The list positions 0 and 1 are the values `flag` can take, and the send paths index this
        // same list with `flag`.
        ArrayList<String> strings = new ArrayList<>();
        strings.add("请尽快完成当前巡更任务。");
        strings.add("请联系我，告知为什么有逾期任务未完成。");
        lv_message.setAdapter(myAdapter);
        myAdapter.setData(strings);
        // `flag` is read when the button is clicked, not when the listener is created, so the
        // latest checkbox choice is the one sent.
        tv_confirm.setOnClickListener(v ->{
            if(!TextUtils.isEmpty(flag_info)){
                switch (flag_info){
                    case "weixin":
                        /**
                         * 微信分享
                         */
                        shareWeiChat(0,strings);
                        break;
                    case "message":
                        /**
                         * 短信分享
                         */
                        Uri smsToUri = Uri.parse("smsto:"+gly_phone);
                        Intent intent = new Intent( Intent.ACTION_SENDTO, smsToUri);
                        // The body is the selected message, a newline, and a fixed signature line,
                        // the same text the WeChat path builds.
                        intent.putExtra("sms_body", strings.get(flag)+"\n#来自北京消防掌上119#");
                        startActivity(intent);
                        break;
                }
            }
        });

    }

    /**
     * Adapts a list of strings to rows of quoted text with a checkbox, where exactly the row whose
     * position equals `flag` is checked.
     */
    class MyAdapter extends BaseAdapter {

        /**
         * The adapter keeps its own list; `setData` refills it rather than holding the caller's
         * list.
         */
        private ArrayList<String> innerData = new ArrayList<>();

        public MyAdapter() {

        }

        /**
         * Clears the list, then copies the data in; null leaves the list empty, and the notify
         * call redraws the rows either way.
         */
        public void setData(ArrayList<String> data) {
            innerData.clear();
            if (data != null) {
                innerData.addAll(data);
            }
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return innerData == null ? 0:innerData.size();
        }

        @Override
        public Object getItem(int position) {
            return innerData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id, which holds because the list is only replaced as
            // a whole.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ActivityXfxgCbInfo.viewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.activity_xfgl_cbinfo_item, null);
                holder = new ActivityXfxgCbInfo.viewHolder();
                holder.tv_item = (TextView) convertView.findViewById(R.id.tv_item);
                holder.cb_checked = (CheckBox) convertView.findViewById(R.id.cb_checked);
                convertView.setTag(holder);
            } else {
                holder = (ActivityXfxgCbInfo.viewHolder) convertView.getTag();
            }
            holder.tv_item.setText("“"+innerData.get(position)+"”");
            holder.cb_checked.setChecked(false);
            if(flag == position){
                holder.cb_checked.setChecked(true);
            }else{
                holder.cb_checked.setChecked(false);
            }
            // The listener is set again on each bind so it captures the row's current position.
            // Tapping the already-checked box toggles it off, but the redraw checks it again
            // because `flag` still equals that position.
            holder.cb_checked.setOnClickListener(v -> {
                flag = position;
                notifyDataSetChanged();
            });
            return convertView;
        }
    }
    /**
     * Holds the row's text and checkbox views so recycled rows skip the `findViewById` lookups.
     */
    class viewHolder {
        TextView tv_item;
        CheckBox cb_checked;
    }

    // index of the currently selected message
    private int flag;
    /**
     * Registers the app with the WeChat API and checks the network. If it is up, it wraps the
     * selected message in a text object and sends it when WeChat is installed. `isShareFrindes`
     * becomes the request scene. The result of `sendReq` is only logged.
     */
    private void shareWeiChat(int isShareFrindes,ArrayList<String> strings) {
        LogUtil.e(TAG,"微信调用执行了");
        String WETCHAT_APP_ID = "YOUR_WECHAT_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, WETCHAT_APP_ID, true);
        api.registerApp(WETCHAT_APP_ID);
        boolean isNetConnection = PublicUtil.isNetworkAvailable(mContext);

        // With no network, only a toast is shown and no request is built.
        if (!isNetConnection) {
            ToastAlone.show("请检查网络！");
        } else {
            WXTextObject textObj = new WXTextObject();
            textObj.text = strings.get(flag)+"\n#来自北京消防掌上119#";
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObj;
            msg.description = strings.get(flag)+"\n#来自北京消防掌上119#";

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the transaction tag of this request.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = isShareFrindes;
            // Sending is tried only when WeChat is installed; otherwise a toast tells the user
            // that sharing is not possible.
            if (api.isWXAppInstalled()) {
                boolean weixinShare = api.sendReq(req);
                LogUtil.e("微信发送 weixinShare = " + weixinShare);
            } else {
                ToastAlone.show("很抱歉，没有找到微信应用。\n无法分享！");
            }
        }


    }
}
