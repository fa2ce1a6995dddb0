package com.lorsanix.zs119.xfpg;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsanix.zs119.AppTest;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import server.Drill;
import server.Item;
import server.PatrolRecord;
import server.Shop;
import server.State;
import server.User;

import static org.robolectric.Shadows.shadowOf;

/**
 * A logged-in user working in a shop (a kind of enterprise needing one patrol round a week, one
 * weekly item, half of the company data filled in), stored as the shop screens store the chosen shop.
 */
public abstract class XfpgBase extends AppTest {

    protected User user;
    protected Shop shop;
    protected Item exit;

    @Before
    public void storageMounted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The shop, made on the first day of the month `monthsAgo` before this one. */
    protected void openShop(String permission, int monthsAgo) {
        user = loggedInUser();
        State s = state();
        synchronized (s) {
            shop = new Shop();
            shop.jobId = s.nextId();
            shop.ownerUserId = user.id;
            shop.wgId = "111";
            shop.createtime = seconds(LocalDate.now().withDayOfMonth(1).minusMonths(monthsAgo));
            // 6 of the 11 company fields, no licence photo: half of the company data
            shop.info.put("name", "测试餐馆");
            shop.info.put("qyjc", "测试");
            shop.info.put("qyxz", "2");
            shop.info.put("dz", "东城区南池子大街1号");
            shop.info.put("fddbr", "王明");
            shop.info.put("fddbr_sjh", "13800000009");
            shop.members.add(Shop.Member.of(user, permission));
            s.shops.add(shop);
            exit = new Item();
            exit.id = s.nextId();
            exit.jobId = shop.jobId;
            exit.type = 1;
            exit.name = "前门安全出口";
            exit.num = "1";
            exit.QRCode = "XF-" + exit.id;
            s.items.add(exit);
        }
        chooseShop(shop, permission);
    }

    /** A patrol of the shop's weekly item on the day (a full round). */
    protected void patrolled(LocalDate day) {
        State s = state();
        synchronized (s) {
            PatrolRecord p = new PatrolRecord();
            p.id = s.nextId();
            p.jobId = shop.jobId;
            p.userId = user.id;
            p.itemId = exit.id;
            p.QRCode = exit.QRCode;
            p.type = exit.type;
            p.name = exit.name;
            p.date = day.format(DateTimeFormatter.ISO_LOCAL_DATE);
            p.status = "1,1,1";
            p.createtime = State.now();
            s.patrolRecords.add(p);
        }
    }

    /** A drill of the shop (type 0 employee drill, 1 manager's drill), held on the day if given. */
    protected Drill drill(int type, int status, String name, LocalDate day) {
        State s = state();
        synchronized (s) {
            Drill d = new Drill();
            d.id = s.nextId();
            d.jobId = shop.jobId;
            d.type = type;
            d.status = status;
            d.yl_name = name;
            if (day != null) {
                d.yl_time = "" + seconds(day);
                d.yl_type = "1";
                d.yl_content = name + "：疏散和灭火器使用";
                d.yl_pxjg = "东城区消防培训中心";
                d.yl_username = "全体员工";
                for (int i = 1; i <= 3; i++) {
                    d.pics.add(s.fileUrl("seed.png"));
                }
            }
            d.createtime = State.now();
            s.drills.add(d);
            return d;
        }
    }

    protected static long seconds(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        awaitNet();
        return a;
    }

    /** The intent of the screen the given one started last; fails if it is another screen. */
    protected static Intent started(Activity from, Class<? extends Activity> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + next);
        }
        return next;
    }

    /** Hands the screen that started the finished one for a result the result it set. */
    protected static void returnTo(Activity waiting, Activity finished) {
        shadowOf(waiting).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        awaitNet();
    }

    protected static void click(View v) {
        v.performClick();
        awaitNet();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The title bar's (TitleLayout's) text view showing the given text. */
    protected static TextView titleView(View titleLayout, String shown) {
        ViewGroup g = (ViewGroup) titleLayout;
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getChildAt(i) instanceof TextView && shown.contentEquals(((TextView) g.getChildAt(i)).getText())) {
                return (TextView) g.getChildAt(i);
            }
        }
        throw new AssertionError("no \"" + shown + "\" in the title bar");
    }

    protected static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }
}
