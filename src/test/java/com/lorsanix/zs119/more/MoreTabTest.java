/*
 * Drives the More tab of a started app through Robolectric. It opens the tab's pages and persists
 * the text size and the night and no-picture toggles. It also clears cached news, downloads the
 * question bank, checks for a new version and shares the app through WeChat and Weibo. Each test
 * starts the app and reaches the tab, then clicks views and checks SharedPreferencesUtil, the
 * local databases, toasts, dialogs and started intents. The app version and the RxJava hooks are
 * static state that outlives a test, so the field keeps the version and the @After method puts
 * both back.
 */
package com.lorsanix.zs119.more;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorsanix.zs119.LorsaNixApp;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.IndexActivity;
import com.lorsanix.zs119.activity.more.AboutUsActivity;
import com.lorsanix.zs119.activity.more.TextSizeChoiseActivity;
import com.lorsanix.zs119.activity.more.WghHelpActivity;
import com.lorsanix.zs119.bean.MyQuestion;
import com.lorsanix.zs119.bean.NewsBeanData;
import com.lorsanix.zs119.bean.VersionDetialInfo;
import com.lorsanix.zs119.db.DBUtil;
import com.lorsanix.zs119.db.MyQuestionDB;
import com.lorsanix.zs119.moduleXfxgOld.service.DayWatchHintService;
import com.lorsanix.zs119.service.AppUpdateService;
import com.lorsanix.zs119.share.SinaWeiBoShareActivity;
import com.lorsanix.zs119.util.Constant;
import com.lorsanix.zs119.util.SharedPreferencesUtil;
import com.lorsanix.zs119.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The More tab, the question bank, the version check and update, sharing the app. */
public class MoreTabTest extends MoreBase {

    /**
     * Read when the test instance is built, before any test body runs.
     * versionCheckFromMoreSaysWhenTheAppIsCurrent overwrites the static with 2.0, and restore
     * writes this value back so later tests start from the original version.
     */
    private final String appVersion = LorsaNixApp.mAppVersion;

    @After
    public void restore() {
        // Runs after every test, whether it passed or failed. Resetting the hooks drops the
        // TestScheduler installed for the cache clean; without this, later computation work would
        // wait on a virtual clock that nobody advances.
        RxJavaHooks.reset();
        LorsaNixApp.mAppVersion = appVersion;
    }

    private static SharedPreferencesUtil sp() {
        // Preferences are read through the Robolectric application context, the same context the
        // tested screens run in, so the test sees the values the screens stored.
        return SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void moreTabOpensItsPagesKeepsTogglesAndClearsCaches() {
        IndexActivity index = startApp();
        View more = moreTab(index);
        // The assertion is on the exact label text, including the two spaces before the version.
        assertEquals("当前版本  V2.0+", ((TextView) more.findViewById(R.id.more_new_version)).getText().toString());

        more.findViewById(R.id.aboutus_text).performClick();
        follow(index, AboutUsActivity.class);
        more.findViewById(R.id.textsize_text).performClick();
        // The text-size page is opened with the intent the tab actually started, so it follows the
        // same click path a user takes. Picking the smaller size stores small and moves the
        // visible marker from the middle row to the little one.
        TextSizeChoiseActivity textSize = follow(index, TextSizeChoiseActivity.class);
        textSize.findViewById(R.id.down_layout).performClick();
        assertEquals("small", sp().getTextSize());
        assertEquals(View.VISIBLE, textSize.findViewById(R.id.little_text_image).getVisibility());
        assertEquals(View.GONE, textSize.findViewById(R.id.mid_text_image).getVisibility());
        more.findViewById(R.id.collect_text).performClick();
        follow(index, WghHelpActivity.class);

        // One click each on night and no-picture sets both preferences true. The second click on
        // night turns it back to false, which shows that the button flips the value rather than
        // only setting it.
        more.findViewById(R.id.more_night_toggle_btn).performClick();
        more.findViewById(R.id.more_nopic_toggle_btn).performClick();
        assertTrue(sp().getLightMode());
        assertTrue(sp().getNopic_Mode());
        more.findViewById(R.id.more_night_toggle_btn).performClick();
        assertFalse(sp().getLightMode());

        // One parsed news item is written both as a law item and as a news item, so the clean
        // button has rows to empty in two separate stores.
        ArrayList<NewsBeanData> cached = new ArrayList<>();
        cached.add(new Gson().fromJson("{\"newid\":\"1\",\"title\":\"消防要闻\"}", NewsBeanData.class));
        DBUtil.addLawInfos(index, cached);
        DBUtil.addWaifuNews(index, cached);
        // The computation scheduler is replaced by a virtual clock before the click, so the
        // delayed completion toast can only appear when the test moves that clock.
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        more.findViewById(R.id.tv_clean_catch).performClick();
        // Both stores are already empty before the clock moves; only the completion toast is held
        // back by the delay.
        assertTrue(DBUtil.getLawInfos(index).isEmpty());
        assertTrue(DBUtil.getWaifuNews(index).isEmpty());
        // Two virtual seconds release the delayed work. Idling the main looper then runs what that
        // work posted, which is what shows the toast.
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updatingTheQuestionBankStoresItByLevelAndCheckpoint() {
        IndexActivity index = startApp();
        View more = moreTab(index);
        // After the network work is awaited, the completion toast shows and the downloaded flag is
        // true.
        more.findViewById(R.id.updatequestionbank_txt).performClick();
        awaitNet();
        assertEquals("题库更新完成", ShadowToast.getTextOfLatestToast());
        assertTrue(sp().getDownloadQuestionFlag());

        // Questions are read back by level and checkpoint: level 1, checkpoint 1 holds three
        // questions and level 3, checkpoint 1 holds two. Options keep their letter prefix, so
        // index 1 of the options list is the B option.
        MyQuestionDB db = MyQuestionDB.getInstant(index);
        db.openDB();
        List<MyQuestion> level1 = db.selectQuestion("1", "1");
        assertEquals(3, level1.size());
        assertEquals("发现火灾应拨打哪个电话？", level1.get(0).getQuestion());
        assertEquals("B. 119", level1.get(0).getOptions().get(1));
        assertEquals("B", level1.get(0).getAnswer());
        assertEquals(2, db.selectQuestion("3", "1").size());
    }

    @Test
    public void versionCheckOffersTheUpdateAndAForeignPackageIsRefused() {
        // The SD-card state is set before startApp because the version check and its update dialog
        // come from the start itself, not from a click in this test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        startApp(); // checks the version at start: 1.0 here, 2.0 on the server
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.update_btnUpdateNow).performClick();
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // Started services come out in order. The reminder service launched at start may come
        // first, so it is skipped once before the update service is expected.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (DayWatchHintService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); // the app's start starts the reminder first
        }
        assertEquals(AppUpdateService.class.getName(), start.getComponent().getClassName());
        // The dialog passes the version detail to the service as a serializable extra; only the
        // file name at the end of its URL is checked here.
        VersionDetialInfo info = (VersionDetialInfo) start.getSerializableExtra("updateBean");
        assertTrue(info.getUrl().endsWith("/files/zs119_2.0.apk"));

        // the package the server names is not this app's: it is deleted, and the user told so
        Robolectric.buildService(AppUpdateService.class, start).create().startCommand(0, 1);
        // The service runs with the very intent the dialog started. Because the package it
        // downloads is not this app's, the test expects the failure toast, then no temp file, and
        // no install intent among the recorded starts.
        waitUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(Constant.UPDATE_DIR, "temp.apk").exists());
        // Drains every recorded activity start; any ACTION_VIEW among them would mean an install
        // was launched.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertFalse("install started", Intent.ACTION_VIEW.equals(started.getAction()));
        }
    }

    @Test
    public void versionCheckFromMoreSaysWhenTheAppIsCurrent() {
        IndexActivity index = startApp();
        View more = moreTab(index);
        // The dialog from the start-up check (1.0 against 2.0) is cleared and the version is
        // raised to match the server. A null latest dialog therefore proves the manual check
        // showed none.
        ShadowDialog.reset();
        LorsaNixApp.mAppVersion = "2.0";
        more.findViewById(R.id.update_version).performClick();
        awaitNet();
        assertEquals("当前为最新版本", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void qrDialogSharesTheAppToWechatAndWeibo() {
        IndexActivity index = startApp();
        View more = moreTab(index);

        // The QR dialog is reopened for each share target, and each button is looked up in the
        // latest dialog.
        more.findViewById(R.id.android_qrcod_txt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnShareWeixinHaoyou).performClick();
        // WXAPIFactory.lastRequest holds the last request sent to WeChat. The friend button uses
        // the session scene and a webpage object with a non-empty thumbnail.
        SendMessageToWX.Req friend = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
        assertEquals(SendMessageToWX.Req.WXSceneSession, friend.scene);
        assertEquals("http://app.example/download/sme.html", ((WXWebpageObject) friend.message.mediaObject).webpageUrl);
        assertTrue(friend.message.thumbData.length > 0);
        // Following the WeChat callback activity shows the success toast, and that activity
        // finishes itself.
        assertTrue(follow(index, WXEntryActivity.class).isFinishing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        more.findViewById(R.id.android_qrcod_txt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSharePengyouquan).performClick();
        SendMessageToWX.Req timeline = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, timeline.scene);
        assertEquals("扫描二维码关注\"掌上119\"微信公众号、下载\"掌上119\"", timeline.message.title);
        // The toast is reset before the second callback, so the success toast checked next must
        // come from the timeline share and not the earlier one.
        ShadowToast.reset();
        follow(index, WXEntryActivity.class);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        more.findViewById(R.id.android_qrcod_txt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnShareSina).performClick();
        // Weibo is not called from the dialog. Instead it starts the app's own Weibo screen with
        // both boolean extras set, and writes the QR picture to external storage for the upload.
        Intent weibo = shadowOf(index).getNextStartedActivity();
        assertEquals(SinaWeiBoShareActivity.class.getName(), weibo.getComponent().getClassName());
        assertTrue(weibo.getBooleanExtra("isFromMore", false));
        assertTrue(weibo.getBooleanExtra("from", false));
        // the picture the Weibo share uploads
        assertTrue(new File(Environment.getExternalStorageDirectory(), "qrcode_wechat.jpg").length() > 0);
    }
}
