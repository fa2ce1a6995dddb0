/*
 * Drives IndexActivity's bottom bar the way a user taps it and checks which fragment each tab
 * shows or hides through fragmentChangeManager. No user is stored, so the person tab must stay
 * closed.
 */
package com.lorsanix.zs119;

import android.support.v4.app.Fragment;

import com.lorsanix.zs119.activity.IndexActivity;
import com.lorsanix.zs119.fragment.GzxfHomeFragment;
import com.lorsanix.zs119.fragment.InfoFragment;
import com.lorsanix.zs119.fragment.MoreNewFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void appStartsOnHomeAndSwitchesTabs() {
        // setup() runs the activity to resumed; awaitNet lets the home tab's start-up requests
        // land before any fragment is inspected.
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        awaitNet();
        Fragment home = index.fragmentChangeManager.getFragmentByTab("home");
        assertTrue(home instanceof GzxfHomeFragment);
        assertTrue(home.isVisible());

        index.findViewById(R.id.info_layout).performClick();
        Fragment info = index.fragmentChangeManager.getFragmentByTab("info");
        assertTrue(info instanceof InfoFragment);
        assertTrue(info.isVisible());
        // Switching tabs hides the previous fragment rather than removing it, so the same home
        // instance is still returned and only its hidden state changes.
        assertTrue(home.isHidden());

        index.findViewById(R.id.more_btn).performClick();
        assertTrue(index.fragmentChangeManager.getFragmentByTab("more") instanceof MoreNewFragment);
        assertTrue(info.isHidden());

        // With no stored user id, the person button only shows a login toast. No person fragment
        // is ever created, which is why getFragmentByTab returns null and the more tab stays the
        // visible one.
        index.findViewById(R.id.person_btn).performClick();
        assertEquals("您还未登录，请登录后再进行操作", ShadowToast.getTextOfLatestToast());
        assertNull(index.fragmentChangeManager.getFragmentByTab("person"));
        assertTrue(index.fragmentChangeManager.getFragmentByTab("more").isVisible());
    }
}
