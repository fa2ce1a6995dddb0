/*
 * Checks the home tab and the info tab dot against the in-process server state. Each test seeds or
 * changes that state, starts the app through HomeBase, and then reads views, toasts, dialogs and
 * stored preferences. Server state is only read or changed while holding its lock. One test
 * changes seeded news and restores it afterwards. The private helpers find the push dialog, count
 * the dialogs shown, and locate carousel pages, news and notices by id.
 */
package com.lorsanix.zs119.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.IndexActivity;
import com.lorsanix.zs119.bean.BkbxFragDetailBean;
import com.lorsanix.zs119.moduleAqxt.AqxtDetailActivity;
import com.lorsanix.zs119.moduleXfzx.NewsDetails_NewActivity;
import com.lorsanix.zs119.util.WghSpUtil;
import com.lorsanix.zs119.view.HomeHeaderView;
import com.lorsanix.zs119.view.PushDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

import server.Item;
import server.News;
import server.Notice;
import server.PatrolRecord;
import server.Shop;
import server.State;
import server.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's carousel, push notices, red dots and shop info, the info tab's dot. */
public class HomeScreenTest extends HomeBase {

    @Test
    public void carouselShowsTheCarouselNewsSortedAndOpensTheirDetails() {
        // Raising news 3's listorder to 5 is what puts it first in the carousel; the old value is
        // saved so the finally block can put it back for other tests.
        News first = seededNews("3");
        int listorder = first.listorder;
        synchronized (state()) {
            first.listorder = 5;
        }
        try {
            IndexActivity index = startApp();
            ViewPager pager = tab("home").findViewById(R.id.index_viewpager);
            LinearLayout dots = tab("home").findViewById(R.id.ll_dot);
            // news 3, 11 and 12 are in the carousel: a copy page on each side, 3 first by its
            // listorder, then the newer of the two others
            assertEquals(5, pager.getAdapter().getCount());
            assertEquals(3, dots.getChildCount());
            // Position 0 is the copy page, so 1 is the first real page. The current page's dot is
            // the disabled one, so dot 0 being disabled marks page 1.
            assertEquals(1, pager.getCurrentItem());
            assertFalse(dots.getChildAt(0).isEnabled());
            // page() only sees pages the pager has attached and filled, so each one is looked up
            // after it is selected: 1 shows news 3, 2 shows news 12, 3 shows news 11.
            HomeHeaderView page3 = page(pager, seededNews("3").title);
            pager.setCurrentItem(2, false);
            HomeHeaderView page12 = page(pager, seededNews("12").title);
            assertFalse(dots.getChildAt(1).isEnabled());
            pager.setCurrentItem(3, false);
            page(pager, seededNews("11").title);

            // news 3 is marked is_video "2": it opens as an article
            page3.findViewById(R.id.home_main_pic).performClick();
            // getNextStartedActivity removes the intent it returns, so the next read sees only the
            // intent from the following click.
            Intent article = shadowOf(index).getNextStartedActivity();
            assertEquals(AqxtDetailActivity.class.getName(), article.getComponent().getClassName());
            // The article screen gets the whole news item as a serializable bean, whose content is
            // expected to hold the title.
            BkbxFragDetailBean bean = (BkbxFragDetailBean) article.getSerializableExtra("bkbxBean");
            assertEquals("3", bean.getId());
            assertEquals(first.title, bean.getTitle());
            assertTrue(page(bean.getContent()).contains(first.title));

            page12.findViewById(R.id.home_main_pic).performClick();
            // News 12 opens the news detail screen, which gets only its id as a string extra.
            Intent news = shadowOf(index).getNextStartedActivity();
            assertEquals(NewsDetails_NewActivity.class.getName(), news.getComponent().getClassName());
            assertEquals("12", news.getStringExtra("newsId"));

            // a tap that stops a page change midway, without a drag, leaves one auto-advance
            // running: one page per 3 s
            pager.setCurrentItem(1, false);
            // The smooth scroll from 1 to 2 starts a page change, and the down and up at one point
            // stop it without a drag. If the tap had left a second auto-advance running, 3 s of
            // idling would move past page 3.
            pager.setCurrentItem(2, true);
            long t = SystemClock.uptimeMillis();
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
            // idleFor moves the main looper clock ahead by 3 s and runs the posts that fall due in
            // that time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(3, pager.getCurrentItem());
        } finally {
            // The restore runs even when an assertion above fails, so the seeded news stay as
            // other tests expect them.
            synchronized (state()) {
                first.listorder = listorder;
            }
        }
    }

    @Test
    public void loggedInUserSeesUnreadNoticesOneByOneAndOnlyOnce() {
        // The notices are left unread for this user, so both seeded notices 1 and 2 are due.
        User user = loggedInUser();
        startApp();
        // One PushDialog steps through both notices; its text and button label change in place.
        assertEquals(1, pushDialogsShown());
        Dialog dialog = pushDialog();
        assertTrue(dialog.isShowing());
        TextView msg = dialog.findViewById(R.id.tv_msg);
        TextView yes = dialog.findViewById(R.id.tv_yes_one);
        assertEquals(seededNotice("1").content, msg.getText().toString());
        assertEquals("下一条", yes.getText().toString());

        yes.performClick();
        assertEquals(seededNotice("2").content, msg.getText().toString());
        assertEquals("我知道了", yes.getText().toString());

        yes.performClick();
        // The last click sends the read marks to the server, so awaitNet must run before readBy is
        // checked.
        awaitNet();
        assertFalse(dialog.isShowing());
        synchronized (state()) {
            assertTrue(seededNotice("1").readBy.contains(user.id));
            assertTrue(seededNotice("2").readBy.contains(user.id));
        }

        // the next start of the app shows none
        startApp();
        // getShownDialogs keeps every dialog shown during the test, so a count still at 1 means
        // the second start showed no new push dialog.
        assertEquals(1, pushDialogsShown());
    }

    @Test
    public void redDotsFollowTheShopsStateAndCode804ClearsTheStoredShop() {
        User user = loggedInUser();
        noticesRead(user);
        // Permission "4" gives the tile name and dots checked below; the shop test after this one
        // uses "6" and gets another name.
        Shop shop = shopOf(user, "4");
        synchronized (state()) {
            // one weekly item, bound to its QR code and patrolled today
            Item exit = new Item();
            exit.id = state().nextId();
            exit.jobId = shop.jobId;
            exit.type = 1;
            exit.name = "前门安全出口";
            exit.QRCode = "XF-" + exit.id;
            state().items.add(exit);
            PatrolRecord record = new PatrolRecord();
            record.id = state().nextId();
            record.jobId = shop.jobId;
            record.itemId = exit.id;
            record.type = 1;
            // LocalDate.toString gives the ISO form yyyy-MM-dd, which is today's date, so the
            // weekly item counts as patrolled.
            record.date = LocalDate.now().toString();
            state().patrolRecords.add(record);
        }
        startApp();
        View home = tab("home");
        // With its one item patrolled today, the shop and patrol tiles show no dot.
        assertEquals(View.GONE, home.findViewById(R.id.iv_qygl).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.iv_xfxg).getVisibility());
        // no month to assess yet, no hazard reported, no drill filled in
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_xfpg).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_yhkp).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_qyxfpx).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.iv_xfzx).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.iv_aqxt).getVisibility());
        assertEquals("巡更管理", ((TextView) home.findViewById(R.id.tv_xfxg_name)).getText().toString());
        // the shop's base info: its creation time is kept
        WghSpUtil w = WghSpUtil.getInstance(RuntimeEnvironment.getApplication());
        // The creation time is stored as a string under the shop's job id.
        assertEquals(String.valueOf(shop.createtime), w.getJobCreateTime(shop.jobId));

        // the user is taken out of the shop
        synchronized (state()) {
            // Clearing the members and the owner takes the user out of the shop on the server
            // side. comeBack then reloads the home tab, whose reply empties the stored permission
            // and job id.
            shop.members.clear();
            shop.ownerUserId = null;
        }
        comeBack();
        assertEquals("", w.getUserPermission());
        assertEquals("", w.getUserJobId());
        assertEquals("您已不是该店铺的成员", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShopNotYetInAGridShowsOnlyTheShopDot() {
        User user = loggedInUser();
        noticesRead(user);
        Shop shop = shopOf(user, "6");
        // The grid id is emptied after shopOf has stored the shop, so the job id stays while the
        // grid id is gone.
        WghSpUtil.getInstance(RuntimeEnvironment.getApplication()).setUserWghId("");
        startApp();
        View home = tab("home");
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_qygl).getVisibility());
        for (int dot : new int[]{R.id.iv_xfxg, R.id.iv_xfpg, R.id.iv_yhkp, R.id.iv_xfzx, R.id.iv_aqxt, R.id.iv_qyxfpx}) {
            assertEquals(View.GONE, home.findViewById(dot).getVisibility());
        }
        assertEquals("消防巡更", ((TextView) home.findViewById(R.id.tv_xfxg_name)).getText().toString());
        assertEquals(shop.jobId, WghSpUtil.getInstance(RuntimeEnvironment.getApplication()).getUserJobId());
    }

    @Test
    public void infoTabShowsADotWhileAPersonalMessageIsUnread() {
        User user = loggedInUser();
        noticesRead(user);
        server.Message message = personalMessage(user, "本周巡更提醒", State.now());
        IndexActivity index = startApp();
        assertEquals(View.VISIBLE, index.findViewById(R.id.msg_img).getVisibility());

        synchronized (state()) {
            // Only the server copy is marked read; comeBack makes the app fetch again, which hides
            // the dot.
            message.read = true;
        }
        comeBack();
        assertEquals(View.GONE, index.findViewById(R.id.msg_img).getVisibility());
    }

    private static Dialog pushDialog() {
        // Returns the first PushDialog among every dialog shown in the test, and fails if there is
        // none.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof PushDialog) {
                return d;
            }
        }
        throw new AssertionError("no push notice shown");
    }

    private static int pushDialogsShown() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            n += d instanceof PushDialog ? 1 : 0;
        }
        return n;
    }

    /** The carousel page showing the title (pages are filled when first selected). */
    private static HomeHeaderView page(ViewPager pager, String title) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            TextView text = child.findViewById(R.id.home_pic_title);
            // The instanceof test comes first in the condition, so text is only read from
            // HomeHeaderView children.
            if (child instanceof HomeHeaderView && title.equals(text.getText().toString())) {
                return (HomeHeaderView) child;
            }
        }
        throw new AssertionError("no carousel page shows " + title);
    }

    /**
     * Returns the stored object itself, so changes to it, like the listorder above, change what
     * the server hands out.
     */
    static News seededNews(String id) {
        synchronized (state()) {
            for (News n : state().news) {
                if (n.id.equals(id)) {
                    return n;
                }
            }
        }
        throw new AssertionError("no news " + id);
    }

    /**
     * Looks notices up by id in the seeded state and fails if none matches.
     */
    private static Notice seededNotice(String id) {
        for (Notice n : state().notices) {
            if (n.id.equals(id)) {
                return n;
            }
        }
        throw new AssertionError("no notice " + id);
    }
}
