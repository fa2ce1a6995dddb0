package com.lorsanix.zs119.home;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.lorsanix.zs119.AppTest;
import com.lorsanix.zs119.activity.IndexActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.Message;
import server.Notice;
import server.Shop;
import server.State;
import server.User;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app started on its home tab, and the shop a logged-in user works in, stored the way the
 * shop screens store the chosen shop.
 */
public abstract class HomeBase extends AppTest {

    protected ActivityController<IndexActivity> controller;

    protected IndexActivity startApp() {
        controller = Robolectric.buildActivity(IndexActivity.class).setup();
        awaitNet();
        return controller.get();
    }

    /** The view of the given tab's fragment. */
    protected View tab(String tag) {
        return controller.get().fragmentChangeManager.getFragmentByTab(tag).getView();
    }

    /** Leaving the app's screen and coming back (e.g. from a screen it opened). */
    protected void comeBack() {
        controller.pause().stop().restart().start().resume();
        awaitNet();
    }

    /** A shop (grid 111) with the user in it under the permission, chosen as the user's shop. */
    protected Shop shopOf(User user, String permission) {
        State s = state();
        Shop shop = new Shop();
        synchronized (s) {
            shop.jobId = s.nextId();
            shop.ownerUserId = user.id;
            shop.wgId = "111";
            shop.createtime = State.now();
            shop.members.add(Shop.Member.of(user, permission));
            s.shops.add(shop);
        }
        chooseShop(shop, permission);
        return shop;
    }

    /** The seeded push notices count as read by the user, so that none pops up. */
    protected static void noticesRead(User user) {
        State s = state();
        synchronized (s) {
            for (Notice n : s.notices) {
                n.readBy.add(user.id);
            }
        }
    }

    protected static Message personalMessage(User user, String title, long pubdate) {
        State s = state();
        synchronized (s) {
            Message m = new Message();
            m.id = s.nextId();
            m.userId = user.id;
            m.title = title;
            m.overview = title + "（摘要）";
            m.content = title + "的内容";
            m.editor = "东城区消防支队";
            m.pubdate = pubdate;
            s.messages.add(m);
            return m;
        }
    }

    /** Opens the screen `from` started last with the given class (other starts are skipped). */
    protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
        T opened = Robolectric.buildActivity(screen, started(from, screen)).setup().get();
        awaitNet();
        return opened;
    }

    /** The intent `from` started the given screen with. */
    protected static Intent started(Activity from, Class<?> screen) {
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError("expected " + screen.getSimpleName() + " to be started");
    }

    /** Row i as the adapter draws it. */
    protected static View row(PullToRefreshListView pull, int i) {
        return rows(pull).getView(i, null, pull.getRefreshableView());
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A finger drags the (short) list upwards at its end: the pull-up that loads the next page. */
    protected static void dragUp(PullToRefreshListView pull) {
        ListView list = pull.getRefreshableView();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 400);
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
        awaitNet();
    }

    /** TitleLayout builds its children in code: left button, title, right button, right text. */
    protected static void clickTitleChild(View title, int child) {
        ((ViewGroup) title).getChildAt(child).performClick();
        awaitNet();
    }
}
