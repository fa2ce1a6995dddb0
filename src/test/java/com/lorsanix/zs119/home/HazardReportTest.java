/*
 * Drives the hazard report flow in Robolectric against the server state shared through HomeBase.
 * The first test starts logged in: the home tile opens the help pages, and finishing them stores a
 * flag and opens the type list. Added type names are trimmed and listed in the order they were
 * entered, and tapping one sends a report that lands in state().hazards. A second tile click skips
 * the help, and the types are still there and can be deleted. The second test covers empty and
 * duplicate names, and a report without a login that is refused and stores nothing.
 */
package com.lorsanix.zs119.home;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.IndexActivity;
import com.lorsanix.zs119.moduleYhkp.YhkpHelpActivity;
import com.lorsanix.zs119.moduleYhkp.YhkpTypeActivity;
import com.lorsanix.zs119.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.Hazard;
import server.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The hazard report tile, its help pages and the hazard types. */
public class HazardReportTest extends HomeBase {

    @Test
    public void helpIsReadOnceThenAChosenHazardTypeIsReported() {
        User user = loggedInUser();
        noticesRead(user);
        IndexActivity index = startApp();
        tab("home").findViewById(R.id.rl_yhkp).performClick();
        Intent help = started(index, YhkpHelpActivity.class);
        // A "from" of 0 is what the home tile passes; -1 as the default makes a missing extra fail
        // the check.
        assertEquals(0, help.getIntExtra("from", -1));
        YhkpHelpActivity helpScreen = Robolectric.buildActivity(YhkpHelpActivity.class, help).setup().get();
        Button next = helpScreen.findViewById(R.id.yhkp_help_btn);
        assertEquals("下一页", next.getText().toString());
        // Two clicks reach the last help page, where the label changes; the third click finishes
        // the screen.
        next.performClick();
        next.performClick();
        assertEquals("我知道了", next.getText().toString());
        next.performClick();
        assertTrue(helpScreen.isFinishing());
        // The flag is stored as the string "true"; it is what lets the later tile click at the end
        // of the test open the types directly.
        assertEquals("true", SharedPreferencesUtil.getInstance(index).getYhkpHelp1());
        YhkpTypeActivity types = follow(helpScreen, YhkpTypeActivity.class);

        EditText name = types.findViewById(R.id.et_yhkp_type);
        // The spaces around the name are expected to be trimmed, as item 0 shows.
        name.setText(" 电气线路老化 ");
        types.findViewById(R.id.btn_yhkp_add).performClick();
        name.setText("疏散通道堵塞");
        types.findViewById(R.id.btn_yhkp_add).performClick();
        ListView list = types.findViewById(R.id.lv_yhkp_type);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("电气线路老化", list.getAdapter().getItem(0));

        // Position 1 picks the second type; the report goes over the network, so awaitNet must run
        // before the toast is read.
        list.performItemClick(null, 1, 0);
        awaitNet();
        assertEquals("隐患上报成功", ShadowToast.getTextOfLatestToast());
        synchronized (state()) {
            Hazard last = state().hazards.get(state().hazards.size() - 1);
            assertEquals(user.id, last.userId);
            assertEquals("疏散通道堵塞", last.type);
        }

        // once read, the tile goes straight to the types, which the phone keeps
        tab("home").findViewById(R.id.rl_yhkp).performClick();
        // Followed from the index activity, not the help screen: no help page opens this time.
        YhkpTypeActivity again = follow(index, YhkpTypeActivity.class);
        ListView kept = again.findViewById(R.id.lv_yhkp_type);
        assertEquals(2, kept.getAdapter().getCount());
        // The delete view lives in the row that getView builds, so row 0 is drawn first and its
        // button clicked, leaving only the second type.
        kept.getAdapter().getView(0, null, kept).findViewById(R.id.tv_yhkp_type_delete).performClick();
        assertEquals(1, kept.getAdapter().getCount());
        assertEquals("疏散通道堵塞", kept.getAdapter().getItem(0));
    }

    @Test
    public void hazardTypesAreNamedOnceAndAReportNeedsALogin() {
        // No user is logged in here, and the screen is built without an intent.
        YhkpTypeActivity types = Robolectric.buildActivity(YhkpTypeActivity.class).setup().get();
        EditText name = types.findViewById(R.id.et_yhkp_type);
        // Clicking add with the field still empty gives the prompt toast.
        types.findViewById(R.id.btn_yhkp_add).performClick();
        assertEquals("请输入隐患类型", ShadowToast.getTextOfLatestToast());
        name.setText("电动车楼道充电");
        types.findViewById(R.id.btn_yhkp_add).performClick();
        name.setText("电动车楼道充电");
        types.findViewById(R.id.btn_yhkp_add).performClick();
        assertEquals("该隐患类型已存在", ShadowToast.getTextOfLatestToast());
        ListView list = types.findViewById(R.id.lv_yhkp_type);
        assertEquals(1, list.getAdapter().getCount());

        // The count is taken before the tap so the final check proves that the refused report
        // added nothing.
        int reported;
        synchronized (state()) {
            reported = state().hazards.size();
        }
        list.performItemClick(null, 0, 0);
        awaitNet();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        synchronized (state()) {
            assertEquals(reported, state().hazards.size());
        }
    }
}
