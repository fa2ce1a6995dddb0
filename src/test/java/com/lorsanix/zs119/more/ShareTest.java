/*
 * Exercises the Weibo and WeChat share screens and the WeChat result callback under Robolectric.
 * The Weibo tests bind an account, reject blank text, post, keep the token for the next visit and
 * unbind through a confirmation dialog. One Weibo test starts from an article without a picture
 * and checks that the app icon is written out for upload. The WeChat tests build MMShareActivity
 * from an article intent, send through the title bar's right button and inspect the request
 * WXAPIFactory recorded. They then drive WXEntryActivity with a success or a cancel to see whether
 * the share screen closes.
 */
package com.lorsanix.zs119.more;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.IndexActivity;
import com.lorsanix.zs119.bean.BkbxFragDetailBean;
import com.lorsanix.zs119.share.MMShareActivity;
import com.lorsanix.zs119.share.SinaWeiBoShareActivity;
import com.lorsanix.zs119.share.util.AccessTokenKeeper;
import com.lorsanix.zs119.util.SharedPreferencesUtil;
import com.lorsanix.zs119.view.TitleLayout;
import com.lorsanix.zs119.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Weibo share screen, the WeChat share screen and WeChat's callback. */
public class ShareTest extends MoreBase {

    /** The Weibo share screen as More's QR dialog opens it. */
    private static SinaWeiBoShareActivity weiboFromMore() {
        // Takes the user's route: More tab, then the QR dialog's Weibo button, then the Weibo
        // screen built from the intent the index started.
        IndexActivity index = startApp();
        moreTab(index).findViewById(R.id.android_qrcod_txt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnShareSina).performClick();
        return follow(index, SinaWeiBoShareActivity.class);
    }

    private static String text(SinaWeiBoShareActivity a, int id) {
        // Works for any view whose class extends TextView, so the edit field and the bind button
        // are read the same way.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void weiboBindsSendsAndUnbinds() {
        SinaWeiBoShareActivity share = weiboFromMore();
        // A fresh start shows no bound user and fills the content with the QR share text.
        assertEquals("未绑定", text(share, R.id.tvCurrentUser));
        assertEquals("扫描二维码关注\"掌上119\"微信公众号、下载\"掌上119\"", text(share, R.id.etShareContent));

        share.findViewById(R.id.btnBindUser).performClick();
        // Binding completes off the main thread, so the loop runs the looper until the label
        // changes. The shown name then matches the stored username, and the kept token reports a
        // valid session.
        waitUntil(() -> text(share, R.id.tvCurrentUser).startsWith("微博用户"));
        assertEquals("解除绑定", text(share, R.id.btnBindUser));
        String name = text(share, R.id.tvCurrentUser);
        assertEquals(name, SharedPreferencesUtil.getInstance(share).getSinaWeiboUsername());
        assertTrue(AccessTokenKeeper.readAccessToken(share).isSessionValid());

        ((EditText) share.findViewById(R.id.etShareContent)).setText("   ");
        // Whitespace-only content is refused with a toast, and the screen stays open.
        clickRight((TitleLayout) share.findViewById(R.id.tlTitle));
        assertEquals("很抱歉！输入内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(share.isFinishing());

        ((EditText) share.findViewById(R.id.etShareContent)).setText("扫码下载掌上119");
        // Non-blank text is posted. The screen finishes only once the post is done, so the loop
        // waits for that before checking the success toast.
        clickRight((TitleLayout) share.findViewById(R.id.tlTitle));
        waitUntil(share::isFinishing);
        assertEquals("微博发布成功", ShadowToast.getTextOfLatestToast());

        // the kept token shows the user on the next visit, where the user unbinds
        SinaWeiBoShareActivity again = weiboFromMore();
        // On the second visit the saved name appears without a new bind, because it is taken from
        // what the first visit stored.
        assertEquals(name, text(again, R.id.tvCurrentUser));
        again.findViewById(R.id.btnBindUser).performClick();
        // Unbinding asks first. Once the positive button is clicked and the looper has run, the
        // label is empty, the button offers binding again and the token is no longer valid.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("", text(again, R.id.tvCurrentUser));
        assertEquals("绑定账号", ((Button) again.findViewById(R.id.btnBindUser)).getText().toString());
        assertFalse(AccessTokenKeeper.readAccessToken(again).isSessionValid());
    }

    @Test
    public void weiboSendsAnArticleWithTheAppIconWhenItHasNoPicture() {
        // The article has an id, title and content but no picture, which is the case where the app
        // icon is uploaded in its place.
        BkbxFragDetailBean bean = new BkbxFragDetailBean();
        bean.setId("12");
        bean.setTitle("火场逃生的基本方法");
        bean.setContent("火场逃生的基本方法：用湿毛巾捂住口鼻");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SinaWeiBoShareActivity.class)
                .putExtra("bkbxBean", bean).putExtra("isFromBkbx", true);
        // setup runs create, start and resume, so the content field is already filled from the
        // article when it is read.
        SinaWeiBoShareActivity share = Robolectric.buildActivity(SinaWeiBoShareActivity.class, intent).setup().get();
        assertEquals("火场逃生的基本方法：用湿毛巾捂住口鼻", text(share, R.id.etShareContent));

        // sending unbound asks for the binding first; the second tap sends
        clickRight((TitleLayout) share.findViewById(R.id.tlTitle));
        // Sending while unbound runs the binding first. The wait ends when the button turns to
        // unbind, and only the next tap actually posts.
        waitUntil(() -> text(share, R.id.btnBindUser).equals("解除绑定"));
        clickRight((TitleLayout) share.findViewById(R.id.tlTitle));
        waitUntil(share::isFinishing);
        assertEquals("微博发布成功", ShadowToast.getTextOfLatestToast());
        // With no article picture, the launcher icon is written as a file under
        // Constant.LEGALD_AILY_SD before the post.
        assertTrue(new File(com.lorsanix.zs119.util.Constant.LEGALD_AILY_SD, "ic_launcher.png").isFile());
    }

    /** A lesson as the article lists receive it. */
    private static BkbxFragDetailBean lesson(String content) {
        // The bean is parsed from JSON the way a list delivers it, so share_content is filled
        // through the bean's own field mapping. The content is the page URL the share links to.
        return new Gson().fromJson("{\"id\":\"12\",\"title\":\"火场逃生的基本方法\",\"share_content\":\"用湿毛巾捂住口鼻\","
                + "\"content\":\"" + content + "\"}", BkbxFragDetailBean.class);
    }

    @Test
    public void wechatShareSendsTheLessonAndTheCallbackClosesIt() {
        // as the article's share dialog opens it for a friend
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MMShareActivity.class)
                .putExtra("bkbxBean", lesson("http://app.example/lesson/12.html")).putExtra("isFromBxBx", true)
                .putExtra("isShareFrindes", false);
        // The edit field joins the title and share_content with a comma.
        MMShareActivity share = Robolectric.buildActivity(MMShareActivity.class, intent).setup().get();
        assertEquals("火场逃生的基本方法,用湿毛巾捂住口鼻", ((EditText) share.findViewById(R.id.etShareContent)).getText().toString());

        // The title-bar send records the request. Because isShareFrindes is false it goes to the
        // session scene, with the title alone as the message title and the content as the webpage
        // URL.
        clickRight((TitleLayout) share.findViewById(R.id.tlTitle));
        SendMessageToWX.Req sent = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.scene);
        assertEquals("火场逃生的基本方法", sent.message.title);
        assertEquals("http://app.example/lesson/12.html", ((WXWebpageObject) sent.message.mediaObject).webpageUrl);

        // The callback shows success and finishes at once. The share screen is only finishing
        // after the main looper runs, so it closes through work posted to that looper.
        WXEntryActivity callback = follow(share, WXEntryActivity.class);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(callback.isFinishing());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(share.isFinishing());
    }

    @Test
    public void wechatCallbackOfACancelledShareLeavesTheShareScreenOpen() {
        // Without isShareFrindes the request goes to the timeline scene, as the assertion after
        // sending checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MMShareActivity.class)
                .putExtra("bkbxBean", lesson("http://app.example/lesson/12.html")).putExtra("isFromBxBx", true);
        MMShareActivity share = Robolectric.buildActivity(MMShareActivity.class, intent).setup().get();
        clickRight((TitleLayout) share.findViewById(R.id.tlTitle));
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) WXAPIFactory.lastRequest).scene);
        // the user backs out in WeChat, which then answers the callback with a cancel
        shadowOf(share).getNextStartedActivity();
        // The recorded start toward WeChat is discarded. A bare callback activity is then built
        // and handed a cancel response directly, as WeChat answers a share the user backed out of.
        WXEntryActivity callback = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendMessageToWX.Resp cancel = new SendMessageToWX.Resp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        callback.onResp(cancel);
        assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
        assertTrue(callback.isFinishing());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A cancel shows the cancelled toast and finishes the callback, but even after the looper
        // runs the share screen stays open.
        assertFalse(share.isFinishing());
    }
}
