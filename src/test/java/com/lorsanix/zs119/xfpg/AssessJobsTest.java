/*
 * Drives the assessment and training screens end to end under Robolectric. Each test seeds a shop
 * and its patrols or drills through the XfpgBase helpers, starts one activity and reads its views.
 * It then clicks links and checks the intent that screen started, often starting that intent in
 * turn to follow the path. Screens that hand back a value, such as the month history, are finished
 * and fed back through returnTo so the caller reloads. Month-relative data comes from
 * YearMonth.now(), so expected texts are built from the same clock rather than from fixed dates.
 */
package com.lorsanix.zs119.xfpg;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ActivityPageInfo;
import com.lorsanix.zs119.moduleQygl.QyxxActivity;
import com.lorsanix.zs119.moduleQyxfpx.XfpxMainActivity;
import com.lorsanix.zs119.moduleQyxfpx.XfpxSafeClassroomActivity;
import com.lorsanix.zs119.moduleQyxfpx.XfpxWebActivity;
import com.lorsanix.zs119.moduleQyxfpx.XfylGlyFirstActivity;
import com.lorsanix.zs119.moduleQyxfpx.XfylYgFirstActivity;
import com.lorsanix.zs119.moduleQyxfpx.XfylYgYlActivity;
import com.lorsanix.zs119.moduleQyxfpx.XfylZrrFirstActivity;
import com.lorsanix.zs119.moduleQyxfpx.bean.YanLianList;
import com.lorsanix.zs119.moduleXfpg.ActivityXfpgXfxq;
import com.lorsanix.zs119.moduleXfpg.PxpgActivity;
import com.lorsanix.zs119.moduleXfpg.PxpgHistoryActivity;
import com.lorsanix.zs119.moduleXfpg.XfpgFirstActivity;
import com.lorsanix.zs119.moduleXfpg.XfpgFxbgActivity;
import com.lorsanix.zs119.moduleXfpg.XfpgMainActivity;
import com.lorsanix.zs119.moduleXfpg.XgpgActivity;
import com.lorsanix.zs119.moduleXfpg.XgpgHistoryActivity;
import com.lorsanix.zs119.moduleXfpg.XgpgRecodeActivity;
import com.lorsanix.zs119.moduleXfxg.ActivityXfxgHome;
import com.lorsanix.zs119.util.WghSpUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.TemporalAdjusters;

import server.Drill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The assessment screens and the training hub, against the backend stand-in. */
public class AssessJobsTest extends XfpgBase {

    /**
     * The calendar month before the current one, taken from the clock when the class loads; job1
     * shows that XgpgActivity reports on this month when started without extras.
     */
    private static final YearMonth LAST = YearMonth.now().minusMonths(1);

    /** A patrol on every day of the month: every week of it meets the rounds required. */
    private void patrolledAllOf(YearMonth month) {
        // Walks from day 1 to the month's last day inclusive, so it records one patrol per day, 28
        // to 31 in all depending on the month.
        for (LocalDate d = month.atDay(1); !d.isAfter(month.atEndOfMonth()); d = d.plusDays(1)) {
            patrolled(d);
        }
    }

    @Test
    public void job1_monthlyAssessmentShowsLastMonthsReportAndRules() {
        openShop("4", 3);
        patrolledAllOf(LAST);
        // as the home tile rl_xfpg (checkInfo(3)) opens it: no extras
        XgpgActivity a = start(XgpgActivity.class, new Intent());

        assertEquals("测试餐馆", text(a, R.id.tv_name));
        // The month number in the hint is not zero-padded, unlike the history list's "%d年%02d月"
        // format.
        assertEquals(LAST.getYear() + "年" + LAST.getMonthValue() + "月综合评估报告", text(a, R.id.tv_hint));
        assertEquals(LAST.getMonthValue() + "月\n详情", text(a, R.id.tv_detail));
        // patrols 100, company data 50, awareness test 0: 0.5*100 + 0.2*50 + 0.3*0 = 60
        assertEquals("合格", text(a, R.id.tv_xfdj));
        assertTrue(text(a, R.id.tv_explain).contains("巡更得分100分，企业信息填报得分50分，知晓率测评得分0分，综合得分60分"));

        // The rules link is found by its text in the title bar, and only the intent it starts is
        // checked, not the page itself.
        click(titleView(a.findViewById(R.id.titleLayout), "评分\n规则"));
        Intent rules = started(a, ActivityPageInfo.class);
        assertEquals("http://static.example/web_page/xfxgpfgz.html", rules.getStringExtra("WEB_URL"));
        assertEquals("评分规则", rules.getStringExtra("TITLE"));
    }

    @Test
    public void job2_anotherMonthFromTheShopsCreationReloadsTheReport() {
        openShop("4", 3);
        patrolledAllOf(LAST);
        YearMonth twoAgo = YearMonth.now().minusMonths(2);
        // A single mid-month patrol two months back gives that month data for the history list,
        // but only one patrolled week.
        patrolled(twoAgo.atDay(15));
        XgpgActivity a = start(XgpgActivity.class, new Intent());

        click(a.findViewById(R.id.tv_history));
        XgpgHistoryActivity history = start(XgpgHistoryActivity.class, started(a, XgpgHistoryActivity.class));
        // the creation time came from GetInfo and is kept for the shop
        assertEquals("" + shop.createtime, WghSpUtil.getInstance(a).getJobCreateTime(shop.jobId));
        ListView list = history.findViewById(R.id.history_list);
        ListAdapter months = list.getAdapter();
        // Three months, newest first: item i is now minus i + 1 months, so index 0 is LAST and
        // index 1 is twoAgo.
        assertEquals(3, months.getCount());
        for (int i = 0; i < 3; i++) {
            YearMonth m = YearMonth.now().minusMonths(i + 1);
            assertEquals(String.format("%d年%02d月", m.getYear(), m.getMonthValue()), months.getItem(i));
        }

        // Picking index 1 finishes the history with that month in YearMonth.toString form
        // (yyyy-MM) under "month". returnTo then hands the result to XgpgActivity, which reloads
        // its report for that month.
        list.performItemClick(months.getView(1, null, list), 1, 1);
        assertTrue(history.isFinishing());
        assertEquals(twoAgo.toString(), shadowOf(history).getResultIntent().getStringExtra("month"));
        returnTo(a, history);
        assertEquals(twoAgo.getYear() + "年" + twoAgo.getMonthValue() + "月综合评估报告", text(a, R.id.tv_hint));
        // one patrolled week of the month's weeks: the patrol score drops below a pass
        assertEquals("不合格", text(a, R.id.tv_xfdj));
    }

    @Test
    public void job3_aMonthsDetailShowsTheThreeScoresAndOpensTheirScreens() {
        openShop("4", 3);
        patrolledAllOf(LAST);
        // One employee drill passed (status 3) and one never filled in (status 0, no date) give a
        // 50 % employee rate. No type-1 drill is seeded, which gives the 0 in the score comment
        // below.
        drill(0, 3, "上半年员工消防演练", LAST.atDay(10));
        drill(0, 0, "下半年员工消防演练", null);
        XgpgActivity a = start(XgpgActivity.class, new Intent());

        click(a.findViewById(R.id.tv_detail));
        Intent detail = started(a, ActivityXfpgXfxq.class);
        // The detail screen gets the month as yyyy-MM under MONTH and titles itself with the
        // unpadded month number.
        assertEquals(LAST.toString(), detail.getStringExtra("MONTH"));
        ActivityXfpgXfxq x = start(ActivityXfpgXfxq.class, detail);
        assertEquals(LAST.getMonthValue() + "月详情", titleView(x.findViewById(R.id.titleLayout), LAST.getMonthValue() + "月详情").getText());
        assertEquals("100分", text(x, R.id.tv_xfxg));
        assertEquals("50分", text(x, R.id.tv_qyxxtb));
        // employee drills 50 %, no manager's drill: (0 + 50) / 2
        assertEquals("25分", text(x, R.id.tv_xfaqzxlpc));

        // Each score row opens its source screen: the patrols for that month, the company form in
        // its isDef mode, and the quiz page. The patrol and company screens both get FROM_XFPG
        // set.
        click(x.findViewById(R.id.ll_item1));
        Intent patrols = started(x, ActivityXfxgHome.class);
        assertEquals(LAST.toString(), patrols.getStringExtra("MONTH"));
        assertTrue(patrols.getBooleanExtra("FROM_XFPG", false));
        click(x.findViewById(R.id.ll_item2));
        Intent company = started(x, QyxxActivity.class);
        assertTrue(company.getBooleanExtra("isDef", false));
        assertTrue(company.getBooleanExtra("FROM_XFPG", false));
        click(x.findViewById(R.id.ll_item3));
        assertTrue(started(x, XfpxWebActivity.class).getBooleanExtra("isWenta", false));
        click(x.findViewById(R.id.iv_xfxg_info));
        assertEquals("http://pic.vendor.example/web_page/xgpfgz.html", started(x, ActivityPageInfo.class).getStringExtra("WEB_URL"));
    }

    @Test
    public void job4_overviewToTheAwarenessEvaluationItsHistoryAndOneMonth() {
        // Two employee drills, one passed (3) and one still at status 1, make 50 %. The single
        // manager drill passed, making 100 %. So the test score is (100 + 50) / 2 = 75, which this
        // screen grades 良好.
        openShop("4", 2);
        LocalDate today = LocalDate.now();
        drill(0, 3, "上半年员工消防演练", today);
        drill(0, 1, "下半年员工消防演练", today);
        drill(1, 3, "厨房灭火演练", today);
        XfpgMainActivity main = start(XfpgMainActivity.class, null);
        assertEquals("测试餐馆", text(main, R.id.tv_company_name));
        assertEquals("消防安全管理人演练通过率100%，员工演练通过率50%。", text(main, R.id.tv_msg_2));

        click(main.findViewById(R.id.rl_2));
        PxpgActivity eval = start(PxpgActivity.class, started(main, PxpgActivity.class));
        String thisMonth = String.format("%d年%02d月", today.getYear(), today.getMonthValue());
        assertEquals(thisMonth + "消防安全知晓率测评", text(eval, R.id.tv_title1));
        assertEquals("成绩：良好", text(eval, R.id.tv_cp_level));
        assertEquals("本月得分：75分", text(eval, R.id.tv_cp_point));
        String report = text(eval, R.id.tv_fxbg);
        assertTrue(report, report.contains("总分为 75 分，成绩 良好，企业管理者和员工对消防安全知识掌握得较好"));
        assertTrue(report, report.contains("消防安全管理人得分为 100 分，成绩 优秀，消防安全知识掌握全面"));
        assertTrue(report, report.contains("员工测评通过率为 50%，成绩 不合格，员工对消防安全知识的了解严重不足"));
        // The history link is shown for the current month; the past month opened below hides it.
        assertTrue(shown(eval.findViewById(R.id.tv_history)));

        click(eval.findViewById(R.id.tv_history));
        PxpgHistoryActivity history = start(PxpgHistoryActivity.class, started(eval, PxpgHistoryActivity.class));
        TableLayout table = history.findViewById(R.id.table_layout);
        // the header row, then this month back to the shop's creation month
        assertEquals(4, table.getChildCount());
        TableRow now = (TableRow) table.getChildAt(1);
        assertEquals(thisMonth, cell(now, 0));
        assertEquals("良好", cell(now, 1));
        assertEquals("75", cell(now, 2));
        assertEquals("100", cell(now, 3));
        assertEquals("50%", cell(now, 4));

        // Row 2 is LAST. Clicking its fourth cell reopens the evaluation for that month, with
        // "month" set to yyyy-MM.
        click(((TableRow) table.getChildAt(2)).getChildAt(3));
        Intent month = started(history, PxpgActivity.class);
        assertEquals(LAST.toString(), month.getStringExtra("month"));
        PxpgActivity past = start(PxpgActivity.class, month);
        assertEquals(String.format("%d年%02d月", LAST.getYear(), LAST.getMonthValue()) + "消防安全知晓率测评", text(past, R.id.tv_title2));
        // the drills were held this month: none by the end of last month
        assertEquals("成绩：不合格", text(past, R.id.tv_cp_level));
        assertFalse(shown(past.findViewById(R.id.tv_history)));
    }

    @Test
    public void job5_drillsOverviewAndThisMonthsAnalysisReport() {
        // Employee drill statuses 3 and 0 and a manager drill at status 1 appear below as 审核通过,
        // 未填报 and 审核中.
        openShop("4", 1);
        Drill first = drill(0, 3, "上半年员工消防演练", LocalDate.now());
        drill(0, 0, "下半年员工消防演练", null);
        drill(1, 1, "厨房灭火演练", LocalDate.now());
        XfpgFirstActivity f = start(XfpgFirstActivity.class, null);

        assertEquals("上半年员工消防演练", text(f, R.id.tv_ygxfyl_name1));
        assertEquals("审核通过", text(f, R.id.tv_ygxfyl_status1));
        assertEquals("未填报", text(f, R.id.tv_ygxfyl_status2));
        // A drill that was never filled in gets no detail button.
        assertFalse(shown(f.findViewById(R.id.tv_xq_btn2)));
        ListView managers = f.findViewById(R.id.list_gly_yl);
        View row = managers.getAdapter().getView(0, null, managers);
        assertEquals("厨房灭火演练", text(row, R.id.tv_name));
        assertEquals("审核中", text(row, R.id.tv_status));

        click(f.findViewById(R.id.tv_xq_btn1));
        Intent view = started(f, XfylYgYlActivity.class);
        // The detail intent carries the seeded drill itself as a serializable bean, matched here
        // by id, plus a "7" permission extra.
        assertEquals(first.id, ((YanLianList.YanLian) view.getSerializableExtra("bean")).getId());
        assertEquals("7", view.getStringExtra("permission"));

        click(f.findViewById(R.id.tv_byfxbg));
        XfpgFxbgActivity report = start(XfpgFxbgActivity.class, started(f, XfpgFxbgActivity.class));
        LocalDate today = LocalDate.now();
        // The report title uses the zero-padded month, unlike the monthly report hint.
        assertEquals(String.format("%d年%02d月", today.getYear(), today.getMonthValue()) + "消防安全分析报告", text(report, R.id.tv_title));
        assertEquals("测试餐馆", text(report, R.id.tv_name));
        String text = text(report, R.id.tv_fxbg);
        // no patrol this month: level "X" reads 无; company data 50, test (0 + 50) / 2 = 25: 0.2*50 + 0.3*25 = 18
        assertTrue(text, text.contains("综合评估：不合格。巡更得分0分，企业信息填报得分50分，知晓率测评得分25分，综合得分18分"));
        assertTrue(text, text.contains("消防巡更：无。本月没有巡更记录。"));
        assertTrue(text, text.contains("消防安全知晓率测评：不合格。消防安全管理人演练通过率0%，员工演练通过率50%。"));
    }

    @Test
    public void job6_aMonthsPatrolRecordShowsEachWeeksDaysAndWhetherItWasMet() {
        openShop("5", 2);
        // This is the first Sunday on or after day 1 of last month. The patrol goes on the day
        // before it, and week 1 lists that day as its date.
        LocalDate sunday = LAST.atDay(1).with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY));
        patrolled(sunday.minusDays(1));
        XgpgRecodeActivity r = start(XgpgRecodeActivity.class, new Intent().putExtra("month", LAST.toString()));

        ListView weeks = r.findViewById(R.id.day_list);
        // At least four weeks are listed, since every month spans four or more.
        assertTrue(weeks.getAdapter().getCount() >= 4);
        View first = weeks.getAdapter().getView(0, null, weeks);
        assertTrue(text(first, R.id.tv_week).contains("第1周"));
        LocalDate day = sunday.minusDays(1);
        assertEquals(day.getMonthValue() + "月" + day.getDayOfMonth() + "日", text(first, R.id.tv_day));
        // Week 1 had a patrol, so its status background is green. Week 2 had none, so it is red,
        // with its day detail hidden.
        assertEquals(R.drawable.wghmid_xungeng_statues_green, shadowOf(first.findViewById(R.id.status_view).getBackground()).getCreatedFromResId());
        View second = weeks.getAdapter().getView(1, null, weeks);
        assertFalse(shown(second.findViewById(R.id.ll_detail)));
        assertEquals(R.drawable.wghmid_xungeng_statues_red, shadowOf(second.findViewById(R.id.status_view).getBackground()).getCreatedFromResId());
    }

    @Test
    public void job7_trainingHubOpensTheClassroomTheQuizAndTheDrillsByRole() {
        openShop("4", 1);
        XfpxMainActivity hub = start(XfpxMainActivity.class, new Intent().putExtra("pingce", true));

        click(hub.findViewById(R.id.qyxfpx_tv_kt));
        started(hub, XfpxSafeClassroomActivity.class);
        click(hub.findViewById(R.id.qyxfpx_tv_pc));
        assertTrue(started(hub, XfpxWebActivity.class).getBooleanExtra("isWenta", false));

        // The drills tile rereads the kept permission on each click, so the same hub routes
        // differently after setUserPermission. "4" goes to XfylZrrFirstActivity, "6" and "7" to
        // XfylYgFirstActivity, and "5" to XfylGlyFirstActivity.
        click(hub.findViewById(R.id.qyxfpx_tv_yl));
        started(hub, XfylZrrFirstActivity.class);
        WghSpUtil w = WghSpUtil.getInstance(hub);
        for (String staff : new String[]{"6", "7"}) {
            w.setUserPermission(staff);
            click(hub.findViewById(R.id.qyxfpx_tv_yl));
            started(hub, XfylYgFirstActivity.class);
        }
        w.setUserPermission("5");
        click(hub.findViewById(R.id.qyxfpx_tv_yl));
        started(hub, XfylGlyFirstActivity.class);
    }

    @Test
    public void job8_awarenessQuizPageCarriesTheUsersAndShopsIds() {
        openShop("6", 1);
        // as the home tile rl_qyxfpx opens it
        XfpxWebActivity web = start(XfpxWebActivity.class, new Intent().putExtra("isWenta", true));
        ShadowWebView page = shadowOf((android.webkit.WebView) web.findViewById(R.id.wgh_px_web));
        // The loaded URL is built from the signed-in user's id, the kept wgId and wgArea values,
        // and the shop's jobId, in that order.
        assertEquals("http://www.site.example/weixin.php/home/answerindex?&userId=" + user.id + "&wgId=111&wgArea=bj&jobId=" + shop.jobId,
                page.getLastLoadedUrl());
        assertEquals("消防安全知晓率测评", titleView(web.findViewById(R.id.wgh_web_title), "消防安全知晓率测评").getText());
    }

    /**
     * Reads the text of the row's i-th child, which must be a TextView or the cast fails.
     */
    private static String cell(TableRow row, int i) {
        return ((TextView) row.getChildAt(i)).getText().toString();
    }
}
