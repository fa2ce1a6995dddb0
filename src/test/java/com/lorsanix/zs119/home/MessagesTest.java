/*
 * Tests the info tab's two lists against the server state. Personal messages are seeded with
 * pubdates a number of days back. The lists are then read through the adapters and the rows that
 * getView builds. The tests cover ordering, read icons and opening a detail screen. They also
 * cover paging ten at a time, the "no more data" toast, and a return to the app that reloads every
 * personal row shown so far.
 */
package com.lorsanix.zs119.home;

import android.view.View;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.itotem.android.utils.PublicUtil;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.IndexActivity;
import com.lorsanix.zs119.bean.InfoBean;
import com.lorsanix.zs119.bean.PersonInfoBean;
import com.lorsanix.zs119.receiverac.NotifyPersonInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.Message;
import server.State;
import server.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The info tab (InfoFragment) with the system and the personal messages. */
public class MessagesTest extends HomeBase {

    /**
     * A day in seconds, the unit the pubdate offsets from State.now() are given in here.
     */
    private static final long DAY = 86400;

    @Test
    public void infoTabListsSystemAndPersonalMessagesAndAnOpenedOneReadsAsRead() {
        User user = loggedInUser();
        noticesRead(user);
        personalMessage(user, "请完善单位信息", State.now() - 2 * DAY);
        // One day old against two, so this message is the newer one and is expected in row 0.
        Message newer = personalMessage(user, "本周巡更提醒", State.now() - DAY);
        IndexActivity index = startApp();
        index.findViewById(R.id.info_layout).performClick();
        awaitNet();

        // the system messages, newest first
        PullToRefreshListView system = tab("info").findViewById(R.id.system_list);
        assertEquals(View.VISIBLE, system.getVisibility());
        // Three seeded system messages, listed newest first.
        assertEquals(3, rows(system).getCount());
        assertEquals("消防评估说明", ((InfoBean) rows(system).getItem(0)).getTitle());
        assertEquals("系统将于本周六凌晨2点至4点进行维护，期间暂停服务。", text(row(system, 2), R.id.system_content));

        tab("info").findViewById(R.id.tv_info_person).performClick();
        awaitNet();
        PullToRefreshListView person = tab("info").findViewById(R.id.person_list);
        // Switching to the personal list hides the system list.
        assertTrue(person.isShown());
        assertTrue(!system.isShown());
        assertEquals(2, rows(person).getCount());
        View first = row(person, 0);
        assertEquals("本周巡更提醒", text(first, R.id.type_text));
        assertEquals("来自：东城区消防支队", text(first, R.id.from_text));
        // The row's date is the pubdate formatted as yyyy.MM.dd by the same utility the app uses.
        assertEquals(PublicUtil.TimeStamp2Date(String.valueOf(newer.pubdate), "yyyy.MM.dd"), text(first, R.id.date_text));
        assertEquals(R.drawable.tangkuang_icon_weidu, icon(first));

        // List position 1 opens the message in adapter row 0, the newer one: list positions run
        // one ahead of the adapter rows.
        person.getRefreshableView().performItemClick(null, 1, 0);
        assertEquals(newer.id, started(index, NotifyPersonInfoActivity.class).getStringExtra("msgId"));
        // The index is paused and stopped, so that resuming it later reloads the list as after a
        // real visit to the detail screen.
        controller.pause().stop();
        NotifyPersonInfoActivity detail = org.robolectric.Robolectric.buildActivity(NotifyPersonInfoActivity.class,
                new android.content.Intent().putExtra("msgId", newer.id)).setup().get();
        awaitNet();
        assertEquals("本周巡更提醒（摘要）", text(detail.getWindow().getDecorView(), R.id.title_text));
        // The content is shown with two full-width spaces in front.
        assertEquals("　　本周巡更提醒的内容", text(detail.getWindow().getDecorView(), R.id.content_text));
        assertTrue(text(detail.getWindow().getDecorView(), R.id.time_from_text).endsWith("东城区消防支队"));

        // back on the list, it reads as read
        detail.finish();
        // Resuming the index reloads the list; the opened message now has read "1" and the read
        // icon.
        controller.restart().start().resume();
        awaitNet();
        assertEquals("1", ((PersonInfoBean) rows(person).getItem(0)).getRead());
        assertEquals(R.drawable.tangkuang_icon_yidu, icon(row(person, 0)));
    }

    @Test
    public void personalMessagesComeTenAPageAndAReturnReloadsAllThatWereShown() {
        User user = loggedInUser();
        noticesRead(user);
        for (int i = 1; i <= 12; i++) {
            // For i from 1 to 12 the pubdates fall 19 down to 8 days back, so "消息12" is the newest
            // and "消息1" the oldest.
            personalMessage(user, "消息" + i, State.now() - (20 - i) * DAY);
        }
        IndexActivity index = startApp();
        index.findViewById(R.id.info_layout).performClick();
        awaitNet();
        tab("info").findViewById(R.id.tv_info_person).performClick();
        PullToRefreshListView person = tab("info").findViewById(R.id.person_list);
        // The first page holds 10 of the 12 messages.
        assertEquals(10, rows(person).getCount());
        assertEquals("消息12", ((PersonInfoBean) rows(person).getItem(0)).getTitle());

        scrollToEnd(person);
        // The second page adds the last two, so row 11 holds the oldest message.
        assertEquals(12, rows(person).getCount());
        assertEquals("消息1", ((PersonInfoBean) rows(person).getItem(11)).getTitle());

        // The toasts are reset so that the check reads only the toast from this scroll.
        ShadowToast.reset();
        scrollToEnd(person);
        assertEquals("数据加载完毕", ShadowToast.getTextOfLatestToast());
        assertEquals(12, rows(person).getCount());

        // coming back to the app reloads every row shown so far, in one request
        comeBack();
        // All 12 rows come back, not just the first page of 10.
        assertEquals(12, rows(person).getCount());
        assertEquals("消息12", ((PersonInfoBean) rows(person).getItem(0)).getTitle());
    }

    @Test
    public void systemMessagesSayWhenThereAreNoMore() {
        // No login is needed to load the system list.
        IndexActivity index = startApp();
        index.findViewById(R.id.info_layout).performClick();
        awaitNet();
        PullToRefreshListView system = tab("info").findViewById(R.id.system_list);
        assertEquals(3, rows(system).getCount());
        ShadowToast.reset();
        // The pull-up after all three rows brings no new rows, only the toast.
        dragUp(system);
        assertEquals("数据加载完毕", ShadowToast.getTextOfLatestToast());
        assertEquals(3, rows(system).getCount());
    }

    private static int icon(View row) {
        ImageView status = row.findViewById(R.id.status_img);
        // Gives the resource id the status drawable was created from, which tells the unread icon
        // from the read one.
        return shadowOf(status.getDrawable()).getCreatedFromResId();
    }
}
