package com.lorsanix.zs119.qygl;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorsanix.zs119.AppTest;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.IndexActivity;
import com.lorsanix.zs119.moduleQygl.QyglMainActivity;

import org.robolectric.Robolectric;

import server.Shop;
import server.State;
import server.User;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the enterprise-management tests: shops in the backend, the hub from the home tile. */
public abstract class QyglBase extends AppTest {

    /** A shop in the backend owned by a new user; the given users join with the given permission. */
    protected static Shop shop(String wgId, Object... usersAndPermissions) {
        User owner = newUser("123456");
        State s = state();
        synchronized (s) {
            Shop shop = new Shop();
            shop.jobId = s.nextId();
            shop.qrCode = "QR-" + shop.jobId;
            shop.ownerUserId = owner.id;
            shop.wgId = wgId;
            shop.createtime = State.now();
            shop.info.put("qyjc", "小店" + shop.jobId);
            shop.members.add(member(owner, "4"));
            for (int i = 0; i < usersAndPermissions.length; i += 2) {
                shop.members.add(member((User) usersAndPermissions[i], (String) usersAndPermissions[i + 1]));
            }
            s.shops.add(shop);
            return shop;
        }
    }

    protected static Shop.Member member(User u, String permission) {
        Shop.Member m = new Shop.Member();
        m.userId = u.id;
        m.permission = permission;
        m.name = u.username;
        m.phone = u.phone;
        return m;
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

    /** Hands the screen the result of the screen it started for a result last. */
    protected static void answer(Activity waiting, int resultCode, Intent data) {
        Intent started = shadowOf(waiting).getNextStartedActivityForResult().intent;
        shadowOf(waiting).receiveResult(started, resultCode, data);
        awaitNet();
    }

    /** Hands the screen the result the finished screen set. */
    protected static void returnTo(Activity waiting, Activity finished) {
        shadowOf(waiting).receiveResult(shadowOf(waiting).getNextStartedActivityForResult().intent,
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        awaitNet();
    }

    protected static Intent scanned(String code) {
        return new Intent().putExtra("result", code);
    }

    protected static void click(View v) {
        v.performClick();
        awaitNet();
    }

    protected static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }
}
