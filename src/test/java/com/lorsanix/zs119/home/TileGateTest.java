/*
 * Checks the gates that the home screen's shop, patrol and assessment tiles pass before opening
 * their screens: a login, a stored shop, fire-safety items bound to QR codes, a finished month
 * with patrols, the network, and a pending forced update. Each test sets up server data in the
 * shared state under its lock, or phone data through the app's own DAO. It then taps a tile
 * through click, which waits for network work, and reads the message dialog or toast, or the next
 * app screen started. nextScreen consumes the started intents as it reads them.
 */
package com.lorsanix.zs119.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorsanix.zs119.DateBase.impl.XfsjDaoImpl;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.IndexActivity;
import com.lorsanix.zs119.moduleQygl.QyglMainActivity;
import com.lorsanix.zs119.moduleQygl.bean.XfsjBean;
import com.lorsanix.zs119.moduleXfpg.XgpgActivity;
import com.lorsanix.zs119.moduleXfxg.ActivityXfxgHome;
import com.lorsanix.zs119.util.SharedPreferencesUtil;
import com.lorsanix.zs119.view.VersionUpdateDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import server.Item;
import server.PatrolRecord;
import server.Shop;
import server.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gates of the shop, patrol and assessment tiles (checkInfo). */
public class TileGateTest extends HomeBase {

    @Test
    public void tilesNeedALoginAndTheShopTileOpensTheStoredShop() {
        IndexActivity index = startApp();
        // Every tile is refused before login. The toast is reset before each click, so a toast
        // left by the previous tile cannot pass the check, and no app screen may start.
        for (int tile : new int[]{R.id.rl_qygl, R.id.rl_xfxg, R.id.rl_xfpg}) {
            ShadowToast.reset();
            click(tile);
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
            assertNull(nextScreen(index));
        }

        User user = loggedInUser();
        // With a logged-in user and shop 4, the shop tile opens the shop screen.
        shopOf(user, "4");
        click(R.id.rl_qygl);
        assertEquals(QyglMainActivity.class.getName(), nextScreen(index));
    }

    @Test
    public void patrolTileNeedsAShopWithStoredItemsAllBoundToQrCodes() {
        User user = loggedInUser();
        noticesRead(user);
        IndexActivity index = startApp();
        click(R.id.rl_xfxg);
        // Logged in but without a shop, the patrol tile shows the add_info string in a dialog.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.add_info), lastMessage());

        // the shop has no fire-safety items yet
        Shop shop = shopOf(user, "5");
        click(R.id.rl_xfxg);
        assertEquals("无消防数据,请先进入企业管理填写消防数据。", lastMessage());

        // the app stores the shop's items as the server sends them
        Item exit = serverItem(shop, "");
        click(R.id.rl_xfxg);
        assertEquals("您有消防数据未绑定二维码，请先到企业管理中绑定。", lastMessage());
        // A refused tile starts no app screen.
        assertNull(nextScreen(index));

        synchronized (state()) {
            // Binding the item on the server lets the same tap open the patrol home.
            exit.QRCode = "XF-" + exit.id;
        }
        click(R.id.rl_xfxg);
        assertEquals(ActivityXfxgHome.class.getName(), nextScreen(index));
    }

    @Test
    public void assessmentTileWaitsForAMonthToAssess() {
        User user = loggedInUser();
        noticesRead(user);
        Shop shop = shopOf(user, "4");
        // Passing null gives an item already bound, so only the missing patrol history blocks the
        // assessment tile.
        Item exit = serverItem(shop, null);
        IndexActivity index = startApp();
        click(R.id.rl_xfpg);
        assertEquals("消防评估以月为周期，您的企业消防评估尚未开始。", lastMessage());
        assertNull(nextScreen(index));

        // a patrol of last month: there is a month to assess
        patrolled(shop, exit, LocalDate.now().withDayOfMonth(1).minusDays(1));
        comeBack();
        click(R.id.rl_xfpg);
        assertEquals(XgpgActivity.class.getName(), nextScreen(index));
    }

    @Test
    public void offlineTheTilesDecideFromTheStoredShopAndData() {
        User user = loggedInUser();
        noticesRead(user);
        Shop shop = shopOf(user, "5");
        Item exit = serverItem(shop, null);
        // The same item is also stored on the phone with its code, so the patrol tile has local
        // data when the network is off.
        storedItem(shop, exit, exit.QRCode);
        patrolled(shop, exit, LocalDate.now().withDayOfMonth(1).minusDays(1));
        IndexActivity index = startApp();
        // The network goes off only after start-up. The patrol tile then decides from stored data,
        // while the assessment tile gives the network toast.
        setNetwork(false);

        click(R.id.rl_xfxg);
        assertEquals(ActivityXfxgHome.class.getName(), nextScreen(index));
        click(R.id.rl_xfpg);
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen(index));
    }

    @Test
    public void aForcedUpdateWaitingStopsTheTiles() {
        User user = loggedInUser();
        noticesRead(user);
        shopOf(user, "4");
        IndexActivity index = startApp();
        // Stored update info with isUpdate and forceUpdate set to 1 makes the next tile tap show
        // the update dialog instead of opening a screen.
        SharedPreferencesUtil.getInstance(index).setAppVersionUpdateInfo(
                "{\"result\":\"1\",\"isUpdate\":1,\"forceUpdate\":1,\"url\":\"http://127.0.0.1:1/zs119.apk\"}");
        click(R.id.rl_qygl);
        assertNull(nextScreen(index));
        assertTrue(ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog);
    }

    private void click(int tile) {
        tab("home").findViewById(tile).performClick();
        // Waits for any request the tile starts, so the dialog or the next screen is in place
        // before the assertions.
        awaitNet();
    }

    /** The class of the next screen the app started, skipping the system's permission requests. */
    private static String nextScreen(IndexActivity index) {
        // Pops started intents in order and returns the first whose class is in the app's package,
        // dropping those with no component or another package; returns null once the queue is
        // empty.
        for (Intent next; (next = shadowOf(index).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().startsWith("com.lorsanix")) {
                return next.getComponent().getClassName();
            }
        }
        return null;
    }

    private static String lastMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails unless the latest dialog is a showing AlertDialog; it is dismissed so the next
        // check needs a new one.
        assertTrue(d instanceof AlertDialog && d.isShowing());
        d.dismiss();
        return shadowOf((AlertDialog) d).getMessage().toString();
    }

    /** A weekly item of the shop on the server, bound to the QR code (null: one of its own). */
    private static Item serverItem(Shop shop, String qrCode) {
        synchronized (state()) {
            Item exit = new Item();
            // The id comes from the shared state's nextId counter.
            exit.id = state().nextId();
            exit.jobId = shop.jobId;
            exit.type = 1;
            exit.name = "前门安全出口";
            exit.num = "1";
            // With null, the code becomes XF- followed by the id, the same form used for binding
            // in the patrol test.
            exit.QRCode = qrCode != null ? qrCode : "XF-" + exit.id;
            state().items.add(exit);
            return exit;
        }
    }

    /** The item as the shop screens store it on the phone. */
    private static XfsjBean storedItem(Shop shop, Item item, String qrCode) {
        XfsjBean bean = new XfsjBean();
        bean.setId(item.id);
        bean.setJob_id(shop.jobId);
        bean.setWgh_id(shop.wgId);
        bean.setWgh_area(shop.wgArea);
        bean.setType(String.valueOf(item.type));
        bean.setName(item.name);
        bean.setNum(item.num);
        bean.setQRCode(qrCode);
        XfsjDaoImpl dao = new XfsjDaoImpl();
        dao.insert(bean);
        // Reads the row back by id, so the value returned is what the DAO stored rather than the
        // bean passed in.
        return dao.findByCondition("id = ? ", new String[]{item.id}, null).get(0);
    }

    private static void patrolled(Shop shop, Item item, LocalDate day) {
        synchronized (state()) {
            PatrolRecord p = new PatrolRecord();
            p.id = state().nextId();
            p.jobId = shop.jobId;
            p.itemId = item.id;
            p.QRCode = item.QRCode;
            p.type = item.type;
            p.name = item.name;
            // LocalDate.toString gives the yyyy-MM-dd text stored as the patrol's date.
            p.date = day.toString();
            p.status = "1,1,1";
            state().patrolRecords.add(p);
        }
    }

    private static void setNetwork(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // On, a connected Wi-Fi network is active; off, there is no active network at all.
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }
}
