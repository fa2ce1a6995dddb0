/*
 * Runs the drill forms end to end through DrillBase. A role-5 user files a new manager drill with
 * a date and photos. A role-4 user then reviews an employee drill and a manager drill, and a
 * role-6 user opens one read-only. Each test checks both the screens and the Drill records held in
 * state(), which the screens' actions change in place.
 */
package com.lorsanix.zs119.xfpg;

import android.view.View;
import android.widget.ListView;

import com.lorsanix.zs119.R;
import com.lorsanix.zs119.moduleQyxfpx.XfylGlyFirstActivity;
import com.lorsanix.zs119.moduleQyxfpx.XfylGlyYlActivity;
import com.lorsanix.zs119.moduleQyxfpx.XfylYgFirstActivity;
import com.lorsanix.zs119.moduleQyxfpx.XfylYgYlActivity;
import com.lorsanix.zs119.moduleQyxfpx.XfylZrrFirstActivity;
import com.lorsanix.zs119.util.WghSpUtil;

import org.junit.Test;

import java.time.LocalDate;

import server.Drill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Filling in, reviewing and viewing drills. */
public class DrillJobsTest extends DrillBase {

    @Test
    public void job9_managerFillsInANewDrillWithPhotosAndTheListShowsItUnderReview() throws Exception {
        openShop("5", 1);
        XfylGlyFirstActivity list = start(XfylGlyFirstActivity.class, null);
        click(list.findViewById(R.id.ll_add_item));
        XfylGlyYlActivity form = start(XfylGlyYlActivity.class, started(list, XfylGlyYlActivity.class));

        type(form, R.id.et_name, "厨房灭火演练");
        type(form, R.id.et_person, "张三、李四");
        type(form, R.id.et_jigou, "东城区消防培训中心");
        // pickDate takes a 1-based month and subtracts one for the dialog.
        pickDate(form, 2026, 3, 5);
        type(form, R.id.et_jianshu, "油锅起火的处置和灭火器使用");
        // The photos go through the photo screen's result, and DrillBase runs the compressing task
        // inline, so they are ready before upload.
        addPhotos(form, 3);
        click(form.findViewById(R.id.tv_gly_upload));

        assertTrue(form.isFinishing());
        // The form finishes with result code 2. The saved drill has status 1, which the list then
        // shows as 审核中.
        assertEquals(2, shadowOf(form).getResultCode());
        Drill d = managersDrill();
        assertEquals(1, d.status);
        assertEquals("厨房灭火演练", d.yl_name);
        assertEquals("张三、李四", d.yl_username);
        assertEquals("东城区消防培训中心", d.yl_pxjg);
        assertEquals("油锅起火的处置和灭火器使用", d.yl_content);
        // yl_time holds the picked day as a seconds count, stored as a string.
        assertEquals("" + seconds(LocalDate.of(2026, 3, 5)), d.yl_time);
        // the three photos went up compressed (saved anew as .png), not as the picked files
        assertEquals(3, d.pics.size());
        for (String pic : d.pics) {
            assertTrue(pic, pic.endsWith(".png"));
        }

        // returnTo hands the form's result back so the list reloads; row 0 is then the new drill.
        returnTo(list, form);
        ListView drills = list.findViewById(R.id.list_gly_yl);
        View row = drills.getAdapter().getView(0, null, drills);
        assertEquals("厨房灭火演练", text(row, R.id.tv_name));
        assertEquals("审核中", text(row, R.id.tv_status));
    }

    @Test
    public void job10_ownerReviewsDrillsAndStaffViewThemReadOnly() {
        openShop("4", 1);
        LocalDate today = LocalDate.now();
        Drill employees = drill(0, 1, "上半年员工消防演练", today);
        drill(0, 0, "下半年员工消防演练", null);
        Drill managers = drill(1, 1, "厨房灭火演练", today);
        XfylZrrFirstActivity list = start(XfylZrrFirstActivity.class, null);
        // For this role, status 1 reads 待审核 and comes with a review button.
        assertEquals("待审核", text(list, R.id.tv_ygxfyl_status1));
        assertEquals("前去审核", text(list, R.id.tv_ygxfyl_btn1));

        click(list.findViewById(R.id.tv_ygxfyl_btn1));
        XfylYgYlActivity review = start(XfylYgYlActivity.class, started(list, XfylYgYlActivity.class));
        assertTrue(shown(review.findViewById(R.id.ll_btn_zrr)));
        assertFalse(shown(review.findViewById(R.id.tv_gly_upload)));
        click(review.findViewById(R.id.tv_hege));
        assertTrue(review.isFinishing());
        returnTo(list, review);
        // Passing sets status 3 on the very Drill object seeded above; failing the manager drill
        // below sets 2.
        assertEquals(3, employees.status);
        assertEquals("审核通过", text(list, R.id.tv_ygxfyl_status1));

        ListView drills = list.findViewById(R.id.list_gly_yl);
        click(drills.getAdapter().getView(0, null, drills).findViewById(R.id.tv_btn));
        XfylGlyYlActivity managerReview = start(XfylGlyYlActivity.class, started(list, XfylGlyYlActivity.class));
        assertTrue(shown(managerReview.findViewById(R.id.ll_btn_zrr)));
        click(managerReview.findViewById(R.id.tv_buhege));
        returnTo(list, managerReview);
        assertEquals(2, managers.status);
        // A fresh getView after returnTo reflects the reloaded list rather than the row fetched
        // before.
        assertEquals("审核未通过", text(drills.getAdapter().getView(0, null, drills), R.id.tv_status));

        // an employee sees the passed drill, read-only
        WghSpUtil.getInstance(list).setUserPermission("6");
        XfylYgFirstActivity staff = start(XfylYgFirstActivity.class, null);
        click(staff.findViewById(R.id.tv_ygxfyl_btn1));
        XfylYgYlActivity view = start(XfylYgYlActivity.class, started(staff, XfylYgYlActivity.class));
        // The view is read-only: the fields are disabled and the button row is hidden.
        assertEquals("上半年员工消防演练：疏散和灭火器使用", text(view, R.id.et_jianshu));
        assertFalse(view.findViewById(R.id.et_jianshu).isEnabled());
        assertFalse(view.findViewById(R.id.et_time).isEnabled());
        assertFalse(shown(view.findViewById(R.id.rl_btn)));
    }

    /**
     * Returns the first type-1 drill of this shop, scanning under state()'s lock, and fails the
     * test if none was saved.
     */
    private Drill managersDrill() {
        synchronized (state()) {
            for (Drill d : state().drills) {
                if (shop.jobId.equals(d.jobId) && d.type == 1) {
                    return d;
                }
            }
        }
        throw new AssertionError("no manager's drill saved");
    }
}
