package com.lorsanix.zs119.xfxg;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsanix.zs119.AppTest;
import com.lorsanix.zs119.util.WghSpUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import server.Item;
import server.Shop;
import server.State;
import server.User;

import static org.robolectric.Shadows.shadowOf;

/**
 * A logged-in user who works in a shop whose fire-safety items all carry QR codes, as the home
 * tile requires before it opens the patrols.
 */
public abstract class PatrolBase extends AppTest {

    protected User user;
    protected Shop shop;
    /** The manager (permission "5") of the shop, whose phone the owner's urging uses. */
    protected Shop.Member manager;
    protected final List<Item> items = new ArrayList<>();

    /**
     * The shop with one item of each patrolled type (the quarterly extinguisher shares the weekly
     * one's code, as the shop screens make them); the user joins it with the given permission.
     */
    protected void openShop(String permission, int qyxz, long createtime) {
        user = loggedInUser();
        State s = state();
        synchronized (s) {
            shop = new Shop();
            shop.jobId = s.nextId();
            shop.ownerUserId = user.id;
            shop.wgId = "111";
            shop.createtime = createtime;
            shop.info.put("name", "测试餐馆");
            shop.info.put("qyxz", String.valueOf(qyxz));
            shop.members.add(Shop.Member.of(user, permission));
            if (!"5".equals(permission)) {
                manager = new Shop.Member();
                manager.userId = s.nextId();
                manager.permission = "5";
                manager.name = "李管理";
                manager.phone = "13900001111";
                shop.members.add(manager);
            }
            s.shops.add(shop);
            String[] names = {"", "前门安全出口", "后厨疏散通道", "大堂应急灯", "走廊疏散标志", "厨房油烟道", "门口消火栓", "前台灭火器", "库房灭火器"};
            for (int type = 1; type <= 8; type++) {
                Item item = new Item();
                item.id = s.nextId();
                item.jobId = shop.jobId;
                item.type = type;
                item.name = names[type];
                item.num = "1";
                // The quarterly extinguisher is the weekly one's twin: same place, same QR code.
                item.QRCode = type == 8 ? items.get(6).QRCode : "XF-" + item.id;
                item.createtime = createtime;
                s.items.add(item);
                items.add(item);
            }
        }
        chooseShop(shop, permission);
        WghSpUtil.getInstance(RuntimeEnvironment.getApplication()).setJobCreateTime(shop.jobId, String.valueOf(createtime));
    }

    protected Item item(int type) {
        for (Item i : items) {
            if (i.type == type) {
                return i;
            }
        }
        throw new AssertionError("no item of type " + type);
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent);
        T a = c.setup().get();
        awaitNet();
        return a;
    }

    /** Opens the screen of the given class that `from` started (with startActivity or for a result). */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        return start(expected, started(from, expected));
    }

    /** The intent `from` started the given screen with (earlier starts of other screens are skipped). */
    protected static Intent started(Activity from, Class<?> expected) {
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && expected.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError("expected " + expected.getSimpleName() + " to be started");
    }

    /** The intent `waiting` started the given screen with for a result. */
    protected static Intent pending(Activity waiting, Class<?> screen) {
        for (ShadowActivity.IntentForResult r; (r = shadowOf(waiting).getNextStartedActivityForResult()) != null; ) {
            if (r.intent.getComponent() != null && screen.getName().equals(r.intent.getComponent().getClassName())) {
                return r.intent;
            }
        }
        throw new AssertionError("expected " + screen.getSimpleName() + " to be started for a result");
    }

    /** Answers the request for the given screen that `waiting` made, as that screen would. */
    protected static void answer(Activity waiting, Class<?> screen, int resultCode, Intent data) {
        shadowOf(waiting).receiveResult(pending(waiting, screen), resultCode, data);
        awaitNet();
    }

    /** Hands the result of the finished screen `done` (started with request) back to `waiting`. */
    protected static void back(Activity done, Activity waiting, Intent request) {
        if (!done.isFinishing()) {
            throw new AssertionError(done.getClass().getSimpleName() + " did not finish");
        }
        shadowOf(waiting).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        awaitNet();
    }

    /** The scanner stand-in answering with a code. */
    protected static Intent scanned(String code) {
        return new Intent().putExtra("result", code);
    }

    protected static int icon(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    protected static void click(View v) {
        v.performClick();
        awaitNet();
    }

    /** All texts shown under the view, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
