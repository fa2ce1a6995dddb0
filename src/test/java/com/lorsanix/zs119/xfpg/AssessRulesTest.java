/*
 * Checks the guard cases behind the assessment report and the training hub: a month without
 * patrols, and the toasts that keep the quiz and drills tiles from opening anything. Each check
 * clicks, then asserts both the latest toast text and that no activity was started.
 */
package com.lorsanix.zs119.xfpg;

import android.content.Intent;

import com.lorsanix.zs119.R;
import com.lorsanix.zs119.moduleQyxfpx.XfpxMainActivity;
import com.lorsanix.zs119.moduleXfpg.XgpgActivity;
import com.lorsanix.zs119.util.WghSpUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.YearMonth;

import server.Shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the assessment and training-hub jobs rest on. */
public class AssessRulesTest extends XfpgBase {

    private static final YearMonth LAST = YearMonth.now().minusMonths(1);

    @Test
    public void aMonthWithoutPatrolsHasNoLevelNoDetailAndNoHistory() {
        openShop("4", 3);
        // The only patrol is two months back, so LAST, the month shown by default, has none.
        patrolled(LAST.minusMonths(1).atDay(10));
        XgpgActivity a = start(XgpgActivity.class, new Intent());
        assertEquals("无", text(a, R.id.tv_xfdj));
        assertTrue(text(a, R.id.tv_explain).contains("巡更得分0分"));
        for (int link : new int[]{R.id.tv_detail, R.id.tv_history}) {
            // Resetting before each click means the toast read belongs to this link and not to the
            // previous one.
            ShadowToast.reset();
            click(a.findViewById(link));
            assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }

    @Test
    public void theHubsQuizNeedsItsRightAndTheDrillsAShopAndARole() {
        openShop("5", 1);
        XfpxMainActivity hub = start(XfpxMainActivity.class, null);
        click(hub.findViewById(R.id.qyxfpx_tv_pc));
        assertEquals("没有权限进入此模块", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(hub).getNextStartedActivity());

        WghSpUtil w = WghSpUtil.getInstance(hub);
        // With wghId "0", the drills tile stops at a toast asking the manager to add company info.
        w.setUserWghId("0");
        click(hub.findViewById(R.id.qyxfpx_tv_yl));
        assertEquals("请管理员补充公司信息", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(hub).getNextStartedActivity());

        // no role kept: the user's shops are fetched first, and the user has none any more
        synchronized (state()) {
            for (Shop s : state().shops) {
                s.members.removeIf(m -> m.userId.equals(user.id));
            }
        }
        w.setUserPermission("");
        // Without this reset, the quiz tile's earlier toast with the same text would satisfy the
        // assertion on its own.
        ShadowToast.reset();
        click(hub.findViewById(R.id.qyxfpx_tv_yl));
        assertEquals("没有权限进入此模块", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(hub).getNextStartedActivity());
    }
}
