package com.lorsanix.zs119.qygl;

import com.lorsanix.zs119.R;
import com.lorsanix.zs119.moduleQygl.QyglMainActivity;
import com.lorsanix.zs119.moduleQygl.QyxxActivity;

import org.junit.Test;

import server.Shop;
import server.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The enterprise-management jobs, each from the home tile through the backend stand-in. */
public class QyglJobsTest extends QyglBase {

    @Test
    public void hubShowsThePanelOfTheStoredRole() {
        loggedInUser();
        QyglMainActivity none = hub();
        assertTrue(shown(none.findViewById(R.id.rl_first)));
        assertFalse(shown(none.findViewById(R.id.rl_zrr)));

        User manager = loggedInUser();
        shop("111", manager, "5");
        QyglMainActivity gly = hub();
        assertTrue(shown(gly.findViewById(R.id.rl_gly)));
        assertFalse(shown(gly.findViewById(R.id.rl_first)));

        User staff = loggedInUser();
        shop("111", staff, "7");
        QyglMainActivity yg = hub();
        assertTrue(yg.isFinishing());
        assertTrue(started(yg, QyxxActivity.class).getBooleanExtra("isDef", false));
    }
}
