package com.lorsanix.zs119;

import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorsanix.zs119.DateBase.DatabaseManager;
import com.lorsanix.zs119.DateBase.helper.DBHelper;
import com.lorsanix.zs119.util.SharedPreferencesUtil;
import com.lorsanix.zs119.util.WghSpUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.request.RequestCall;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import okhttp3.OkHttpClient;
import server.BackendServer;
import server.State;
import server.User;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the backend stand-in runs in-process (UrlUtil reads its address from the
 * system property zs119.root_url, so it starts before UrlUtil is first loaded); each test gets fresh
 * preferences and databases, although the app keeps their handles in statics.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static {
        BackendServer.ensureStarted();
    }

    /** The backend stand-in's state; touch it inside synchronized (state). */
    protected static State state() {
        return BackendServer.current().state();
    }

    /**
     * Runs the main looper until no request is in flight and nothing is left to run on it, so that
     * every answer (and any request an answer starts) has reached the screen.
     */
    protected static void awaitNet() {
        OkHttpClient client = (OkHttpClient) getStatic(RequestCall.class, "CLIENT");
        long end = System.nanoTime() + 20_000_000_000L;
        int quiet = 0;
        while (quiet < 3) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() > 0
                    || !shadowOf(Looper.getMainLooper()).isIdle();
            quiet = busy ? 0 : quiet + 1;
            if (System.nanoTime() > end) {
                throw new AssertionError("requests still running after 20 s");
            }
            try {
                Thread.sleep(busy ? 20 : 5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A new user in the backend, not logged in. */
    protected static User newUser(String password) {
        State s = state();
        synchronized (s) {
            User u = new User();
            u.id = s.nextId();
            u.phone = String.format("139%08d", Integer.parseInt(u.id));
            u.password = password;
            u.username = "测试" + u.id;
            u.area = "110-110-0101";
            u.type = "1";
            u.createtime = State.now();
            s.users.add(u);
            return u;
        }
    }

    /** A new user in the backend, stored as logged in the way LoginActivity stores a login. */
    protected static User loggedInUser() {
        User u = newUser("123456");
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        sp.setUserId(u.id);
        sp.setType(u.type);
        sp.setRegisterPhone(u.phone);
        return u;
    }

    /** Stores the shop as the user's chosen one, with the user's permission in it. */
    protected static void chooseShop(server.Shop shop, String permission) {
        WghSpUtil w = WghSpUtil.getInstance(RuntimeEnvironment.getApplication());
        w.setUserJobId(shop.jobId);
        w.setUserWghId(shop.wgId);
        w.setUserArea(shop.wgArea);
        w.setUserPermission(permission);
    }

    /** The app's own adapter behind a pull-to-refresh list (whose first row is the refresh header). */
    protected static ListAdapter rows(PullToRefreshListView pull) {
        return ((HeaderViewListAdapter) pull.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    /** Scrolls the list to its last row, which makes the pull-to-refresh list load the next page. */
    protected static void scrollToEnd(PullToRefreshListView pull) {
        ListView list = pull.getRefreshableView();
        list.setSelection(list.getCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 400);
        shadowOf(Looper.getMainLooper()).idle();
        awaitNet();
    }

    /** The first-run district pick is done, as on any device past its first start. */
    @Before
    public void districtPicked() {
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).setGuizhouCitySuc(true);
    }

    @After
    public void resetAppStatics() {
        for (Class<?> c : new Class<?>[]{SharedPreferencesUtil.class, WghSpUtil.class}) {
            setStatic(c, "saveInfo", null);
            setStatic(c, "saveEditor", null);
        }
        setStatic(DatabaseManager.class, "instance", null);
        setStatic(DBHelper.class, "helper", null);
        ImageLoader.getInstance().destroy();
    }

    protected static Object getStatic(Class<?> c, String name) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static void setStatic(Class<?> c, String name, Object value) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The page a link serves. */
    protected static String page(String link) {
        try (java.io.InputStream in = new java.net.URL(link).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
