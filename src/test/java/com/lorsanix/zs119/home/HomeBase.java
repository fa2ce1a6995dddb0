package com.lorsanix.zs119.home;

import android.view.View;

import com.lorsanix.zs119.AppTest;
import com.lorsanix.zs119.activity.IndexActivity;
import com.lorsanix.zs119.util.WghSpUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.Message;
import server.Notice;
import server.Shop;
import server.State;
import server.User;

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
            Shop.Member me = new Shop.Member();
            me.userId = user.id;
            me.permission = permission;
            me.name = user.username;
            me.phone = user.phone;
            shop.members.add(me);
            s.shops.add(shop);
        }
        WghSpUtil w = WghSpUtil.getInstance(RuntimeEnvironment.getApplication());
        w.setUserJobId(shop.jobId);
        w.setUserWghId(shop.wgId);
        w.setUserArea(shop.wgArea);
        w.setUserPermission(permission);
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
}
