package com.lorsanix.zs119.xfxg;

import android.content.Intent;
import com.lorsanix.zs119.moduleXfxg.ActivityXfxgHome;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import server.State;

public class ProbeTest extends PatrolBase {
    @Test
    public void probe() {
        System.out.println("APP CLOCK " + new java.util.Date() + " sys " + System.currentTimeMillis());
        openShop("5", 1, State.now() - 90L * 86400);
        ActivityXfxgHome a = start(ActivityXfxgHome.class, new Intent(RuntimeEnvironment.getApplication(), ActivityXfxgHome.class));
        System.out.println("TEXTS " + texts(a.getWindow().getDecorView()));
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
    }
}
