package com.lorsanix.zs119.qygl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.lorsanix.zs119.AppTest;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.IndexActivity;
import com.lorsanix.zs119.moduleQygl.QyglMainActivity;
import com.lorsanix.zs119.util.WghSpUtil;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import server.Shop;
import server.State;
import server.User;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the enterprise-management tests: shops in the backend, the hub from the home tile. */
public abstract class QyglBase extends AppTest {

    /** A device with its SD card in; the screens' AsyncTasks (photo compression) run in turn on the main looper. */
    @Before
    public void device() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** A shop in the backend owned by a new user; the given users join with the given permission. */
    protected static Shop shop(String wgId, Object... usersAndPermissions) {
        return shopOf(newUser("123456"), wgId, usersAndPermissions);
    }

    protected static Shop shopOf(User owner, String wgId, Object... usersAndPermissions) {
        State s = state();
        synchronized (s) {
            Shop shop = new Shop();
            shop.jobId = s.nextId();
            shop.qrCode = "QR-" + shop.jobId;
            shop.ownerUserId = owner.id;
            shop.wgId = wgId;
            shop.createtime = State.now();
            shop.info.put("qyjc", "小店" + shop.jobId);
            shop.members.add(Shop.Member.of(owner, "4"));
            for (int i = 0; i < usersAndPermissions.length; i += 2) {
                shop.members.add(Shop.Member.of((User) usersAndPermissions[i], (String) usersAndPermissions[i + 1]));
            }
            s.shops.add(shop);
            return shop;
        }
    }

    /** Home → the 我的店铺 tile → the hub (after the shop list is fetched). */
    protected static QyglMainActivity hub() {
        IndexActivity index = start(IndexActivity.class, null);
        click(index.findViewById(R.id.rl_qygl));
        return follow(index, QyglMainActivity.class);
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        awaitNet();
        return a;
    }

    /** Opens the screen the given one started last, with the intent it used. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        return start(expected, started(from, expected));
    }

    protected static Intent started(Activity from, Class<? extends Activity> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + next);
        }
        return next;
    }

    /** Hands the screen the result of the screen (of that class) it started for a result. */
    protected static void answer(Activity waiting, Class<? extends Activity> screen, int resultCode, Intent data) {
        shadowOf(waiting).receiveResult(new Intent(waiting, screen), resultCode, data);
        awaitNet();
    }

    /** Hands the screen the result the finished screen set. */
    protected static void returnTo(Activity waiting, Activity finished) {
        answer(waiting, finished.getClass(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    protected static Intent scanned(String code) {
        return new Intent().putExtra("result", code);
    }

    protected static void click(View v) {
        v.performClick();
        awaitNet();
    }

    /** Lets the frames due run, so views added or filled after the start get laid out. */
    protected static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        awaitNet();
    }

    /** Clicks a view of the dialog shown last. */
    protected static void clickInDialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        click(d.findViewById(id));
    }

    /** Taps 确定 of the dialog shown last once its countdown has enabled it, as a user waits it out. */
    protected static void confirmAfterCountdown() {
        View yes = ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes);
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return yes.isEnabled();
        });
        click(yes);
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** A small JPEG in the given directory, as the camera app would leave it; its path. */
    protected static String photo(String dir) {
        try {
            java.io.File f = java.io.File.createTempFile("cam", ".jpg", mkdirs(dir));
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
            img.setRGB(5, 5, 0xFF0000);
            javax.imageio.ImageIO.write(img, "jpg", f);
            return f.getAbsolutePath();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static java.io.File mkdirs(String dir) {
        java.io.File d = new java.io.File(dir);
        d.mkdirs();
        return d;
    }

    /** The view with that id inside the same ViewPager page (fragment) as the given view. */
    protected static <T extends View> T onPage(View inPage, int id) {
        View v = inPage;
        while (!(v.getParent() instanceof android.support.v4.view.ViewPager)) {
            v = (View) v.getParent();
        }
        return v.findViewById(id);
    }

    /** The rows (not the footer) of the list a fire-safety group shows when expanded. */
    protected static android.widget.ListView expanded(Activity a, int container) {
        frames();
        return (android.widget.ListView) ((android.view.ViewGroup) a.findViewById(container)).getChildAt(0);
    }

    /** The text button at the right of a screen's title bar. */
    protected static android.widget.TextView titleRight(Activity a) {
        return (android.widget.TextView) ((android.view.ViewGroup) a.findViewById(R.id.titleLayout)).getChildAt(3);
    }

    /** A shop whose manager completed it: base info, licence photo, one item of each kind the app adds. */
    protected static Shop completeShop(User owner, Object... usersAndPermissions) {
        Shop shop = shopOf(owner, "112", usersAndPermissions);
        State s = state();
        synchronized (s) {
            shop.info.put("name", "平安小吃店");
            shop.info.put("qyjc", "平安小吃");
            shop.info.put("qyxz", "2");
            shop.info.put("dz", "东华门大街1号");
            shop.info.put("fddbr", "王老板");
            shop.info.put("fddbr_sjh", "13800001111");
            shop.info.put("xfaqglr", "李管理");
            shop.info.put("xfaqglr_sjh", "13912345678");
            shop.info.put("yymj", "60");
            shop.info.put("qyrs", "5");
            shop.licencePic = server.Files.save(s, png(), "licence.png");
            for (int type : new int[]{1, 3, 4, 7}) {
                server.Item item = new server.Item();
                item.id = s.nextId();
                item.jobId = shop.jobId;
                item.type = type;
                item.name = "位置" + item.id;
                item.num = "2";
                item.QRCode = "XF-" + item.id;
                s.items.add(item);
            }
        }
        return shop;
    }

    protected static byte[] png() {
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Stores the manager's default shop as CompanyUtil does after GetMyInfo. */
    protected static void defaultShop(Shop shop, String permission) {
        chooseShop(shop, permission);
        WghSpUtil.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setWghQrCode(shop.qrCode);
    }

    /** Runs the main looper until the condition holds (work of other threads, e.g. image loading). */
    protected static void waitUntil(java.util.function.BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }
}
