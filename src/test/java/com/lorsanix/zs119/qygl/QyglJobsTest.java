/*
 * Tests the enterprise-management screens end to end. The flows are the hub from the home tile,
 * opening or joining a shop, completing its data, company info, fire-safety points, patrol
 * authorisation and photo choice. Shops, users and items are seeded through QyglBase into the
 * shared server State, which is read under its lock, as the base class does when writing it. Each
 * screen is opened with the intent its predecessor actually started, through follow, started or
 * start. Results travel back with answer or returnTo, and assertions check views, toasts,
 * WghSpUtil preferences and the State records.
 */
package com.lorsanix.zs119.qygl;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsanix.zs119.R;
import com.lorsanix.zs119.moduleQygl.ChoosePhotoActivity;
import com.lorsanix.zs119.moduleQygl.EmployeeMngActivityGlyXgsq;
import com.lorsanix.zs119.moduleQygl.EmployeeMngActivityZrr;
import com.lorsanix.zs119.moduleQygl.GlyCompleteInfoActivity1;
import com.lorsanix.zs119.moduleQygl.GlyCompleteInfoActivity2;
import com.lorsanix.zs119.moduleQygl.GlyCompleteInfoActivity3;
import com.lorsanix.zs119.moduleQygl.GlyXfsjAddActivity;
import com.lorsanix.zs119.moduleQygl.KaidianActivity;
import com.lorsanix.zs119.moduleQygl.QyglMainActivity;
import com.lorsanix.zs119.moduleQygl.QyxxActivity;
import com.lorsanix.zs119.moduleQygl.QyxxShowBigPhotoActivity;
import com.lorsanix.zs119.util.WghSpUtil;
import com.zxing.ErCodeScanActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import server.Shop;
import server.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The enterprise-management jobs, each from the home tile through the backend stand-in. */
public class QyglJobsTest extends QyglBase {

    @Test
    public void hubShowsThePanelOfTheStoredRole() {
        // Each block logs in a new user and opens a new hub, so the panel follows that user's role
        // in the server. No shop shows the first-use panel and owner (4) shows the owner panel.
        // Permission 5 shows the manager panel, while permission 7 finishes the hub and opens
        // company info with isDef set.
        loggedInUser();
        QyglMainActivity none = hub();
        assertTrue(shown(none.findViewById(R.id.rl_first)));
        assertFalse(shown(none.findViewById(R.id.rl_zrr)));

        User owner = loggedInUser();
        shopOf(owner, "111");
        QyglMainActivity zrr = hub();
        assertTrue(shown(zrr.findViewById(R.id.rl_zrr)));
        assertFalse(shown(zrr.findViewById(R.id.rl_first)));

        User manager = loggedInUser();
        shop("111", manager, "5");
        QyglMainActivity gly = hub();
        assertTrue(shown(gly.findViewById(R.id.rl_gly)));
        assertFalse(shown(gly.findViewById(R.id.rl_first)));

        User staff = loggedInUser();
        shop("111", staff, "7");
        QyglMainActivity yg = hub();
        assertTrue(yg.isFinishing());
        assertTrue(started(yg, QyxxActivity.class).getBooleanExtra("isDef", false));
    }

    @Test
    public void openAShop() {
        User owner = loggedInUser();
        QyglMainActivity hub = hub();
        click(hub.findViewById(R.id.tv_kaidian));
        clickInDialog(R.id.tv_yes);
        KaidianActivity kaidian = follow(hub, KaidianActivity.class);

        Button btn = kaidian.findViewById(R.id.btn_kd);
        // The first tap, without the agreement box checked, is refused with a toast. After
        // checking it the shop is created, the button turns to the finish label, and the QR code
        // is shown as a bitmap.
        click(btn);
        assertEquals("请阅读用户使用协议，并同意", ShadowToast.getTextOfLatestToast());
        click(kaidian.findViewById(R.id.check));
        click(btn);
        assertEquals("完成", btn.getText().toString());
        assertTrue(((ImageView) kaidian.findViewById(R.id.iv_erwm)).getDrawable() instanceof BitmapDrawable);
        Shop shop;
        synchronized (state()) {
            // A new shop is appended, so the last entry in the list is the one just opened.
            shop = state().shops.get(state().shops.size() - 1);
        }
        assertEquals(owner.id, shop.ownerUserId);

        // The finish tap closes the screen. Its result, returned to the hub, leaves permission 4
        // stored, the owner panel shown and one shop listed.
        click(btn);
        assertTrue(kaidian.isFinishing());
        returnTo(hub, kaidian);
        assertEquals("4", WghSpUtil.getInstance(RuntimeEnvironment.getApplication()).getUserPermission());
        assertTrue(shown(hub.findViewById(R.id.rl_zrr)));
        assertEquals(1, ((ListView) hub.findViewById(R.id.lv_dianpu)).getAdapter().getCount());
    }

    @Test
    public void joinAsManagerByScan() {
        User manager = loggedInUser();
        Shop shop = shop("111");
        QyglMainActivity hub = hub();
        click(hub.findViewById(R.id.tv_jiaru));
        clickInDialog(R.id.tv_yes);
        // The scan screen is started for a result with a hint to scan the owner's QR code.
        Intent scan = started(hub, ErCodeScanActivity.class);
        assertEquals("请扫描店铺负责人的二维码", scan.getStringExtra("hintText"));
        // receiveResult is given the very intent that was started, and the network is then awaited
        // by hand; answer, by contrast, builds a new intent of the scanner's class.
        shadowOf(hub).receiveResult(scan, android.app.Activity.RESULT_OK, scanned(shop.qrCode));
        awaitNet();

        GlyCompleteInfoActivity1 name = follow(hub, GlyCompleteInfoActivity1.class);
        type(name, R.id.et_name, "李管理");
        type(name, R.id.et_phone, "13912345678");
        click(name.findViewById(R.id.btn_next));
        assertTrue(name.isFinishing());
        // Members[1] is the joined manager, because shopOf puts the owner first. The join stores
        // permission 5 and writes the entered name as the shop's safety-manager field.
        returnTo(hub, name);
        assertTrue(shown(hub.findViewById(R.id.rl_gly)));
        WghSpUtil sp = WghSpUtil.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(shop.jobId, sp.getUserJobId());
        assertEquals("李管理", shop.info.get("xfaqglr"));
        assertEquals("5", shop.members.get(1).permission);
        assertEquals(manager.id, shop.members.get(1).userId);
    }

    @Test
    public void completeTheShopWithNameAndGrid() {
        loggedInUser();
        // Grid id 0 means the shop has no grid yet, so the name screen is started with justName
        // false and goes on to the grid screen.
        Shop shop = shop("0");
        QyglMainActivity hub = hub();
        click(hub.findViewById(R.id.tv_jiaru));
        clickInDialog(R.id.tv_yes);
        answer(hub, ErCodeScanActivity.class, android.app.Activity.RESULT_OK, scanned(shop.qrCode));

        Intent toName = started(hub, GlyCompleteInfoActivity1.class);
        assertFalse(toName.getBooleanExtra("justName", true));
        GlyCompleteInfoActivity1 name = start(GlyCompleteInfoActivity1.class, toName);
        type(name, R.id.et_name, "李管理");
        type(name, R.id.et_phone, "13912345678");
        click(name.findViewById(R.id.btn_next));

        GlyCompleteInfoActivity2 grid = follow(name, GlyCompleteInfoActivity2.class);
        // Picking district, street and community in that order resolves to grid 112. The server
        // stores it on the shop, and the preferences record it along with permission 5.
        pick(grid, R.id.tv_pop_qx, "东城区");
        pick(grid, R.id.tv_pop_jd, "东华门街道");
        pick(grid, R.id.tv_pop_sq, "韶九社区");
        click(grid.findViewById(R.id.btn_next));

        Intent toInfo = started(grid, GlyCompleteInfoActivity3.class);
        assertEquals("112", toInfo.getStringExtra("wgId"));
        assertEquals(shop.jobId, toInfo.getStringExtra("jobId"));
        assertEquals("李管理", toInfo.getStringExtra("name"));
        assertEquals("13912345678", toInfo.getStringExtra("phone"));
        assertEquals("112", shop.wgId);
        WghSpUtil sp = WghSpUtil.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("5", sp.getUserPermission());
        assertEquals("112", sp.getUserWghId());

        // the last screen's answer goes up through both screens to the hub, which reloads
        shadowOf(grid).receiveResult(toInfo, android.app.Activity.RESULT_OK, new Intent().putExtra("refresh", true));
        // The refresh result finishes the grid screen. Returning its result to the name screen
        // finishes that screen too, and the hub then shows the manager panel.
        assertTrue(grid.isFinishing());
        returnTo(name, grid);
        assertTrue(name.isFinishing());
        returnTo(hub, name);
        assertTrue(shown(hub.findViewById(R.id.rl_gly)));

        // the base information was never saved: 企业信息 shows empty fields and saves them
        click(hub.findViewById(R.id.tv_qyxx));
        // The base info was never saved, so the name field comes up empty; the right title button
        // switches the screen into editing.
        QyxxActivity qyxx = follow(hub, QyxxActivity.class);
        frames();
        assertEquals("", ((TextView) qyxx.findViewById(R.id.et_qymc)).getText().toString());
        click(titleRight(qyxx)); // 修改
        type(qyxx, R.id.et_qymc, "平安小吃店");
        type(qyxx, R.id.et_qyjc, "平安小吃");
        type(qyxx, R.id.et_addr, "东华门大街1号");
        type(qyxx, R.id.et_fr, "王老板");
        type(qyxx, R.id.et_phone1, "13800001111");
        type(qyxx, R.id.et_yymj, "60");
        type(qyxx, R.id.et_qyrs, "5");
        click(qyxx.findViewById(R.id.ll_yyzz));
        // The licence comes back as one takePics path under WGH_PIC_TEMP with an empty addedPath
        // list, and the save then stores a licence path on the server.
        answer(qyxx, ChoosePhotoActivity.class, android.app.Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("addedPath", new ArrayList<>())
                .putStringArrayListExtra("takePics", new ArrayList<>(Arrays.asList(photo(com.lorsanix.zs119.util.Constant.WGH_PIC_TEMP)))));
        click(qyxx.findViewById(R.id.next_text));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The stored licence path is kept here so the second save can be shown to leave it
        // unchanged.
        String licence;
        synchronized (state()) {
            assertEquals("平安小吃店", shop.info.get("name"));
            licence = shop.licencePic;
            assertNotNull(licence);
        }

        // a second save in the same visit keeps the licence the first one stored
        frames();
        // The second edit changes only the area from 60 to 80. The licence is not chosen again,
        // the server keeps the first path, and the full-screen view then receives that path as its
        // url.
        click(titleRight(qyxx)); // 修改
        type(qyxx, R.id.et_yymj, "80");
        click(qyxx.findViewById(R.id.next_text));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        synchronized (state()) {
            assertEquals("80", shop.info.get("yymj"));
            assertEquals(licence, shop.licencePic);
        }
        click(qyxx.findViewById(R.id.ll_yyzz));
        assertEquals(licence, started(qyxx, QyxxShowBigPhotoActivity.class).getStringExtra("url"));
    }

    @Test
    public void completeTheShopBaseInfoAndFireData() {
        User manager = loggedInUser();
        Shop shop = shop("112", manager, "5");
        WghSpUtil sp = WghSpUtil.getInstance(RuntimeEnvironment.getApplication());
        // Permission, grid and job id are written to the preferences by hand, and the intent
        // carries the same extras the grid screen passes, so this screen starts as if reached
        // through the join flow.
        sp.setUserPermission("5");
        sp.setUserWghId("112");
        sp.setUserJobId(shop.jobId);
        // as GlyCompleteInfoActivity2 opens it after ChangeWG
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GlyCompleteInfoActivity3.class)
                .putExtra("phone", "13912345678").putExtra("name", "李管理")
                .putExtra("jobId", shop.jobId).putExtra("wgId", "112");
        GlyCompleteInfoActivity3 info = start(GlyCompleteInfoActivity3.class, intent);
        frames();
        // Starting the screen fetches the job and caches its creation time as a string under the
        // job id.
        assertEquals(String.valueOf(shop.createtime), sp.getJobCreateTime(shop.jobId));

        type(info, R.id.et_name, "平安小吃店");
        type(info, R.id.et_jiancheng, "平安小吃");
        type(info, R.id.et_dz, "东华门大街1号");
        type(info, R.id.et_zrr, "王老板");
        type(info, R.id.et_zrrphone, "13800001111");
        type(info, R.id.et_mianji, "60");
        type(info, R.id.et_renshu, "5");
        android.widget.Spinner kind = info.findViewById(R.id.spinner_xz);
        // The kind spinner offers five entries. Selecting position 1 is stored as kind 2, as the
        // check after saving shows.
        assertEquals(5, kind.getCount());
        kind.setSelection(1);
        frames();
        click(info.findViewById(R.id.ll_yyzz));
        // The chooser is started with a temp_dir extra, and the test writes the photo into that
        // directory before handing the result back.
        Intent pick = started(info, ChoosePhotoActivity.class);
        answer(info, ChoosePhotoActivity.class, android.app.Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("addedPath", new ArrayList<>())
                .putStringArrayListExtra("takePics", new ArrayList<>(Arrays.asList(photo(pick.getStringExtra("temp_dir"))))));
        click(info.findViewById(R.id.btn_save));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        synchronized (state()) {
            assertEquals("平安小吃店", shop.info.get("name"));
            assertEquals("2", shop.info.get("qyxz"));
            assertEquals("李管理", shop.info.get("xfaqglr"));
            assertNotNull(shop.licencePic);
        }

        // 请补充消防数据 → the fire-safety tab
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the prompt to add fire data switches the pager to page 1, the fire-safety
        // page.
        frames();
        android.support.v4.view.ViewPager pager = info.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        type(info, R.id.et_week_aqck, "2");
        type(info, R.id.et_week_mhq, "1");
        // The save button is looked up inside the same pager page as the exit field, because each
        // page carries its own btn_save.
        click(onPage(info.findViewById(R.id.et_week_aqck), R.id.btn_save));
        assertEquals("数量 2", ((TextView) info.findViewById(R.id.tv_number1)).getText().toString());
        assertEquals("存放点数量 1", ((TextView) info.findViewById(R.id.tv_positionnum_week)).getText().toString());
        // Two exits plus one extinguisher make four server items (2 + 1 + 1), since the
        // extinguisher is stored a second time for the quarterly check.
        assertEquals(4, itemsOf(shop)); // 2 exits, an extinguisher and its quarterly twin

        click(info.findViewById(R.id.rl_week_aqck));
        // The expanded group lists its rows plus a footer. Subtracting the footer count gives the
        // positions, and the last child is the add-a-position footer.
        ListView rows = expanded(info, R.id.ll_week_aqck);
        assertEquals(2, rows.getAdapter().getCount() - rows.getFooterViewsCount());
        click(rows.getChildAt(rows.getChildCount() - 1)); // 添加新位置
        assertEquals("数量 3", ((TextView) info.findViewById(R.id.tv_number1)).getText().toString());
        rows = expanded(info, R.id.ll_week_aqck);
        assertEquals(3, rows.getAdapter().getCount() - rows.getFooterViewsCount());

        // Deleting the first row takes the visible count from 3 back to 2 and the server total
        // back to 4. This shows the added row had been stored and was removed again.
        click(rows.getChildAt(0).findViewById(R.id.iv_child_del));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        awaitNet();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("数量 2", ((TextView) info.findViewById(R.id.tv_number1)).getText().toString());
        assertEquals(4, itemsOf(shop));
    }

    @Test
    public void completeTheShopOnePoint() {
        User manager = loggedInUser();
        // The shop is complete and already stored as the default, so company info is opened
        // directly with isDef true, without going through the hub.
        Shop shop = completeShop(newUser("123456"), manager, "5");
        defaultShop(shop, "5");
        QyxxActivity qyxx = start(QyxxActivity.class, new Intent().putExtra("isDef", true));
        // Tab 2 holds the fire data. After the layout pass, the extinguisher group's first row is
        // opened for editing.
        click(qyxx.findViewById(R.id.tab_2));
        frames();
        click(qyxx.findViewById(R.id.rl_week_mhq));
        ListView rows = expanded(qyxx, R.id.ll_week_mhq);
        click(rows.getChildAt(0).findViewById(R.id.iv_child_edit));

        GlyXfsjAddActivity point = follow(qyxx, GlyXfsjAddActivity.class);
        assertTrue(shown(point.findViewById(R.id.ll_num)));
        click(point.findViewById(R.id.btn_saomiao));
        Intent scan = started(point, ErCodeScanActivity.class);
        assertEquals("请扫描消防设施上的二维码", scan.getStringExtra("hintText"));
        answer(point, ErCodeScanActivity.class, android.app.Activity.RESULT_OK, scanned("XF-NEW-1"));
        // Scanning a new code for the point relabels the button to the change-code text.
        assertEquals("修改二维码", ((Button) point.findViewById(R.id.btn_saomiao)).getText().toString());
        type(point, R.id.et_location, "后厨门口");
        type(point, R.id.et_num, "3");
        click(point.findViewById(R.id.btn_save));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(point.isFinishing());
        // The result's XGTYPE is 7, the same type as the server item checked next. That item now
        // has the new location, count and code.
        assertEquals("7", shadowOf(point).getResultIntent().getStringExtra("XGTYPE"));
        synchronized (state()) {
            server.Item item = null;
            for (server.Item i : state().items) {
                if (shop.jobId.equals(i.jobId) && i.type == 7) {
                    item = i;
                }
            }
            assertEquals("后厨门口", item.name);
            assertEquals("3", item.num);
            assertEquals("XF-NEW-1", item.QRCode);
        }
        returnTo(qyxx, point);
        // After the result is returned, the total shows the new count of 3 and the first row shows
        // the new location.
        assertEquals("总数量 3", ((TextView) qyxx.findViewById(R.id.tv_tatolnum_week)).getText().toString());
        rows = expanded(qyxx, R.id.ll_week_mhq);
        assertEquals("位置:后厨门口", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_child_position)).getText().toString());
    }

    @Test
    public void theOwnersShops() {
        User owner = loggedInUser();
        User manager = newUser("123456");
        // Three shops: a has a manager and grid 111, b has grid 0, and c has grid 221 but no
        // member besides the owner. The hub makes a, the first, the default job.
        Shop a = shopOf(owner, "111", manager, "5");
        Shop b = shopOf(owner, "0");
        Shop c = shopOf(owner, "221");
        QyglMainActivity hub = hub();
        WghSpUtil sp = WghSpUtil.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(a.jobId, sp.getUserJobId());
        ListView list = hub.findViewById(R.id.lv_dianpu);
        frames();
        // Child counts are read after frames, once all three rows have been laid out.
        assertEquals(3, list.getChildCount());
        assertEquals(a.info.get("qyjc"), ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertTrue(((android.widget.CheckBox) list.getChildAt(0).findViewById(R.id.cb_def)).isChecked());

        // the default: only a shop with a manager (grid) may be it
        click(list.getChildAt(1).findViewById(R.id.cb_def));
        // b, with grid 0, is refused as the default. c is accepted even without a manager, and the
        // default checkbox moves from row 0 to row 2.
        assertEquals("此店铺没有设置管理人，不能设置为默认店铺", ShadowToast.getTextOfLatestToast());
        click(list.getChildAt(2).findViewById(R.id.cb_def));
        frames();
        assertEquals(c.jobId, sp.getUserJobId());
        assertTrue(((android.widget.CheckBox) list.getChildAt(2).findViewById(R.id.cb_def)).isChecked());
        assertFalse(((android.widget.CheckBox) list.getChildAt(0).findViewById(R.id.cb_def)).isChecked());

        // company info and managers
        click(list.getChildAt(1).findViewById(R.id.tv_qyxx));
        assertEquals("请邀请企业消防安全管理人加入店铺", ShadowToast.getTextOfLatestToast());
        // b's company info is refused for lack of a manager. a's is started with isDef false,
        // because c is now the default.
        click(list.getChildAt(0).findViewById(R.id.tv_qyxx));
        Intent qyxx = started(hub, QyxxActivity.class);
        assertFalse(qyxx.getBooleanExtra("isDef", true));
        click(list.getChildAt(0).findViewById(R.id.tv_set));
        EmployeeMngActivityZrr managers = follow(hub, EmployeeMngActivityZrr.class);
        frames();
        ListView people = managers.findViewById(R.id.emp_listview);
        // Only the manager, not the owner, is listed on a's manager screen, and the manager title
        // row is shown.
        assertEquals(1, people.getAdapter().getCount());
        assertEquals(manager.username, ((TextView) people.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertTrue(shown(managers.findViewById(R.id.ll_glr_title)));

        // delete: two warnings with a countdown for a shop that has a manager
        click(list.getChildAt(0).findViewById(R.id.iv_delete));
        // Deleting a shop that has a manager takes two confirmations in the same dialog. The yes
        // button starts disabled each time, and the second step replaces the message text.
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        assertFalse(ask.findViewById(R.id.tv_yes).isEnabled());
        confirmAfterCountdown();
        assertEquals("店铺删除后，店铺内的信息将无法恢复。您确定要删除该店铺吗？",
                ((TextView) ask.findViewById(R.id.tv_msg)).getText().toString());
        assertFalse(ask.findViewById(R.id.tv_yes).isEnabled());
        confirmAfterCountdown();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        frames();
        // Two rows remain, and shop a is gone from the server.
        assertEquals(2, list.getChildCount());
        synchronized (state()) {
            assertFalse(state().shops.contains(a));
        }
    }

    @Test
    public void companyInfo() {
        User manager = loggedInUser();
        // The complete shop loads read-only. Stored kind 2 selects 零售商店, one exit is shown, and
        // the extinguisher group totals 2.
        Shop shop = completeShop(newUser("123456"), manager, "5");
        QyglMainActivity hub = hub();
        click(hub.findViewById(R.id.tv_qyxx));
        QyxxActivity qyxx = follow(hub, QyxxActivity.class);
        frames();
        android.widget.EditText name = qyxx.findViewById(R.id.et_qymc);
        assertEquals("平安小吃店", name.getText().toString());
        assertEquals("零售商店", ((android.widget.Spinner) qyxx.findViewById(R.id.sp_qyxz)).getSelectedItem());
        assertFalse(name.isEnabled());
        assertEquals("数量 1", ((TextView) qyxx.findViewById(R.id.tv_number1)).getText().toString());
        assertEquals("总数量 2", ((TextView) qyxx.findViewById(R.id.tv_tatolnum_week)).getText().toString());
        // The help button of the third group opens a dialog titled with that group's name. It is
        // dismissed so later lookups of the latest dialog find the right one.
        click(qyxx.findViewById(R.id.tv_sm3));
        android.app.Dialog about = ShadowDialog.getLatestDialog();
        assertEquals("疏散标志", ((TextView) about.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) about.findViewById(R.id.tv_content)).getText().toString().startsWith("疏散标志"));
        about.dismiss();

        // Editing enables the fields and saving disables them again. Only the name changes, while
        // kind and manager keep their stored values.
        click(titleRight(qyxx)); // 修改
        assertTrue(name.isEnabled());
        name.setText("平安小吃总店");
        click(qyxx.findViewById(R.id.next_text));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertFalse(name.isEnabled());
        synchronized (state()) {
            assertEquals("平安小吃总店", shop.info.get("name"));
            assertEquals("2", shop.info.get("qyxz"));
            assertEquals("李管理", shop.info.get("xfaqglr"));
        }
        // Leaving with back after a save sets RESULT_OK.
        qyxx.onBackPressed();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(qyxx).getResultCode());
    }

    @Test
    public void licencePhotoFullScreen() {
        User manager = loggedInUser();
        Shop shop = completeShop(newUser("123456"), manager, "5");
        defaultShop(shop, "5");
        QyxxActivity qyxx = start(QyxxActivity.class, new Intent().putExtra("isDef", true));
        frames();
        click(qyxx.findViewById(R.id.ll_yyzz));
        Intent big = started(qyxx, QyxxShowBigPhotoActivity.class);
        assertEquals(shop.licencePic, big.getStringExtra("url"));
        QyxxShowBigPhotoActivity photo = start(QyxxShowBigPhotoActivity.class, big);
        ImageView pic = photo.findViewById(R.id.iv_pic);
        // The photo loads on another thread, so the loop runs until either a drawable or the
        // failure view appears; the test then requires the bitmap.
        waitUntil(() -> pic.getDrawable() != null || shown(photo.findViewById(R.id.ll_load_fail)));
        assertTrue(pic.getDrawable() instanceof BitmapDrawable);
        assertFalse(shown(photo.findViewById(R.id.ll_load_fail)));
    }

    @Test
    public void patrolAuthorisation() {
        User manager = loggedInUser();
        User cook = newUser("123456");
        User waiter = newUser("123456");
        // Besides the owner there are three members. Only the cook, with permission 7, is listed
        // for patrol authorisation; the manager (5) and the waiter (6) are not.
        Shop shop = completeShop(newUser("123456"), manager, "5", cook, "7", waiter, "6");
        QyglMainActivity hub = hub();
        click(hub.findViewById(R.id.tv_xgsq));
        EmployeeMngActivityGlyXgsq xgsq = follow(hub, EmployeeMngActivityGlyXgsq.class);
        frames();
        assertTrue(((ImageView) xgsq.findViewById(R.id.iv_erwm)).getDrawable() instanceof BitmapDrawable);
        ListView people = xgsq.findViewById(R.id.emp_listview);
        assertEquals(1, people.getAdapter().getCount());
        assertEquals(cook.phone, ((TextView) people.getChildAt(0).findViewById(R.id.tv_phone)).getText().toString());

        // This dialog confirms the delete on its negative button. Afterwards the list is empty and
        // the server keeps three members, none of them the cook.
        click(people.getChildAt(0).findViewById(R.id.btn_delete));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        awaitNet();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, people.getAdapter().getCount());
        synchronized (state()) {
            assertEquals(3, shop.members.size());
            for (Shop.Member m : shop.members) {
                assertFalse(cook.id.equals(m.userId));
            }
        }
    }

    @Test
    public void choosePhotoByCameraOrPicker() throws Exception {
        User manager = loggedInUser();
        Shop shop = completeShop(newUser("123456"), manager, "5");
        String oldPic = shop.licencePic;
        defaultShop(shop, "5");
        QyxxActivity qyxx = start(QyxxActivity.class, new Intent().putExtra("isDef", true));
        frames();
        click(titleRight(qyxx)); // 修改
        click(qyxx.findViewById(R.id.ll_yyzz));
        ChoosePhotoActivity chooser = follow(qyxx, ChoosePhotoActivity.class);
        TextView count = chooser.findViewById(R.id.tv_count);
        // The counter starts at 0 of 1, since only one licence photo may be chosen.
        assertEquals("已选择0/1张", count.getText().toString());

        click(chooser.findViewById(R.id.btn_camera));
        Intent camera = shadowOf(chooser).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        android.net.Uri out = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The file named by the camera intent's EXTRA_OUTPUT is filled with a JPEG before the
        // result arrives, because the result intent itself is null and the screen reads that file.
        java.nio.file.Files.copy(new java.io.File(photo(chooser.getCacheDir().getPath())).toPath(),
                new java.io.File(out.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(chooser).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        assertEquals("已选择1/1张", count.getText().toString());
        frames();
        // Deleting the shot from the grid sets the counter back to 0.
        click(((android.widget.GridView) chooser.findViewById(R.id.gv_photos)).getChildAt(0).findViewById(R.id.tv_delete));
        assertEquals("已选择0/1张", count.getText().toString());

        click(chooser.findViewById(R.id.btn_album));
        Intent album = shadowOf(chooser).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        String picked = photo(chooser.getCacheDir().getPath());
        // The album result carries the picked file's Uri as data. On ok the screen returns one
        // path under WGH_PIC_TEMP rather than the picked cache path, and that path becomes the
        // screen's yyzzPic.
        shadowOf(chooser).receiveResult(album, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(new java.io.File(picked))));
        click(chooser.findViewById(R.id.btn_ok));
        ArrayList<String> added = shadowOf(chooser).getResultIntent().getStringArrayListExtra("addedPath");
        assertEquals(1, added.size());
        assertTrue(added.get(0).startsWith(com.lorsanix.zs119.util.Constant.WGH_PIC_TEMP + "/"));
        returnTo(qyxx, chooser);
        assertEquals(added.get(0), qyxx.yyzzPic);

        click(qyxx.findViewById(R.id.next_text));
        // Saving uploads the chosen photo, and the server's licence path changes from the one
        // completeShop stored.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        String newPic;
        synchronized (state()) {
            newPic = shop.licencePic;
            assertFalse(oldPic.equals(newPic));
        }

        // the uploaded photo is gone from the phone: a later save keeps the stored licence
        click(titleRight(qyxx)); // 修改
        // After the upload, reopening the chooser passes no takePics and addedPath is empty, yet
        // saving keeps the stored licence path.
        click(qyxx.findViewById(R.id.ll_yyzz));
        assertTrue(started(qyxx, ChoosePhotoActivity.class).getStringArrayListExtra("takePics").isEmpty());
        assertTrue(qyxx.addedPath.isEmpty());
        click(qyxx.findViewById(R.id.next_text));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        synchronized (state()) {
            assertEquals(newPic, shop.licencePic);
        }
    }

    private static int itemsOf(Shop shop) {
        // Counts the server items whose job id matches the shop, under the same lock the other
        // State reads use.
        synchronized (state()) {
            int n = 0;
            for (server.Item i : state().items) {
                n += shop.jobId.equals(i.jobId) ? 1 : 0;
            }
            return n;
        }
    }

    /** Opens a level's popup and picks the row with that name. */
    private static void pick(android.app.Activity a, int field, String name) {
        click(a.findViewById(field));
        // The popup is the latest PopupWindow the application shadow recorded. Its adapter items
        // are WgInfoBean entries matched by name, and a name that is not found fails the test.
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.lv_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((com.lorsanix.zs119.moduleQygl.bean.WgInfoBean) list.getAdapter().getItem(i)).getName())) {
                // performItemClick with a null view still passes position and id i to the list's
                // listener. The field must then show the picked name.
                list.performItemClick(null, i, i);
                awaitNet();
                assertEquals(name, ((TextView) a.findViewById(field)).getText().toString());
                return;
            }
        }
        throw new AssertionError("no " + name);
    }
}
