package com.lorsanix.zs119.xfpg;

import android.widget.TextView;

import com.lorsanix.zs119.AppTest;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.moduleXfpg.XgpgActivity;
import com.lorsanix.zs119.util.WghSpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import server.Shop;
import server.State;

public class ProbeXfpgTest extends AppTest {
    @Test
    public void probe() {
        System.out.println("APP CLOCK " + Calendar.getInstance().getTime() + " sys " + System.currentTimeMillis());
        State s = state();
        Shop shop = new Shop();
        synchronized (s) {
            shop.jobId = s.nextId();
            shop.wgId = "111";
            shop.createtime = State.now() - 90L * 86400;
            shop.info.put("name", "测试餐馆");
            s.shops.add(shop);
        }
        WghSpUtil w = WghSpUtil.getInstance(RuntimeEnvironment.getApplication());
        w.setUserJobId(shop.jobId);
        w.setUserWghId("111");
        w.setUserArea("bj");
        w.setUserPermission("5");
        XgpgActivity a = Robolectric.buildActivity(XgpgActivity.class).setup().get();
        awaitNet();
        System.out.println("NAME " + ((TextView) a.findViewById(R.id.tv_name)).getText());
        System.out.println("HINT " + ((TextView) a.findViewById(R.id.tv_hint)).getText());
        System.out.println("XFDJ " + ((TextView) a.findViewById(R.id.tv_xfdj)).getText());
        System.out.println("EXPL " + ((TextView) a.findViewById(R.id.tv_explain)).getText());
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
    }
}
