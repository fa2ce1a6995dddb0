package com.lorsanix.zs119.xfpg;

import android.widget.TextView;

import com.lorsanix.zs119.AppTest;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.moduleXfpg.PxpgActivity;
import android.content.Intent;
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
        PxpgActivity a = Robolectric.buildActivity(PxpgActivity.class, new Intent().putExtra("month", "2024-05")).setup().get();
        awaitNet();
        System.out.println("T1 " + ((TextView) a.findViewById(R.id.tv_title1)).getText());
        System.out.println("LV " + ((TextView) a.findViewById(R.id.tv_cp_level)).getText());
        System.out.println("PT " + ((TextView) a.findViewById(R.id.tv_cp_point)).getText());
        System.out.println("FX " + ((TextView) a.findViewById(R.id.tv_fxbg)).getText());
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
    }
}
