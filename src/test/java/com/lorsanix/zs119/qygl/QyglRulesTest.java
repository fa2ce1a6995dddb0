/*
 * Robolectric tests drive the enterprise-management screens the way a user would, then check the
 * resulting toasts, view visibility, started intents and results. Each test first logs a user in
 * and seeds shops or items, then starts or follows activities and feeds scanner, camera or album
 * results back in. Outcomes are checked in two places: the WghSpUtil preferences returned by sp(),
 * and the shops and items lists of state(). Every read of state() runs inside
 * synchronized(state()), so it cannot interleave with other code locking the same object. Within a
 * test, the order of the steps matters, because later assertions rely on the toasts and screens
 * left by earlier steps.
 */
package com.lorsanix.zs119.qygl;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsanix.zs119.R;
import com.lorsanix.zs119.moduleQygl.ChoosePhotoActivity;
import com.lorsanix.zs119.moduleQygl.GlyCompleteInfoActivity1;
import com.lorsanix.zs119.moduleQygl.GlyCompleteInfoActivity2;
import com.lorsanix.zs119.moduleQygl.GlyCompleteInfoActivity3;
import com.lorsanix.zs119.moduleQygl.GlyXfsjAddActivity;
import com.lorsanix.zs119.moduleQygl.KaidianActivity;
import com.lorsanix.zs119.moduleQygl.QyglMainActivity;
import com.lorsanix.zs119.moduleQygl.QyxxActivity;
import com.lorsanix.zs119.moduleQygl.QyxxShowBigPhotoActivity;
import com.lorsanix.zs119.moduleQygl.bean.XfsjBean;
import com.lorsanix.zs119.moduleQyxfpx.QyGlyPhotoActivity;
import com.lorsanix.zs119.moduleQyxfpx.QyxfpxPhotoActivity;
import com.lorsanix.zs119.util.Constant;
import com.lorsanix.zs119.util.WghSpUtil;
import com.zxing.ErCodeScanActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import server.Item;
import server.Shop;
import server.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules, branches and error paths the enterprise-management jobs rest on. */
public class QyglRulesTest extends QyglBase {

    /**
     * Preferences bound to the Robolectric application. Tests read the stored permission, default
     * job id and per-job create times through this to see what the screens saved.
     */
    private static WghSpUtil sp() {
        return WghSpUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns the current text of the view with this id as a String. It casts to TextView, so
     * passing an id that belongs to another kind of view throws ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Covers two things in turn: a back press closes the help panel before it closes the hub, and
     * a manager without a grid is sent to finish the company info first.
     */
    @Test
    public void hubHelpPanelAndManagerGates() {
        loggedInUser();
        QyglMainActivity first = hub();
        TextView help = first.findViewById(R.id.struc_text);
        // The first help icon fills the shared struc_text panel with the responsible-person text
        // and makes it visible.
        click(first.findViewById(R.id.iv_help_1));
        assertTrue(shown(help));
        assertTrue(help.getText().toString().startsWith("　　“企业消防安全责任人”"));
        // This first back press only hides the panel. Idling the main looper for a second lets any
        // posted hide run before visibility is checked, and only the second back press finishes
        // the hub.
        first.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(shown(help));
        assertFalse(first.isFinishing());
        first.onBackPressed();
        assertTrue(first.isFinishing());

        // a manager whose shop has no grid yet
        User manager = loggedInUser();
        // With permission "5" and grid "0", the third help icon stays hidden, the change and staff
        // entries answer with toasts only, and company info routes to step 1 of completion.
        Shop shop = shop("0", manager, "5");
        QyglMainActivity hub = hub();
        assertFalse(shown(hub.findViewById(R.id.iv_help_3)));
        click(hub.findViewById(R.id.tv_xgsq));
        assertEquals("请补充企业信息", ShadowToast.getTextOfLatestToast());
        click(hub.findViewById(R.id.tv_yggl));
        assertEquals("稍后开放", ShadowToast.getTextOfLatestToast());
        click(hub.findViewById(R.id.tv_qyxx));
        Intent complete = started(hub, GlyCompleteInfoActivity1.class);
        assertEquals(shop.qrCode, complete.getStringExtra("QRCode"));
        assertEquals(shop.jobId, complete.getStringExtra("jobId"));
        // The default passed is true, so this passes only if the hub puts justName explicitly as
        // false, not if it leaves the extra out.
        assertFalse(complete.getBooleanExtra("justName", true));
    }

    /**
     * Feeds the join scanner three outcomes: cancelled, an empty string, and a code that matches
     * no shop. None of them may attach the user to a shop.
     */
    @Test
    public void joinRejectsEmptyOrUnknownCodes() {
        loggedInUser();
        QyglMainActivity hub = hub();
        click(hub.findViewById(R.id.tv_jiaru));
        clickInDialog(R.id.tv_yes);
        answer(hub, ErCodeScanActivity.class, Activity.RESULT_CANCELED, null); // back from the scanner
        // A cancelled scan must produce no toast at all. This check holds only because nothing
        // earlier in this test raised one.
        assertNull(ShadowToast.getTextOfLatestToast());

        click(hub.findViewById(R.id.tv_jiaru));
        clickInDialog(R.id.tv_yes);
        answer(hub, ErCodeScanActivity.class, Activity.RESULT_OK, scanned(""));
        assertEquals("二维码信息为空", ShadowToast.getTextOfLatestToast());

        click(hub.findViewById(R.id.tv_jiaru));
        clickInDialog(R.id.tv_yes);
        // Clearing the queued intents first means the later assertNull proves the invalid code
        // started nothing, rather than seeing the earlier scanner launches.
        shadowOf(hub).clearNextStartedActivities();
        answer(hub, ErCodeScanActivity.class, Activity.RESULT_OK, scanned("QR-nobody"));
        assertEquals("二维码无效", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(hub).getNextStartedActivity());
        assertTrue(shown(hub.findViewById(R.id.rl_first)));
        // The permission is still the empty string and the first panel is still shown, so the user
        // was not attached to any shop.
        assertEquals("", sp().getUserPermission());
    }

    @Test
    public void leavingTheOpenShopScreenBeforeOpeningChangesNothing() {
        User user = loggedInUser();
        QyglMainActivity hub = hub();
        click(hub.findViewById(R.id.tv_kaidian_again));
        KaidianActivity kaidian = follow(hub, KaidianActivity.class);
        kaidian.onBackPressed();
        // Backing out before opening returns success explicitly false. The default of true makes
        // an absent extra fail this check.
        assertFalse(shadowOf(kaidian).getResultIntent().getBooleanExtra("success", true));
        returnTo(hub, kaidian);
        assertTrue(shown(hub.findViewById(R.id.rl_first)));
        assertEquals("", sp().getUserPermission());
        // Scans every shop under the lock to prove that none was created with this user as owner.
        synchronized (state()) {
            for (Shop s : state().shops) {
                assertFalse(user.id.equals(s.ownerUserId));
            }
        }
    }

    @Test
    public void nameAndGridChecks() {
        User manager = loggedInUser();
        Shop shop = shop("0", manager, "5");
        // Starts step 1 directly, with the same three extras the hub puts in its intent.
        Intent toName = new Intent(RuntimeEnvironment.getApplication(), GlyCompleteInfoActivity1.class)
                .putExtra("QRCode", shop.qrCode).putExtra("jobId", shop.jobId).putExtra("justName", false);
        GlyCompleteInfoActivity1 name = start(GlyCompleteInfoActivity1.class, toName);
        click(name.findViewById(R.id.btn_next));
        // The empty-fields check comes first. Once both fields are filled, a ten-digit phone is
        // refused and the eleven-digit one below passes to the grid step.
        assertEquals("请填写姓名和手机号", ShadowToast.getTextOfLatestToast());
        type(name, R.id.et_name, "李管理");
        type(name, R.id.et_phone, "1391234567");
        click(name.findViewById(R.id.btn_next));
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        type(name, R.id.et_phone, "13912345678");
        click(name.findViewById(R.id.btn_next));
        GlyCompleteInfoActivity2 grid = follow(name, GlyCompleteInfoActivity2.class);

        // Back on the grid step does not leave the screen: the user has to pick a grid and submit.
        grid.onBackPressed();
        assertEquals("请选择网格并提交", ShadowToast.getTextOfLatestToast());
        assertFalse(grid.isFinishing());
        click(grid.findViewById(R.id.btn_next));
        assertEquals("请选择所在社区", ShadowToast.getTextOfLatestToast());

        click(grid.findViewById(R.id.btn_saomiao));
        // A scanned grid payload has five comma-separated fields: district, street, community,
        // grid id and a marker. Any last field other than the marker is refused.
        answer(grid, ErCodeScanActivity.class, Activity.RESULT_OK, scanned("东城区,东华门街道,南池子社区,111,别的二维码"));
        assertEquals("二维码信息不正确", ShadowToast.getTextOfLatestToast());
        String marker = "掌上119网格化中小企业板网格信息";
        click(grid.findViewById(R.id.btn_saomiao));
        // The marker is right, but the third field repeats the street. The scan is accepted, yet
        // next still refuses, and the shop's wgId stays "0".
        answer(grid, ErCodeScanActivity.class, Activity.RESULT_OK, scanned("东城区,东华门街道,东华门街道,11," + marker));
        click(grid.findViewById(R.id.btn_nextshow));
        assertEquals("请选择所在社区", ShadowToast.getTextOfLatestToast()); // a street is no community
        assertEquals("0", shop.wgId);

        click(grid.findViewById(R.id.btn_saomiao));
        // With a real community, the show panel replaces manual entry and next passes grid id
        // "111". The same id is also written to the shop.
        answer(grid, ErCodeScanActivity.class, Activity.RESULT_OK, scanned("东城区,东华门街道,南池子社区,111," + marker));
        assertTrue(shown(grid.findViewById(R.id.rl_show)));
        assertFalse(shown(grid.findViewById(R.id.rl_shoudong)));
        assertEquals("南池子社区", text(grid, R.id.tv_sq));
        click(grid.findViewById(R.id.btn_nextshow));
        assertEquals("111", started(grid, GlyCompleteInfoActivity3.class).getStringExtra("wgId"));
        assertEquals("111", shop.wgId);
    }

    @Test
    public void baseInfoChecksBeforeFireData() {
        User manager = loggedInUser();
        Shop shop = shop("112", manager, "5");
        defaultShop(shop, "5");
        GlyCompleteInfoActivity3 info = start(GlyCompleteInfoActivity3.class,
                new Intent(RuntimeEnvironment.getApplication(), GlyCompleteInfoActivity3.class)
                        .putExtra("phone", "13912345678").putExtra("name", "李管理")
                        .putExtra("jobId", shop.jobId).putExtra("wgId", "112"));
        frames();
        // The checks run in order: all blank gives the generic message, a ten-digit responsible
        // phone gives the phone message, and with valid fields the missing licence photo is
        // reported.
        click(info.findViewById(R.id.btn_save));
        assertEquals("请补充信息后提交", ShadowToast.getTextOfLatestToast());
        type(info, R.id.et_name, "平安小吃店");
        type(info, R.id.et_jiancheng, "平安小吃");
        type(info, R.id.et_dz, "东华门大街1号");
        type(info, R.id.et_zrr, "王老板");
        type(info, R.id.et_zrrphone, "1380000111");
        type(info, R.id.et_mianji, "60");
        type(info, R.id.et_renshu, "5");
        click(info.findViewById(R.id.btn_save));
        assertEquals("请填写正确的责任人手机号", ShadowToast.getTextOfLatestToast());
        type(info, R.id.et_zrrphone, "13800001111");
        click(info.findViewById(R.id.btn_save));
        assertEquals("请上传营业执照照片", ShadowToast.getTextOfLatestToast());

        click(info.findViewById(R.id.tab_2));
        frames();
        type(info, R.id.et_week_aqck, "2");
        // The fire-data tab has its own save button, reached through the page that holds
        // et_week_aqck.
        click(onPage(info.findViewById(R.id.et_week_aqck), R.id.btn_save));
        assertEquals("请先完善企业基本信息", ShadowToast.getTextOfLatestToast());
        // Fire data is refused until the base info is saved. Under the lock, no item exists for
        // this job and the shop info has no name.
        synchronized (state()) {
            for (Item i : state().items) {
                assertFalse(shop.jobId.equals(i.jobId));
            }
            assertNull(shop.info.get("name"));
        }
    }

    @Test
    public void companyInfoIsReadOnlyForStaffAndFromTheAssessment() {
        User staff = loggedInUser();
        // A staff user, with permission "7", is taken from the hub straight to the company-info
        // screen, which must be read-only.
        completeShop(newUser("123456"), staff, "7");
        QyxxActivity forStaff = follow(hub(), QyxxActivity.class);
        assertReadOnly(forStaff);

        // A manager with permission "5" still gets a read-only view when the screen is opened with
        // isDef and FROM_XFPG.
        User manager = loggedInUser();
        Shop other = completeShop(newUser("123456"), manager, "5");
        defaultShop(other, "5");
        // as ActivityXfpgXfxq opens it
        assertReadOnly(start(QyxxActivity.class, new Intent().putExtra("isDef", true).putExtra("FROM_XFPG", true)));
    }

    @Test
    public void anotherShopsInfoKeepsTheDefaultShopsCreateTime() {
        User owner = loggedInUser();
        Shop a = shopOf(owner, "111");
        Shop c = completeShop(owner);
        synchronized (state()) {
            // Puts c's createtime 86400 * 40 = 3,456,000 below a's, so a mix-up between the two
            // shops' stored values would show.
            c.createtime = a.createtime - 86400 * 40;
        }
        defaultShop(a, "4");
        // Seeds a's stored create time. After c's info opens, each job id must still map to its
        // own shop's createtime.
        sp().setJobCreateTime(a.jobId, String.valueOf(a.createtime));
        // Built by hand, with c's job, grid, area and permission "4", as the owner's shop list
        // passes it.
        com.lorsanix.zs119.moduleQygl.bean.DianpuBsInfoBean dianpu = new com.lorsanix.zs119.moduleQygl.bean.DianpuBsInfoBean();
        dianpu.setJob_id(c.jobId);
        dianpu.setWgh_id(c.wgId);
        dianpu.setWgh_area(c.wgArea);
        dianpu.setPermission_id("4");
        // as the owner's shop list opens it
        QyxxActivity qyxx = start(QyxxActivity.class, new Intent().putExtra("isDef", false).putExtra("dianpu", dianpu));
        frames();
        assertEquals("平安小吃店", text(qyxx, R.id.et_qymc));
        // The name loads from shop c, and with permission "4" the title-right action is shown.
        assertTrue(shown(titleRight(qyxx)));
        assertEquals(String.valueOf(a.createtime), sp().getJobCreateTime(a.jobId));
        assertEquals(String.valueOf(c.createtime), sp().getJobCreateTime(c.jobId));
    }

    /**
     * Checks that no edit path appears on either tab. It expects no title action, a disabled name
     * field, and a weekly-check list with exactly one row, no footer, and no edit or delete icon
     * on that row.
     */
    private static void assertReadOnly(QyxxActivity qyxx) {
        frames();
        assertFalse(shown(titleRight(qyxx)));
        assertFalse(qyxx.findViewById(R.id.et_qymc).isEnabled());
        // Switching to tab 2 and back to tab 1 checks that a tab change does not turn the title
        // action back on.
        click(qyxx.findViewById(R.id.tab_2));
        click(qyxx.findViewById(R.id.tab_1));
        assertFalse(shown(titleRight(qyxx)));
        click(qyxx.findViewById(R.id.tab_2));
        frames();
        click(qyxx.findViewById(R.id.rl_week_aqck));
        ListView rows = expanded(qyxx, R.id.ll_week_aqck);
        assertEquals(0, rows.getFooterViewsCount());
        assertEquals(1, rows.getChildCount());
        assertFalse(shown(rows.getChildAt(0).findViewById(R.id.iv_child_edit)));
        assertFalse(shown(rows.getChildAt(0).findViewById(R.id.iv_child_del)));
    }

    @Test
    public void onePointChecks() {
        User manager = loggedInUser();
        Shop shop = completeShop(newUser("123456"), manager, "5");
        defaultShop(shop, "5");
        Item exit;
        Item sign;
        // Under the lock, picks the exit item (type 1) and the sign item (type 4). It blanks the
        // sign's QR code so the edit screen opens with no code bound.
        synchronized (state()) {
            exit = itemOf(shop, 1);
            sign = itemOf(shop, 4);
            sign.QRCode = "";
        }
        XfsjBean old = new XfsjBean();
        old.setId(sign.id);
        old.setType("4");
        old.setName(sign.name);
        old.setNum(sign.num);
        old.setQRCode("");
        // as updateXfsj of GlyCompleteInfoActivity3 / QyxxActivity opens it
        GlyXfsjAddActivity point = start(GlyXfsjAddActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GlyXfsjAddActivity.class).putExtra("oldInfo", old)
                        .putExtra("wgId", shop.wgId).putExtra("jobId", shop.jobId).putExtra("XGTYPE", "4"));
        // For type 4 the count row is hidden and the hint is shown.
        assertFalse(shown(point.findViewById(R.id.ll_num)));
        assertTrue(shown(point.findViewById(R.id.tv_hint)));
        click(point.findViewById(R.id.btn_save));
        assertEquals("请先绑定二维码", ShadowToast.getTextOfLatestToast());

        click(point.findViewById(R.id.btn_saomiao));
        // Binds the exit item's code to the sign. A location of only a space is refused as empty,
        // so the location is checked before the duplicate code.
        answer(point, ErCodeScanActivity.class, Activity.RESULT_OK, scanned(exit.QRCode));
        type(point, R.id.et_location, " ");
        click(point.findViewById(R.id.btn_save));
        assertEquals("请填写位置", ShadowToast.getTextOfLatestToast());
        type(point, R.id.et_location, "走廊");
        click(point.findViewById(R.id.btn_save));
        // The duplicate code is refused: the screen stays open and the sign's stored code is still
        // empty.
        assertEquals("此二维码已绑定其他位置", ShadowToast.getTextOfLatestToast());
        assertFalse(point.isFinishing());
        assertEquals("", sign.QRCode);

        click(point.findViewById(R.id.btn_saomiao));
        // A fresh code saves and closes the screen. The code is stored and the count stays "1".
        answer(point, ErCodeScanActivity.class, Activity.RESULT_OK, scanned("XF-SIGN"));
        click(point.findViewById(R.id.btn_save));
        assertTrue(point.isFinishing());
        assertEquals("XF-SIGN", sign.QRCode);
        assertEquals("1", sign.num); // only extinguishers carry a count
    }

    @Test
    public void extinguisherCountMustBePositive() {
        User manager = loggedInUser();
        Shop shop = completeShop(newUser("123456"), manager, "5");
        Item mhq;
        synchronized (state()) {
            mhq = itemOf(shop, 7);
        }
        XfsjBean old = new XfsjBean();
        old.setId(mhq.id);
        old.setType("7");
        old.setName(mhq.name);
        old.setNum(mhq.num);
        old.setQRCode(mhq.QRCode);
        GlyXfsjAddActivity point = start(GlyXfsjAddActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GlyXfsjAddActivity.class).putExtra("oldInfo", old)
                        .putExtra("wgId", shop.wgId).putExtra("jobId", shop.jobId).putExtra("XGTYPE", "7"));
        // "0" fails the positive check. "1.5" is positive, so it reaches the integer check and
        // fails there. The stored count stays "2" after both.
        type(point, R.id.et_num, "0");
        click(point.findViewById(R.id.btn_save));
        assertEquals("数量必须大于0", ShadowToast.getTextOfLatestToast());
        type(point, R.id.et_num, "1.5");
        click(point.findViewById(R.id.btn_save));
        assertEquals("数量必须为整数", ShadowToast.getTextOfLatestToast());
        assertEquals("2", mhq.num);
    }

    /**
     * Returns the first item whose job id and numeric type both match, by a linear scan of
     * state().items. Callers hold the state() lock. If nothing matches it throws AssertionError,
     * so the test fails naming the missing type.
     */
    private static Item itemOf(Shop shop, int type) {
        for (Item i : state().items) {
            if (shop.jobId.equals(i.jobId) && i.type == type) {
                return i;
            }
        }
        throw new AssertionError("no item " + type);
    }

    @Test
    public void licencePhotoThatFailsToLoad() {
        loggedInUser();
        // Builds a URL under the backend's files path for a name that does not exist. If the root
        // URL has no "index.php/", replace changes nothing and the root URL itself is used.
        String missing = server.BackendServer.current().rootUrl().replace("index.php/", "files/none.png");
        QyxxShowBigPhotoActivity photo = start(QyxxShowBigPhotoActivity.class, new Intent().putExtra("url", missing));
        // The image loads off the main thread, so the test polls until the failure panel shows.
        // The picture view must then stay hidden.
        waitUntil(() -> shown(photo.findViewById(R.id.ll_load_fail)));
        assertFalse(shown(photo.findViewById(R.id.iv_pic)));
    }

    @Test
    public void deletingTheDefaultShopMovesTheDefaultMark() {
        User owner = loggedInUser();
        Shop a = shopOf(owner, "111");
        Shop b = shopOf(owner, "0");
        Shop c = shopOf(owner, "221");
        QyglMainActivity hub = hub();
        ListView list = hub.findViewById(R.id.lv_dianpu);
        frames();
        // Child indexes follow list order a, b, c, and a is the default from the start.
        assertEquals(a.jobId, sp().getUserJobId());
        // a shop without a manager goes after one warning, and the default stays
        click(list.getChildAt(1).findViewById(R.id.iv_delete));
        confirmAfterCountdown();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        frames();
        assertEquals(a.jobId, sp().getUserJobId());
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.cb_def)).isChecked());

        // Deleting the default shop needs two confirmations. The default mark then moves to c, and
        // c is the only row left.
        click(list.getChildAt(0).findViewById(R.id.iv_delete));
        confirmAfterCountdown();
        confirmAfterCountdown();
        frames();
        assertEquals(c.jobId, sp().getUserJobId());
        assertEquals(1, list.getChildCount());
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.cb_def)).isChecked());

        // with none left the first panel shows
        click(list.getChildAt(0).findViewById(R.id.iv_delete));
        confirmAfterCountdown();
        confirmAfterCountdown();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(hub.findViewById(R.id.rl_first)));
        // Shop b is gone from the server state too, not just from the list.
        synchronized (state()) {
            assertFalse(state().shops.contains(b));
        }
    }

    @Test
    public void photoPickerLimitsAndCancel() {
        loggedInUser();
        String dir = Constant.WGH_PIC_TEMP;
        ArrayList<String> had = new ArrayList<>();
        // One photo is already added and the maximum is 1, so the camera is refused and nothing is
        // started.
        had.add(photo(dir));
        ChoosePhotoActivity chooser = start(ChoosePhotoActivity.class, new Intent()
                .putExtra("max_number", 1).putExtra("temp_dir", dir)
                .putStringArrayListExtra("addedPath", had).putStringArrayListExtra("takePics", new ArrayList<>()));
        shadowOf(chooser).clearNextStartedActivities();
        click(chooser.findViewById(R.id.btn_camera));
        assertEquals("最多选择1张照片", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(chooser).getNextStartedActivity());

        frames();
        // Once that photo is deleted, the camera starts with an EXTRA_OUTPUT file inside the temp
        // directory. Cancelling the capture must delete that file.
        click(((android.widget.GridView) chooser.findViewById(R.id.gv_photos)).getChildAt(0).findViewById(R.id.tv_delete));
        click(chooser.findViewById(R.id.btn_camera));
        Intent camera = shadowOf(chooser).getNextStartedActivity();
        File out = new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertTrue(out.getPath().startsWith(dir + "/"));
        shadowOf(chooser).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertFalse(out.exists());
        // OK returns both lists empty: the deleted photo is not sent back, and the cancelled
        // capture was never added.
        click(chooser.findViewById(R.id.btn_ok));
        assertTrue(shadowOf(chooser).getResultIntent().getStringArrayListExtra("addedPath").isEmpty());
        assertTrue(shadowOf(chooser).getResultIntent().getStringArrayListExtra("takePics").isEmpty());
    }

    @Test
    public void drillPhotoScreensReturnPicPaths() throws Exception {
        loggedInUser();
        QyxfpxPhotoActivity drill = start(QyxfpxPhotoActivity.class, new Intent());
        assertEquals("已选择0/9张", text(drill, R.id.tv_count));
        click(drill.findViewById(R.id.btn_album));
        // Answers the album request with a file URI from the cache. The returned path lies under
        // WGH_QYXFPX_PIC_TEMPDIR and is non-empty, so the pick was written there.
        shadowOf(drill).receiveResult(shadowOf(drill).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(new File(photo(drill.getCacheDir().getPath())))));
        click(drill.findViewById(R.id.btn_ok));
        ArrayList<String> paths = shadowOf(drill).getResultIntent().getStringArrayListExtra("pic_paths");
        assertEquals(1, paths.size());
        assertTrue(paths.get(0).startsWith(Constant.WGH_QYXFPX_PIC_TEMPDIR + "/"));
        assertTrue(new File(paths.get(0)).length() > 0);

        // The certificate screen allows one photo. Pressing OK with nothing chosen finishes the
        // screen with RESULT_CANCELED.
        QyGlyPhotoActivity certificate = start(QyGlyPhotoActivity.class, new Intent());
        assertEquals("已选择0/1张", text(certificate, R.id.tv_count));
        click(certificate.findViewById(R.id.btn_ok)); // nothing chosen: as back
        assertTrue(certificate.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(certificate).getResultCode());
    }
}
