/*
 * Drives the patrol screens against the in-process server State to check the rules behind the
 * patrol jobs. These include offline rows from the local XfsjDaoImpl table, read-only past months,
 * which QR codes each scan accepts, round and week completion, and the offline cache. openShop
 * must run first in each test, because the helpers read its shop and user. checked() and records()
 * write and count PatrolRecords directly in State, holding its lock. scanFromWeek() drives the
 * week screen's start button and the scanner result to open the check screen. setNetwork toggles
 * whether the screens reach the server or fall back to local storage.
 */
package com.lorsanix.zs119.xfxg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.lorsanix.zs119.DateBase.impl.XfsjDaoImpl;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.IndexActivity;
import com.lorsanix.zs119.moduleQygl.bean.XfsjBean;
import com.lorsanix.zs119.moduleXfxg.ActivityXfxgHome;
import com.lorsanix.zs119.moduleXfxg.ActivityXfxgMonthDetail;
import com.lorsanix.zs119.moduleXfxg.ActivityXfxgMonthMain;
import com.lorsanix.zs119.moduleXfxg.ActivityXfxgOneWatchDetail;
import com.lorsanix.zs119.moduleXfxg.ActivityXfxgWeekMain;
import com.lorsanix.zs119.moduleXfxg.utils.CatchJsonUtil;
import com.lorsanix.zs119.util.WghSpUtil;
import com.lorsanix.zs119.view.WghmidSubmitCacheDialog;
import com.zxing.ErCodeScanActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.Arrays;

import server.Item;
import server.PatrolRecord;
import server.State;

import static com.lorsanix.zs119.xfxg.PatrolJobsTest.DAY;
import static com.lorsanix.zs119.xfxg.PatrolJobsTest.answerRows;
import static com.lorsanix.zs119.xfxg.PatrolJobsTest.app;
import static com.lorsanix.zs119.xfxg.PatrolJobsTest.bean;
import static com.lorsanix.zs119.xfxg.PatrolJobsTest.currentWeekRow;
import static com.lorsanix.zs119.xfxg.PatrolJobsTest.group;
import static com.lorsanix.zs119.xfxg.PatrolJobsTest.home;
import static com.lorsanix.zs119.xfxg.PatrolJobsTest.photo;
import static com.lorsanix.zs119.xfxg.PatrolJobsTest.setNetwork;
import static com.lorsanix.zs119.xfxg.PatrolJobsTest.stored;
import static com.lorsanix.zs119.xfxg.PatrolJobsTest.weekMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules, branches and error paths the patrol jobs rest on. */
public class PatrolRulesTest extends PatrolBase {

    /** A check of the item stored by the server as if made on that day. */
    void checked(Item item, LocalDate day, String status) {
        // Adds a record for shop.jobId and user.id straight to State, skipping the screens.
        // abnormal is "0" when the status holds any "0", so "1,0,1" gives "0" and "1,1,1" gives
        // "1". The list is changed only while State's lock is held, the same lock records() takes
        // to read it.
        State s = state();
        synchronized (s) {
            PatrolRecord p = new PatrolRecord();
            p.id = s.nextId();
            p.jobId = shop.jobId;
            p.userId = user.id;
            p.itemId = item.id;
            p.QRCode = item.QRCode;
            p.type = item.type;
            p.name = item.name;
            p.date = day.toString();
            p.status = status;
            p.info = "a,b,c";
            p.tastType = "0";
            p.abnormal = status.contains("0") ? "0" : "1";
            p.createtime = State.now();
            s.patrolRecords.add(p);
        }
    }

    /**
     * Counts only the records whose jobId is the current shop's, so records of other jobs never
     * raise the count.
     */
    int records() {
        State s = state();
        synchronized (s) {
            int n = 0;
            for (PatrolRecord p : s.patrolRecords) {
                n += p.jobId.equals(shop.jobId) ? 1 : 0;
            }
            return n;
        }
    }

    /** A round row of the week screen shows the done mark. */
    static boolean roundDone(View round) {
        return round.findViewById(R.id.iv_finish).getVisibility() == View.VISIBLE;
    }

    /**
     * Clicks start, answers the pending scanner request with RESULT_OK and the item's QR code,
     * then launches the check screen that the week screen queued in response.
     */
    ActivityXfxgOneWatchDetail scanFromWeek(ActivityXfxgWeekMain week, Item item) {
        click(week.findViewById(R.id.tv_start));
        answer(week, ErCodeScanActivity.class, Activity.RESULT_OK, scanned(item.QRCode));
        return start(ActivityXfxgOneWatchDetail.class, pending(week, ActivityXfxgOneWatchDetail.class));
    }

    @Test
    public void offlineTheHomeRowsComeFromTheXfsjTable() {
        // The shop is opened with a creation time 90 days before now, so the current month lies
        // wholly after it.
        openShop("5", 1, State.now() - 90 * DAY);
        // This first home() runs online, so the XfsjDaoImpl rows edited below are read back after
        // the network is switched off.
        home();
        XfsjDaoImpl dao = new XfsjDaoImpl();
        for (XfsjBean b : dao.findAll()) {
            // Types 1, 2, 6 and 7 are marked finished. Only type 6 gets "1,0,1", whose "0" is the
            // no answer that should make the week row show icon_ex.
            if (Arrays.asList("1", "2", "6", "7").contains(b.getType())) {
                b.setIs_finish("1");
                b.setStatus(b.getType().equals("6") ? "1,0,1" : "1,1,1");
                dao.updata(b);
            }
        }
        // With the network off, the second home() has to build its week and month rows from the
        // edited table alone.
        setNetwork(false);

        ActivityXfxgHome home = home();

        LinearLayout weeks = home.findViewById(R.id.ll_week);
        assertEquals(1, weeks.getChildCount());
        assertEquals(Arrays.asList("第1次"), texts(weeks));
        assertEquals(R.drawable.icon_ex, icon(weeks.getChildAt(0).findViewById(R.id.iv_status)));
        assertEquals(R.drawable.icon_xfxg_state_doing, icon(home.findViewById(R.id.iv_month_status)));
        click(weeks.getChildAt(0));
        ActivityXfxgWeekMain week = follow(home, ActivityXfxgWeekMain.class);
        assertTrue(roundDone(((LinearLayout) week.findViewById(R.id.ll_content)).getChildAt(0)));
    }

    @Test
    public void assessmentShowsAPastMonthReadOnlyWithWeeksBeforeTheShopGrey() {
        // Picks the first day of the month two months back, with the shop created on the 16th of
        // that month.
        LocalDate month = LocalDate.now().minusMonths(2).withDayOfMonth(1);
        LocalDate made = month.withDayOfMonth(16);
        openShop("5", 2, made.atTime(12, 0).atZone(ZoneId.systemDefault()).toEpochSecond());
        // Finds the last Sunday on or before month end; the checks are dated the day before it.
        // For a month ending on Wednesday the 31st, that Sunday is the 28th, so the checks fall on
        // the 27th, inside the last week row.
        LocalDate lastSunday = month.with(TemporalAdjusters.lastDayOfMonth()).with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));
        for (int type : new int[]{1, 2, 6, 7}) {
            checked(item(type), lastSunday.minusDays(1), "1,1,1");
        }

        Intent fromAssessment = new Intent(app(), ActivityXfxgHome.class)
                .putExtra("MONTH", month.toString().substring(0, 7)).putExtra("FROM_XFPG", true);
        ActivityXfxgHome home = start(ActivityXfxgHome.class, fromAssessment);

        LinearLayout weeks = home.findViewById(R.id.ll_week);
        int n = weeks.getChildCount();
        // Rows are walked from the first Sunday on or after the 1st, one week per row. A row whose
        // Sunday is before the 16th is grey. For a month starting on a Monday, Sundays 7 and 14
        // are grey, 21 is unfinished and the last row is finished.
        LocalDate sunday = month.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY));
        for (int i = 0; i < n; i++, sunday = sunday.plusWeeks(1)) {
            int expected = sunday.isBefore(made) ? R.drawable.icon_xfxg_state_null
                    : i == n - 1 ? R.drawable.icon_xfxg_state_finish : R.drawable.icon_xfxg_state_unfinish;
            assertEquals("week " + (i + 1), expected, icon(weeks.getChildAt(i).findViewById(R.id.iv_status)));
        }
        assertEquals(R.drawable.icon_xfxg_state_unfinish, icon(home.findViewById(R.id.iv_month_status)));
        // Viewing a past month from assessment must leave the local table empty.
        assertTrue("a past month is not stored for patrolling", new XfsjDaoImpl().findAll().isEmpty());

        // Drains activities already started, so the null check after the grey click sees only that
        // click.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // earlier starts
        }
        click(weeks.getChildAt(0));
        // A grey week row, from before the shop existed, opens nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
        click(weeks.getChildAt(n - 1));
        ActivityXfxgWeekMain week = follow(home, ActivityXfxgWeekMain.class);
        // rl_bottom is hidden, so the past week cannot be patrolled, yet its round still shows
        // done from the seeded checks.
        assertEquals(View.GONE, week.findViewById(R.id.rl_bottom).getVisibility());
        assertTrue(roundDone(((LinearLayout) week.findViewById(R.id.ll_content)).getChildAt(0)));
    }

    @Test
    public void theWeekScanTakesOnlyOpenWeekPoints() {
        openShop("5", 1, State.now() - 90 * DAY);
        ActivityXfxgWeekMain week = weekMain();
        XfsjBean done = stored(item(2));
        done.setIs_finish("1");
        new XfsjDaoImpl().updata(done);

        // Each case is a scanned code and the toast it must raise. They cover a non-week item, an
        // unknown code, an empty code, and item 2, which was just finished locally.
        String[][] cases = {
                {item(3).QRCode, "此快捷巡更只适用于周项"},
                {"XF-unknown", "二维码信息不匹配"},
                {"", "二维码信息为空"},
                {item(2).QRCode, "该点位巡更已完成"},
        };
        for (String[] c : cases) {
            click(week.findViewById(R.id.tv_start));
            answer(week, ErCodeScanActivity.class, Activity.RESULT_OK, scanned(c[0]));
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
            // Drains every start after a rejected scan and asserts none of them opens the check
            // screen.
            for (Intent i; (i = shadowOf(week).getNextStartedActivity()) != null; ) {
                assertFalse(ActivityXfxgOneWatchDetail.class.getName().equals(i.getComponent().getClassName()));
            }
        }
        // The extinguisher's code is shared by its quarterly twin; the week scan takes the weekly one.
        click(week.findViewById(R.id.tv_start));
        answer(week, ErCodeScanActivity.class, Activity.RESULT_OK, scanned(item(7).QRCode));
        // Item 7's code also belongs to item 8. The bean passed on must carry item 7's id.
        assertEquals(item(7).id, ((XfsjBean) pending(week, ActivityXfxgOneWatchDetail.class).getParcelableExtra("XfsjBean")).getId());
    }

    @Test
    public void aRoundIsDoneWhenEveryWeekPointIsCheckedAndANoMarksTheWeek() {
        // Types 1, 2 and 6 are checked today on the server. Item 7 is then checked through the
        // screens with a no as its last answer.
        openShop("5", 2, State.now() - 90 * DAY); // 零售商店: one round a week
        for (int type : new int[]{1, 2, 6}) {
            checked(item(type), LocalDate.now(), "1,1,1");
        }
        ActivityXfxgWeekMain week = weekMain();
        ActivityXfxgOneWatchDetail check = scanFromWeek(week, item(7));
        answerRows(check, true, true, false);
        click(check.findViewById(R.id.tv_commit));

        ActivityXfxgWeekMain again = weekMain();
        LinearLayout rounds = again.findViewById(R.id.ll_content);
        // One round shows done and a further start is refused with a toast. The home week row gets
        // icon_ex because of the no answer.
        assertEquals(1, rounds.getChildCount());
        assertTrue(roundDone(rounds.getChildAt(0)));
        click(again.findViewById(R.id.tv_start));
        assertEquals("本次任务已完成", ShadowToast.getTextOfLatestToast());
        ActivityXfxgHome home = home();
        assertEquals(R.drawable.icon_ex, icon(currentWeekRow(home).findViewById(R.id.iv_status)));
    }

    @Test
    public void offlineACheckIsCachedAndTodaysCacheGoesUpSilently() {
        openShop("5", 1, State.now() - 90 * DAY);
        ActivityXfxgWeekMain week = weekMain();
        ActivityXfxgOneWatchDetail check = scanFromWeek(week, item(1));
        // The network goes off only after the check screen opened, so the commit itself falls back
        // to the cache.
        setNetwork(false);
        answerRows(check, true, true, true);
        click(check.findViewById(R.id.tv_commit));

        // Offline, the commit still toasts success, finishes with RESULT_OK and marks the point
        // done locally. It stores the QR code in the cache with today's date, and the server gets
        // no record.
        assertEquals("巡更完成", ShadowToast.getTextOfLatestToast());
        assertTrue(check.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        WghSpUtil w = WghSpUtil.getInstance(app());
        assertTrue(w.getXGCacheInfo().contains(item(1).QRCode));
        assertEquals(LocalDate.now().toString(), w.getXGCacheDate());
        assertEquals("1", stored(item(1)).getIs_finish());
        assertEquals(0, records());

        // Back online, home() uploads today's cache without showing WghmidSubmitCacheDialog: one
        // record arrives and the cache text becomes "".
        setNetwork(true);
        home();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertFalse(shown instanceof WghmidSubmitCacheDialog && shown.isShowing());
        assertEquals(1, records());
        assertEquals("", w.getXGCacheInfo());
    }

    @Test
    public void aCachedMonthCheckWhosePhotoIsLostIsDropped() throws IOException {
        openShop("5", 1, State.now() - 90 * DAY);
        WghSpUtil w = WghSpUtil.getInstance(app());
        // The week point is cached through mergeJsonForCommit(0) and the month point through
        // mergeMonthCatchJson(1) with a photo path. That photo is deleted before home() runs.
        File gone = photo("lost.jpg");
        XfsjBean weekPoint = bean(item(1), "1,1,1", null);
        XfsjBean monthPoint = bean(item(5), "1,1", gone.getAbsolutePath());
        CatchJsonUtil.saveCatch(w, weekPoint.mergeJsonForCommit(0), weekPoint.getQRCode());
        CatchJsonUtil.saveCatch(w, monthPoint.mergeMonthCatchJson(1), monthPoint.getQRCode());
        assertTrue(gone.delete());

        home();

        // The month entry is dropped with the lost-photo toast while the week entry still uploads,
        // giving one record, and the whole cache is cleared.
        assertTrue(ShadowToast.showedToast("月巡更任务中的拍摄的照片有丢失，此项巡更将作废"));
        assertEquals(1, records());
        assertEquals("", w.getXGCacheInfo());
    }

    @Test
    public void theMonthScanTakesOnlyOpenMonthPoints() {
        openShop("5", 1, State.now() - 90 * DAY);
        // Item 4 is checked today, so the month scan must reject its code as already done.
        checked(item(4), LocalDate.now(), "1,1");
        ActivityXfxgHome home = home();
        click(home.findViewById(R.id.rl_month));
        ActivityXfxgMonthMain main = follow(home, ActivityXfxgMonthMain.class);

        String[][] cases = {
                {item(1).QRCode, "此快捷巡更只适用于月项"},
                {"XF-unknown", "二维码信息不匹配"},
                {item(4).QRCode, "该点位巡更已完成"},
                {"", "二维码信息为空"},
        };
        for (String[] c : cases) {
            click(main.findViewById(R.id.tv_start));
            answer(main, ErCodeScanActivity.class, Activity.RESULT_OK, scanned(c[0]));
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        // The shared extinguisher code: the month scan takes the quarterly twin.
        click(main.findViewById(R.id.tv_start));
        answer(main, ErCodeScanActivity.class, Activity.RESULT_OK, scanned(item(8).QRCode));
        // Scanning the shared code from the month screen gives item 8, with XFSJ_TYPE 2 instead of
        // the default 0.
        Intent quarterly = pending(main, ActivityXfxgOneWatchDetail.class);
        assertEquals(item(8).id, ((XfsjBean) quarterly.getParcelableExtra("XfsjBean")).getId());
        assertEquals(2, quarterly.getIntExtra("XFSJ_TYPE", 0));

        // In the month detail opened from this group, start is refused with the month-complete
        // toast.
        click(group(main, "疏散标志"));
        ActivityXfxgMonthDetail detail = follow(main, ActivityXfxgMonthDetail.class);
        click(detail.findViewById(R.id.tv_start));
        assertEquals("本月任务已完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCheckBySomeoneNoLongerInTheShopSendsThemBack() {
        openShop("5", 1, State.now() - 90 * DAY);
        ActivityXfxgWeekMain week = weekMain();
        ActivityXfxgOneWatchDetail check = scanFromWeek(week, item(1));
        State s = state();
        synchronized (s) {
            // The user is removed from the shop's members after the check screen opened but before
            // the commit, while State's lock is held.
            shop.members.removeIf(m -> m.userId.equals(user.id));
        }
        answerRows(check, true, true, true);
        click(check.findViewById(R.id.tv_commit));

        WghSpUtil w = WghSpUtil.getInstance(app());
        // The commit clears the stored permission and job id to "", starts IndexActivity and
        // writes no record to the server.
        assertEquals("", w.getUserPermission());
        assertEquals("", w.getUserJobId());
        assertEquals(IndexActivity.class.getName(), started(check, IndexActivity.class).getComponent().getClassName());
        assertEquals(0, records());
    }
}
