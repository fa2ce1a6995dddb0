package com.lorsanix.zs119.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorsanix.zs119.AppTest;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.IndexActivity;
import com.lorsanix.zs119.db.MyQuestionDB;
import com.lorsanix.zs119.view.TitleLayout;

import org.junit.After;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The app started on its home tab, and the moves the area's screens are driven by. */
public abstract class MoreBase extends AppTest {

    /** The question bank keeps its open database in a static, as the app does for its lifetime. */
    @After
    public void resetQuestionDb() throws Exception {
        Object db = getStatic(MyQuestionDB.class, "instance");
        if (db != null) {
            java.lang.reflect.Field helper = MyQuestionDB.class.getDeclaredField("helper");
            helper.setAccessible(true);
            ((android.database.sqlite.SQLiteOpenHelper) helper.get(db)).close();
        }
        setStatic(MyQuestionDB.class, "instance", null);
    }

    protected static IndexActivity startApp() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        awaitNet();
        return index;
    }

    /** The More tab's view, after tapping its tab button. */
    protected static View moreTab(IndexActivity index) {
        index.findViewById(R.id.more_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return index.fragmentChangeManager.getFragmentByTab("more").getView();
    }

    /** Starts the screen the activity just asked for, as the system would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", next);
        org.junit.Assert.assertEquals(expected.getName(), next.getComponent().getClassName());
        T screen = Robolectric.buildActivity(expected, next).setup().get();
        awaitNet();
        return screen;
    }

    /** TitleLayout builds its children in code: left button, title, right button, right text. */
    protected static void clickLeft(TitleLayout title) {
        ((ViewGroup) title).getChildAt(0).performClick();
    }

    protected static void clickRight(TitleLayout title) {
        ((ViewGroup) title).getChildAt(2).performClick();
    }

    /** Taps adapter row i (list position i + 1). */
    protected static void tapRow(PullToRefreshListView pull, int i) {
        ListView list = pull.getRefreshableView();
        list.performItemClick(null, i + 1, 0);
    }

    /** Runs the main looper until the condition holds (work on other threads answers there), at most 20 s. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.nanoTime() + 20_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("condition not met after 20 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
