/*
 * Runs the patrol screens one job per test under Robolectric: the home tile, week rounds, month
 * items, photos, urging the manager, cached uploads and the reminder service. Each screen is
 * started with the intent the previous screen recorded. Scanner, camera and other screens are
 * answered by handing a result back to the waiting activity. Each click waits for network calls
 * before assertions read the shown texts. Outcomes are checked in the server state's patrol
 * records, the local XFSJ table and the app's preferences. Every test except the photo review and
 * the reminder first opens a shop created 90 days before now.
 */
package com.lorsanix.zs119.xfxg;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorsanix.zs119.DateBase.impl.XfsjDaoImpl;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.IndexActivity;
import com.lorsanix.zs119.moduleQygl.bean.XfsjBean;
import com.lorsanix.zs119.moduleXfxg.ActivityXfxgCbInfo;
import com.lorsanix.zs119.moduleXfxg.ActivityXfxgHome;
import com.lorsanix.zs119.moduleXfxg.ActivityXfxgMonthDetail;
import com.lorsanix.zs119.moduleXfxg.ActivityXfxgMonthMain;
import com.lorsanix.zs119.moduleXfxg.ActivityXfxgOneWatchDetail;
import com.lorsanix.zs119.moduleXfxg.ActivityXfxgWeekDetail;
import com.lorsanix.zs119.moduleXfxg.ActivityXfxgWeekMain;
import com.lorsanix.zs119.moduleXfxg.ReviewPhotoActivity;
import com.lorsanix.zs119.moduleXfxg.TakeMorePhotoActivity;
import com.lorsanix.zs119.moduleXfxg.bean.XfxgHistory;
import com.lorsanix.zs119.moduleXfxg.utils.CatchJsonUtil;
import com.lorsanix.zs119.moduleXfxgOld.service.DayWatchHintService;
import com.lorsanix.zs119.util.Constant;
import com.lorsanix.zs119.util.SharedPreferencesUtil;
import com.lorsanix.zs119.util.WghSpUtil;
import com.lorsanix.zs119.view.WghmidSubmitCacheDialog;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.zxing.ErCodeScanActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.Item;
import server.PatrolRecord;
import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test per job, from the patrol home the home tile opens. */
public class PatrolJobsTest extends PatrolBase {

    /**
     * Seconds in a day; tests subtract 90 of them from now to set the shop's creation time.
     */
    static final long DAY = 86400L;

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The patrol home as the home tile opens it (GzxfHomeFragment.goToNextActivity(2)). */
    static ActivityXfxgHome home() {
        // Starts with a bare explicit intent and waits for its network calls, as start() does for
        // every screen.
        return start(ActivityXfxgHome.class, new Intent(app(), ActivityXfxgHome.class));
    }

    /** The home's row of the current week: the one with the start mark. */
    static View currentWeekRow(ActivityXfxgHome home) {
        // Returns the first row whose start mark is visible; a month without one fails the test
        // instead of returning null.
        LinearLayout weeks = home.findViewById(R.id.ll_week);
        for (int i = 0; i < weeks.getChildCount(); i++) {
            if (weeks.getChildAt(i).findViewById(R.id.iv_start).getVisibility() == View.VISIBLE) {
                return weeks.getChildAt(i);
            }
        }
        throw new AssertionError("no current week row");
    }

    /** This week's rounds, opened from the home's current week row. */
    static ActivityXfxgWeekMain weekMain() {
        ActivityXfxgHome home = home();
        click(currentWeekRow(home));
        // follow() skips any other screens the home started and opens the week screen with the
        // intent the click recorded.
        return follow(home, ActivityXfxgWeekMain.class);
    }

    /** The row (rl_item) named `name` under the screen's lists (a week round's groups, the month's items). */
    static View group(Activity screen, String name) {
        // Searches from the window's decor view, so rows in any list or layout of the screen are
        // found.
        View row = find(screen.getWindow().getDecorView(), name);
        if (row == null) {
            throw new AssertionError("no row " + name);
        }
        return row;
    }

    private static View find(View v, String name) {
        // A row with id rl_item is matched on its own tv_name and never searched inside; the first
        // match in child order wins.
        if (v.getId() == R.id.rl_item) {
            TextView t = v.findViewById(R.id.tv_name);
            return t != null && name.equals(t.getText().toString()) ? v : null;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) v).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Answers the checklist rows in order (true = the first, normal answer). */
    static void answerRows(ActivityXfxgOneWatchDetail detail, boolean... yes) {
        LinearLayout rows = detail.findViewById(R.id.ll_content);
        // The row count must equal the answers given, so a checklist of another length fails here
        // instead of leaving rows unanswered.
        assertEquals(yes.length, rows.getChildCount());
        for (int i = 0; i < yes.length; i++) {
            ((RadioButton) rows.getChildAt(i).findViewById(yes[i] ? R.id.rb_yes : R.id.rb_no)).performClick();
        }
    }

    List<PatrolRecord> records() {
        State s = state();
        // Locks the shared server state while copying this shop's records, so the copy is a whole
        // list.
        synchronized (s) {
            List<PatrolRecord> mine = new ArrayList<>();
            for (PatrolRecord p : s.patrolRecords) {
                if (p.jobId.equals(shop.jobId)) {
                    mine.add(p);
                }
            }
            return mine;
        }
    }

    static XfsjBean stored(Item item) {
        // Reads the item's row back from the local XFSJ table by id; get(0) throws if the item was
        // never stored.
        return new XfsjDaoImpl().findByCondition("id = ? ", new String[]{item.id}, null).get(0);
    }

    /** Taps the photo screen's camera button and answers as the camera app: it writes the picture. */
    static File takePhoto(Activity photoScreen) throws IOException {
        click(photoScreen.findViewById(R.id.btn_camera));
        // Skips any other result requests the screen made and answers the first image-capture one.
        for (org.robolectric.shadows.ShadowActivity.IntentForResult r;
             (r = shadowOf(photoScreen).getNextStartedActivityForResult()) != null; ) {
            if (android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(r.intent.getAction())) {
                Uri out = r.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
                // The screen passed an output file in EXTRA_OUTPUT, so the test writes a few bytes
                // there and returns RESULT_OK with no data, as a camera given an output file does.
                File f = new File(out.getPath());
                try (FileOutputStream o = new FileOutputStream(f)) {
                    o.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
                }
                shadowOf(photoScreen).receiveResult(r.intent, Activity.RESULT_OK, null);
                awaitNet();
                return f;
            }
        }
        // If the button asked for no image capture, the test fails here.
        throw new AssertionError("the camera was not asked");
    }

    static File photo(String name) throws IOException {
        // Puts the file in the month photo folder, which job 7 expects a good upload to clear; the
        // result of mkdirs is not checked.
        File dir = new File(Constant.WGH_PIC_MONTH);
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        return f;
    }

    // Job 1: the month's weeks and the month row, from the app's home tile.
    @Test
    public void homeShowsTheMonthsWeeksAndTheMonthRow() {
        // Permission "5", enterprise kind 1, and a creation time 90 days back, so the whole
        // current month lies after the shop's start.
        openShop("5", 1, State.now() - 90 * DAY);
        IndexActivity index = start(IndexActivity.class, new Intent(app(), IndexActivity.class));
        click(index.findViewById(R.id.rl_xfxg));

        ActivityXfxgHome home = follow(index, ActivityXfxgHome.class);

        String title = ((TextView) home.findViewById(R.id.tv_title)).getText().toString();
        // The month in the title sets how many week rows are expected.
        YearMonth month = YearMonth.parse(title, DateTimeFormatter.ofPattern("yyyy年MM月份"));
        // One row per Sunday of the month: March 2026, with Sundays on the 1st, 8th, 15th, 22nd
        // and 29th, must show 5 rows, and February 2026 four.
        int sundays = 0;
        for (LocalDate d = month.atDay(1); !d.isAfter(month.atEndOfMonth()); d = d.plusDays(1)) {
            sundays += d.getDayOfWeek() == DayOfWeek.SUNDAY ? 1 : 0;
        }
        LinearLayout weeks = home.findViewById(R.id.ll_week);
        assertEquals(sundays, weeks.getChildCount());
        View current = currentWeekRow(home);
        assertEquals(R.drawable.icon_xfxg_state_doing, icon(current.findViewById(R.id.iv_status)));
        // Rows after the current one are weeks to come: empty icon and not clickable. after turns
        // true only once the current row has passed, so the current row and earlier rows are not
        // checked here.
        boolean after = false;
        for (int i = 0; i < weeks.getChildCount(); i++) {
            View row = weeks.getChildAt(i);
            if (after) {
                assertEquals(R.drawable.icon_xfxg_state_null, icon(row.findViewById(R.id.iv_status)));
                assertFalse(row.isClickable());
            }
            after |= row == current;
        }
        assertEquals(R.drawable.icon_xfxg_state_doing, icon(home.findViewById(R.id.iv_month_status)));
        // NewGetQRCode filled the XFSJ table: this week's round, the month's and the quarter's items.
        assertEquals(8, new XfsjDaoImpl().findAll().size());

        click(current);
        // started() fails unless the next started screen is the week screen.
        Intent week = started(home, ActivityXfxgWeekMain.class);
        assertEquals(2, week.getIntExtra("REQUIRE_TIME", 0)); // 餐饮: two rounds a week
        // The week handed on is marked as the current one.
        assertEquals(1, ((XfxgHistory.WeekHistory) week.getSerializableExtra("weekHistory")).getIs_cur_week());
    }

    // Job 2: a week's rounds; start scans a point and matches it against the stored items.
    @Test
    public void weekRoundsAndTheStartScanOpenThePointsChecklist() {
        openShop("5", 1, State.now() - 90 * DAY);

        ActivityXfxgWeekMain week = weekMain();

        // The first round is running with the exit group at 0 of 1 done, and the second round has
        // not begun.
        List<String> shown = texts(week.findViewById(R.id.ll_content));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("第1次", "进行中", "安全出口", "0/1", "第2次", "未开始")));
        click(week.findViewById(R.id.tv_start));
        // The scan answer carries the exit's QR code; the week screen matches it to a stored item
        // and asks for that item's checklist for a result.
        answer(week, ErCodeScanActivity.class, Activity.RESULT_OK, scanned(item(1).QRCode));

        Intent check = pending(week, ActivityXfxgOneWatchDetail.class);
        // Type 1 marks a week point, and the bean passed is the scanned item's.
        assertEquals(1, check.getIntExtra("XFSJ_TYPE", 0));
        assertEquals(2, check.getIntExtra("finishStatus", 0));
        assertEquals(item(1).id, ((XfsjBean) check.getParcelableExtra("XfsjBean")).getId());
    }

    // Job 3: every row answered, then CommitQRCode with week_abnormal.
    @Test
    public void checklistIsAnsweredAndCommitted() {
        openShop("5", 1, State.now() - 90 * DAY);
        ActivityXfxgWeekMain week = weekMain();
        click(week.findViewById(R.id.tv_start));
        answer(week, ErCodeScanActivity.class, Activity.RESULT_OK, scanned(item(1).QRCode));
        Intent request = pending(week, ActivityXfxgOneWatchDetail.class);
        ActivityXfxgOneWatchDetail detail = start(ActivityXfxgOneWatchDetail.class, request);

        // Committing with no row answered is refused with a toast and sends nothing.
        click(detail.findViewById(R.id.tv_commit));
        assertEquals("请选择完巡更选项", ShadowToast.getTextOfLatestToast());
        assertTrue(records().isEmpty());

        // Answers yes, no, yes; the record's status lists them as 1 and 0 in row order, and info
        // lists the row questions in the same order.
        answerRows(detail, true, false, true);
        click(detail.findViewById(R.id.tv_commit));

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        List<PatrolRecord> records = records();
        assertEquals(1, records.size());
        PatrolRecord p = records.get(0);
        assertEquals(item(1).id, p.itemId);
        assertEquals("1,0,1", p.status);
        assertEquals("安全出口是否畅通,安全出口标志是否完好,安全出口门能否正常开启", p.info);
        assertEquals("0", p.abnormal);
        assertEquals(LocalDate.now().toString(), p.date);
        // The local XFSJ row is marked finished as well as the server record being written.
        assertEquals("1", stored(item(1)).getIs_finish());
        assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra("checkCatch", false));

        // back() fails unless the checklist finished, then hands its result to the week screen,
        // which now counts 1 of 1.
        back(detail, week, request);
        assertTrue(texts(week.findViewById(R.id.ll_content)).contains("1/1"));
    }

    // Job 4: one week type's points; the scan must equal the point's code; done points read-only.
    @Test
    public void weekTypesPointsNeedTheirOwnCodeAndDoneOnesAreReadOnly() {
        openShop("5", 1, State.now() - 90 * DAY);
        ActivityXfxgWeekMain week = weekMain();
        // Tapping a type's group opens that type's points list; here the one hydrant.
        click(group(week, "消火栓"));
        Intent request = started(week, ActivityXfxgWeekDetail.class);
        ActivityXfxgWeekDetail detail = start(ActivityXfxgWeekDetail.class, request);
        ListView points = detail.findViewById(R.id.lv_info);
        assertEquals(1, points.getAdapter().getCount());

        points.performItemClick(null, 0, 0);
        // The exit's code differs from the hydrant's, so the point refuses it with a mismatch
        // toast.
        answer(detail, ErCodeScanActivity.class, Activity.RESULT_OK, scanned(item(1).QRCode));
        assertEquals("二维码信息不匹配", ShadowToast.getTextOfLatestToast());

        points.performItemClick(null, 0, 0);
        // The hydrant's own code passes and the checklist is asked for.
        answer(detail, ErCodeScanActivity.class, Activity.RESULT_OK, scanned(item(6).QRCode));
        Intent checkRequest = pending(detail, ActivityXfxgOneWatchDetail.class);
        assertEquals(2, checkRequest.getIntExtra("finishStatus", 0));
        ActivityXfxgOneWatchDetail check = start(ActivityXfxgOneWatchDetail.class, checkRequest);
        answerRows(check, true, true, false);
        click(check.findViewById(R.id.tv_commit));
        back(check, detail, checkRequest);

        // Back on the list (reloaded from the XFSJ table), the done point opens read-only.
        ActivityXfxgWeekDetail again = start(ActivityXfxgWeekDetail.class, request);
        ((ListView) again.findViewById(R.id.lv_info)).performItemClick(null, 0, 0);
        // follow() takes the checklist from every start the list made, whether for a result or
        // not.
        ActivityXfxgOneWatchDetail done = follow(again, ActivityXfxgOneWatchDetail.class);
        // A done point hides commit and shows the stored answers: yes on the first row, and no on
        // the third with its yes disabled.
        assertEquals(View.GONE, done.findViewById(R.id.tv_commit).getVisibility());
        LinearLayout rows = done.findViewById(R.id.ll_content);
        assertTrue(((RadioButton) rows.getChildAt(0).findViewById(R.id.rb_yes)).isChecked());
        assertTrue(((RadioButton) rows.getChildAt(2).findViewById(R.id.rb_no)).isChecked());
        assertFalse(rows.getChildAt(2).findViewById(R.id.rb_yes).isEnabled());
    }

    // Job 5: the month's items: scan, checklist, photos, CommitQRCode with the files and month_abnormal.
    @Test
    public void monthItemIsCheckedWithPhotos() throws IOException {
        openShop("5", 1, State.now() - 90 * DAY);
        ActivityXfxgHome home = home();
        click(home.findViewById(R.id.rl_month));
        ActivityXfxgMonthMain main = follow(home, ActivityXfxgMonthMain.class);
        // The month screen lists the emergency light group at 0 of 1.
        assertTrue(texts(main.findViewById(R.id.ll_item)).containsAll(Arrays.asList("应急灯", "0/1")));
        click(group(main, "应急灯"));
        ActivityXfxgMonthDetail detail = follow(main, ActivityXfxgMonthDetail.class);

        click(detail.findViewById(R.id.tv_start));
        answer(detail, ErCodeScanActivity.class, Activity.RESULT_OK, scanned(item(3).QRCode));
        Intent checkRequest = pending(detail, ActivityXfxgOneWatchDetail.class);
        // Type 2 marks a month item, against 1 for the week point in job 2.
        assertEquals(2, checkRequest.getIntExtra("XFSJ_TYPE", 0));
        ActivityXfxgOneWatchDetail check = start(ActivityXfxgOneWatchDetail.class, checkRequest);
        answerRows(check, true, false);
        click(check.findViewById(R.id.tv_commit));
        back(check, detail, checkRequest);

        // After the checklist returns, the detail asks the photo screen for a result; the single
        // record checked below holds both the answers and the photo.
        Intent photos = pending(detail, TakeMorePhotoActivity.class);
        assertEquals("3", photos.getStringExtra("type"));
        TakeMorePhotoActivity camera = start(TakeMorePhotoActivity.class, photos);
        takePhoto(camera);
        click(camera.findViewById(R.id.btn_ok));
        back(camera, detail, photos);

        // One record for the item, with answers 1,0, abnormal 0 and the one photo taken.
        List<PatrolRecord> records = records();
        assertEquals(1, records.size());
        PatrolRecord p = records.get(0);
        assertEquals(item(3).id, p.itemId);
        assertEquals("1,0", p.status);
        assertEquals("0", p.abnormal);
        assertEquals(1, p.pics.size());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The detail counts one checked item, and the preferences hold "1" as the month's extra
        // info.
        assertEquals("已巡查：1", ((TextView) detail.findViewById(R.id.tv_finish)).getText().toString());
        assertEquals("1", SharedPreferencesUtil.getInstance(app()).getMonthExinfo());
    }

    // Job 6: the owner urges the manager by SMS (one of the two messages), WeChat or a call.
    @Test
    public void ownerUrgesTheManager() {
        // Permission "4" is not the manager, so openShop adds a manager member whose phone the
        // urging uses.
        openShop("4", 1, State.now() - 90 * DAY);
        ActivityXfxgWeekMain week = weekMain();
        // The owner sees the urging bar instead of the patrol controls.
        assertEquals(View.GONE, week.findViewById(R.id.rl_bottom).getVisibility());
        assertEquals(View.VISIBLE, week.findViewById(R.id.ll_bottom).getVisibility());
        click(week.findViewById(R.id.btn_one_press));
        assertEquals(View.VISIBLE, week.findViewById(R.id.tv_message).getVisibility());

        click(week.findViewById(R.id.tv_message));
        Intent sms = started(week, ActivityXfxgCbInfo.class);
        assertEquals(manager.phone, sms.getStringExtra("GLY_PHONE"));
        ActivityXfxgCbInfo info = start(ActivityXfxgCbInfo.class, sms);
        ListView messages = info.findViewById(R.id.lv_message);
        // populateItems lays out the list rows so the second message's checkbox can be clicked.
        shadowOf(messages).populateItems();
        messages.getChildAt(1).findViewById(R.id.cb_checked).performClick();
        click(info.findViewById(R.id.tv_confirm));
        // Confirming with the second message checked starts an SMS to the manager's number with
        // that message as the body.
        Intent send = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, send.getAction());
        assertEquals(Uri.parse("smsto:" + manager.phone), send.getData());
        assertEquals("请联系我，告知为什么有逾期任务未完成。\n#来自北京消防掌上119#", send.getStringExtra("sms_body"));

        click(week.findViewById(R.id.tv_weixin));
        ActivityXfxgCbInfo wx = follow(week, ActivityXfxgCbInfo.class);
        // Confirming with no checkbox touched sends the other message as WeChat text, read back
        // through WXAPIFactory.lastRequest.
        click(wx.findViewById(R.id.tv_confirm));
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
        assertEquals("请尽快完成当前巡更任务。\n#来自北京消防掌上119#", ((WXTextObject) req.message.mediaObject).text);

        Intent dialer = new Intent(Intent.ACTION_DIAL);
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new android.content.pm.ActivityInfo();
        ri.activityInfo.packageName = "com.android.dialer";
        ri.activityInfo.name = "Dialer";
        // Registers an app for the dial intent with the manager's number so the package manager
        // can resolve it; the click must then start that dial intent.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(dialer.setData(Uri.parse("tel:" + manager.phone)), ri);
        click(week.findViewById(R.id.tv_telephone));
        Intent call = shadowOf(week).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals(Uri.parse("tel:" + manager.phone), call.getData());
    }

    // Job 7: an older cache is offered for upload; after a good upload the cache and the month photos are gone.
    @Test
    public void olderCacheIsOfferedAndUploaded() throws IOException {
        openShop("5", 1, State.now() - 90 * DAY);
        File taken = photo("ssbz1.jpg");
        WghSpUtil w = WghSpUtil.getInstance(app());
        // One week point answered all yes with no photo, and one month point with the photo; info
        // is fixed to two rows.
        XfsjBean weekPoint = bean(item(2), "1,1,1", null);
        XfsjBean monthPoint = bean(item(4), "1,1", taken.getAbsolutePath());
        // Saves both to the local cache under each item's QR code: the week one merged for commit,
        // the month one as month cache JSON.
        CatchJsonUtil.saveCatch(w, weekPoint.mergeJsonForCommit(0), weekPoint.getQRCode());
        CatchJsonUtil.saveCatch(w, monthPoint.mergeMonthCatchJson(1), monthPoint.getQRCode());
        String yesterday = LocalDate.now().minusDays(1).toString();
        // A cache dated yesterday is older than today, the case in which the home offers it.
        w.setXGCacheDate(yesterday);
        // With no network the dialog appears but nothing is sent.
        setNetwork(false);

        home();
        assertTrue(ShadowDialog.getLatestDialog() instanceof WghmidSubmitCacheDialog);
        WghmidSubmitCacheDialog dialog = (WghmidSubmitCacheDialog) ShadowDialog.getLatestDialog();
        assertTrue(records().isEmpty());

        setNetwork(true);
        // Submitting with the network back sends both cached points.
        click(dialog.findViewById(R.id.btn_submit));

        List<PatrolRecord> records = records();
        assertEquals(2, records.size());
        // The record keeps the cache's date, not today's.
        assertEquals(yesterday, records.get(0).date);
        assertEquals(item(4).id, records.get(1).itemId);
        assertEquals(1, records.get(1).pics.size());
        // A good upload empties the cache text and date and deletes the month photo from disk.
        assertEquals("", w.getXGCacheInfo());
        assertEquals("", w.getXGCacheDate());
        assertFalse(taken.exists());
        assertFalse(dialog.isShowing());
    }

    // Job 8: the month photo screen opens the review of the photos taken: delete one, OK returns the list.
    @Test
    public void photoReviewDeletesOneAndReturnsTheList() throws IOException {
        // No shop is needed: the photo screen runs on its own with type "4".
        Intent photos = new Intent(app(), TakeMorePhotoActivity.class).putExtra("type", "4");
        TakeMorePhotoActivity camera = start(TakeMorePhotoActivity.class, photos);
        List<String> taken = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            taken.add(takePhoto(camera).getAbsolutePath());
        }
        ((android.widget.GridView) camera.findViewById(R.id.gv_photos)).performItemClick(null, 1, 1);

        // The grid tap at position 1 opens the review for a result with every taken path, in
        // order.
        Intent request = pending(camera, ReviewPhotoActivity.class);
        assertEquals(taken, request.getStringArrayListExtra("listPath"));
        ReviewPhotoActivity review = start(ReviewPhotoActivity.class, request);
        // Position 1 shows as 2 of 3; deleting it leaves two, and the view moves to the next
        // photo, shown as 2 of 2.
        assertEquals("2/3", ((TextView) review.findViewById(R.id.tv_num)).getText().toString());
        click(review.findViewById(R.id.tv_del));
        assertEquals("2/2", ((TextView) review.findViewById(R.id.tv_num)).getText().toString());
        click(review.findViewById(R.id.tv_ok));
        // OK returns the paths without the deleted one: photos 0 and 2.
        assertEquals(Arrays.asList(taken.get(0), taken.get(2)), shadowOf(review).getResultIntent().getStringArrayListExtra("listPath"));
        back(review, camera, request);

        // After the review's result comes back, the photo screen's own OK returns the same two
        // paths.
        click(camera.findViewById(R.id.btn_ok));
        assertEquals(Arrays.asList(taken.get(0), taken.get(2)), shadowOf(camera).getResultIntent().getStringArrayListExtra("listPath"));
    }

    // Job 9: the reminder service runs from the app's start; its notification opens the patrol home.
    @Test
    public void unsentCacheReminderOpensThePatrolHome() {
        // The first service the application started must be the reminder service.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("the app starts no service", service);
        assertEquals(DayWatchHintService.class.getName(), service.getComponent().getClassName());

        DayWatchHintService hint = Robolectric.buildService(DayWatchHintService.class, service).create().get();
        // Creating the service registers a receiver for the minute tick.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_TIME_TICK)));
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        awaitNet();
        // A tick with no unsent cache posts nothing.
        assertTrue("no unsent cache, no reminder", shadowOf(nm).getAllNotifications().isEmpty());

        // The reminder the tick posts at 16:00, 18:00, 20:00 and 21:00 while a cache is unsent:
        hint.notificationMethod(2);
        // Calling the posting method directly leaves one notification, titled for patrols, whose
        // tap opens the patrol home.
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("消防巡更", shadowOf(posted.get(0)).getContentTitle().toString());
        assertEquals("您有巡更数据未提交，点击前往", shadowOf(posted.get(0)).getContentText().toString());
        // getSavedIntent gives the intent wrapped in the notification's pending intent.
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(ActivityXfxgHome.class.getName(), open.getComponent().getClassName());
    }

    static XfsjBean bean(Item item, String status, String pic) {
        // Builds a cache entry from the item's id, code, type and name, with the given status and
        // info fixed to two rows; the photo list is set only when a path is given.
        XfsjBean b = new XfsjBean();
        b.setId(item.id);
        b.setQRCode(item.QRCode);
        b.setType(String.valueOf(item.type));
        b.setName(item.name);
        b.setStatus(status);
        b.setInfo("a,b");
        if (pic != null) {
            b.setUpload_pic(new ArrayList<>(Arrays.asList(pic)));
        }
        return b;
    }

    static void setNetwork(boolean on) {
        // On sets a connected Wi-Fi network as the active one; off sets none, so the app finds no
        // active network.
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED) : null);
    }
}
