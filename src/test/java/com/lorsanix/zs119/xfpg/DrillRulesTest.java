/*
 * Drives the drill report screens through Robolectric and checks them against the shop's drills in
 * the server state. Each test presses a form's upload button and reads the toast it raises to
 * learn which check stopped it. Only when every check passes does the form store a drill and
 * finish. The last test seeds rejected drills and resubmits them, checking that the held date and
 * stored photos survive when the user does not pick them again.
 */
package com.lorsanix.zs119.xfpg;

import android.widget.Spinner;

import com.lorsanix.zs119.R;
import com.lorsanix.zs119.moduleQyxfpx.XfylGlyFirstActivity;
import com.lorsanix.zs119.moduleQyxfpx.XfylGlyYlActivity;
import com.lorsanix.zs119.moduleQyxfpx.XfylYgYlActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import server.Drill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the drill jobs rest on: the form checks, the employee drills, resubmitting, reviewing. */
public class DrillRulesTest extends DrillBase {

    @Test
    public void theManagersFormChecksItsFieldsInOrder() throws Exception {
        openShop("5", 1);
        XfylGlyYlActivity form = start(XfylGlyYlActivity.class, null);
        // Each upload before a field is filled names that field, so the order of these asserts is
        // the order of the form's checks.
        assertEquals("请填写演练名称", upload(form));
        type(form, R.id.et_name, "厨房灭火演练");
        assertEquals("请填写参与人", upload(form));
        type(form, R.id.et_person, "张三");
        assertEquals("请填写培训机构名称", upload(form));
        type(form, R.id.et_jigou, "东城区消防培训中心");
        assertEquals("请选择演练时间", upload(form));
        pickDate(form, 2026, 4, 1);
        assertEquals("请填写演练内容", upload(form));
        type(form, R.id.et_jianshu, "疏散演练");
        assertEquals("最少选择3张照片", upload(form));
        addPhotos(form, 2);
        // Two photos are still below the minimum of three, so the same message comes back.
        assertEquals("最少选择3张照片", upload(form));
        assertFalse(form.isFinishing());
        // A refused upload keeps the screen open and stores nothing for the shop.
        assertTrue(shopDrills().isEmpty());
    }

    @Test
    public void theManagerFillsInAnEmployeeDrillAfterItsChecks() throws Exception {
        openShop("5", 1);
        XfylGlyFirstActivity list = start(XfylGlyFirstActivity.class, null);
        click(list.findViewById(R.id.tv_ygxfyl_btn2));
        // The form is started with the exact intent the list sent, so its extras decide which
        // drill is filled in.
        XfylYgYlActivity form = start(XfylYgYlActivity.class, started(list, XfylYgYlActivity.class));
        // The employee form asks for no name, participants or training body; its first check is
        // the date.
        assertEquals("请选择演练时间", upload(form));
        pickDate(form, 2026, 6, 18);
        assertEquals("请填写演练内容", upload(form));
        type(form, R.id.et_jianshu, "全体员工疏散");
        assertEquals("最少选择3张照片", upload(form));
        ((Spinner) form.findViewById(R.id.spinner_type)).setSelection(2);
        addPhotos(form, 4);
        upload(form);

        assertTrue(form.isFinishing());
        // Index 1 is the shop's second drill in state order, which the assertions expect to be the
        // second-half employee drill.
        Drill d = shopDrills().get(1);
        assertEquals("下半年员工消防演练", d.yl_name);
        assertEquals(1, d.status);
        // Spinner position 2, set before the photos, is stored as type "3".
        assertEquals("3", d.yl_type);
        // The date goes up as epoch seconds of local midnight, so it must equal seconds() of the
        // picked day.
        assertEquals("" + seconds(LocalDate.of(2026, 6, 18)), d.yl_time);
        assertEquals(4, d.pics.size());
        // Handing the form's result back makes the list show the drill as under review.
        returnTo(list, form);
        assertEquals("审核中", text(list, R.id.tv_ygxfyl_status2));
    }

    /** The slip: an unpicked date went up as "0-0-0", which the server refuses. */
    @Test
    public void resubmittingRejectedDrillsKeepsTheirShownDates() throws Exception {
        openShop("5", 1);
        LocalDate held = LocalDate.of(2026, 2, 14);
        Drill employees = drill(0, 2, "上半年员工消防演练", held);
        drill(0, 0, "下半年员工消防演练", null);
        Drill managers = drill(1, 2, "厨房灭火演练", held);
        XfylGlyFirstActivity list = start(XfylGlyFirstActivity.class, null);
        assertEquals("重新填报", text(list, R.id.tv_ygxfyl_btn1));

        // the manager's drill: photos again, the rest as shown
        android.widget.ListView drills = list.findViewById(R.id.list_gly_yl);
        // Row 0 of the manager list is the only type-1 drill; its button opens the form filled
        // from that drill.
        click(drills.getAdapter().getView(0, null, drills).findViewById(R.id.tv_btn));
        XfylGlyYlActivity form = start(XfylGlyYlActivity.class, started(list, XfylGlyYlActivity.class));
        // The held date is shown in the form even though no date is picked.
        assertEquals("2026年02月14日", text(form, R.id.et_time));
        addPhotos(form, 3);
        upload(form);
        // The message puts the latest toast in the failure, so a refused upload shows why.
        assertTrue(ShadowToast.getTextOfLatestToast(), form.isFinishing());
        assertEquals(1, managers.status);
        assertEquals("" + seconds(held), managers.yl_time);

        // the employee drill: its stored photos stay
        returnTo(list, form);
        click(list.findViewById(R.id.tv_ygxfyl_btn1));
        XfylYgYlActivity employeeForm = start(XfylYgYlActivity.class, started(list, XfylYgYlActivity.class));
        // A copy is taken before upload, so a change made in place to the drill's list still shows
        // against it.
        List<String> pics = new ArrayList<>(employees.pics);
        // Uploading an untouched form must still pass the photo check with the three stored
        // photos.
        upload(employeeForm);
        assertTrue(ShadowToast.getTextOfLatestToast(), employeeForm.isFinishing());
        assertEquals(1, employees.status);
        assertEquals("" + seconds(held), employees.yl_time);
        assertEquals(pics, employees.pics);
    }

    private static String upload(android.app.Activity form) {
        // Clears earlier toasts so only one raised by this click is returned.
        ShadowToast.reset();
        click(form.findViewById(R.id.tv_gly_upload));
        return ShadowToast.getTextOfLatestToast();
    }

    private List<Drill> shopDrills() {
        List<Drill> list = new ArrayList<>();
        // Locks the state object the helpers lock when they add drills, and copies the matches out
        // so callers read them without the lock.
        synchronized (state()) {
            for (Drill d : state().drills) {
                if (shop.jobId.equals(d.jobId)) {
                    list.add(d);
                }
            }
        }
        return list;
    }
}
