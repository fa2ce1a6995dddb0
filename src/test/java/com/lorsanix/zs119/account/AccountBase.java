package com.lorsanix.zs119.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lorsanix.zs119.AppTest;
import com.lorsanix.zs119.activity.IndexActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The app's start and the screens it opens, typed into and clicked as a user does. */
public abstract class AccountBase extends AppTest {

    protected ActivityController<IndexActivity> index;

    protected IndexActivity startApp() {
        index = Robolectric.buildActivity(IndexActivity.class).setup();
        awaitNet();
        return index.get();
    }

    /** The view of the given tab's fragment. */
    protected View tab(String tag) {
        return index.get().fragmentChangeManager.getFragmentByTab(tag).getView();
    }

    /** The screen the activity started last, which must be of the given class; started as Android would. */
    protected static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        awaitNet();
        return activity;
    }

    /** The last request for a result the activity made, checked for its code. */
    protected static ShadowActivity.IntentForResult startedForResult(Activity from, int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("nothing was started for a result", started);
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        awaitNet();
    }

    /** The code users/phoneCheck last sent to the phone (the user reads it in the SMS). */
    protected static String smsCode(String phone) {
        synchronized (state()) {
            return state().smsCodes.get(phone);
        }
    }

    /** The district users/record holds for the device token. */
    protected static String recordedDistrict(String deviceToken) {
        synchronized (state()) {
            return state().districts.get(deviceToken);
        }
    }
}
