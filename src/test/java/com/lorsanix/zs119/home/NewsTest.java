/*
 * Drives the news area through its screens against the shared test server state: the two news tabs
 * with paging and a header item, the first page served from the phone while the server is held, a
 * news item's detail with its pictures, comments and sharing, and posting a comment with and
 * without a login. Every change a test makes to the shared state is made while holding the state()
 * lock. Changes that other tests would see are undone in a finally block, so the seeded news and
 * comments stay as the later expectations assume.
 */
package com.lorsanix.zs119.home;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.itotem.android.utils.PublicUtil;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.IndexActivity;
import com.lorsanix.zs119.bean.CommentBean;
import com.lorsanix.zs119.bean.NewsBeanData;
import com.lorsanix.zs119.bean.Picture;
import com.lorsanix.zs119.moduleXfzx.CommentListActivity;
import com.lorsanix.zs119.moduleXfzx.EditDiscussActivity;
import com.lorsanix.zs119.moduleXfzx.MorePicActivity;
import com.lorsanix.zs119.moduleXfzx.NewsDetails_NewActivity;
import com.lorsanix.zs119.moduleXfzx.XfzxMainActivity;
import com.lorsanix.zs119.share.MMShareActivity;
import com.lorsanix.zs119.share.SinaWeiBoShareActivity;
import com.lorsanix.zs119.view.ShareDialog;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXTextObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import server.Comment;
import server.News;
import server.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The news lists, a news item and its comments. */
public class NewsTest extends HomeBase {

    @Test
    public void newsListsComePageByPageAndTheirFirstPageShowsWithoutTheServer() {
        // an older recommended item is listed among the rows; the newest recommended one is the header
        News older = seeded("5");
        // Item 5 is marked recommended while item 12 stays the newest recommended one, so the
        // lists below show that a second recommended item stays among the rows rather than
        // replacing the header.
        recommend(older, "yes");
        try {
            newsLists();
        } finally {
            // The flag lives on the shared server state, so it is reset even when an assertion
            // fails, and other tests see the seeded order.
            recommend(older, "no");
        }
    }

    /**
     * Takes the state lock before writing, as every other change to the shared state in these
     * tests does.
     */
    private static void recommend(News item, String flag) {
        synchronized (state()) {
            item.isRecommend = flag;
        }
    }

    private void newsLists() {
        IndexActivity index = startApp();
        tab("home").findViewById(R.id.rl_xfzx).performClick();
        XfzxMainActivity news = follow(index, XfzxMainActivity.class);

        // 消防要闻: the recommended item on top, the others by listorder and id, descending
        View focus = news.findViewById(R.id.xfzx_container);
        // The header shows item 12, the newest recommended one. The ten rows of page one are items
        // 11 down to 2, so item 12 is not repeated among them.
        assertEquals(title("12"), text(focus, R.id.pic_title));
        PullToRefreshListView list = visibleList(news);
        assertEquals(10, rows(list).getCount());
        assertEquals(title("11"), ((NewsBeanData) rows(list).getItem(0)).getTitle());
        assertEquals(title("2"), text(row(list, 9), R.id.law_item_title));
        // Scrolling to the end loads page two, which holds only item 1: eleven non-header items,
        // 10 on the first page plus 1.
        scrollToEnd(list);
        assertEquals(11, rows(list).getCount());
        assertEquals(title("1"), ((NewsBeanData) rows(list).getItem(10)).getTitle());

        // 外阜消防
        news.findViewById(R.id.tv_xfzx_outside).performClick();
        // Switching tab starts a fetch, so the test waits for the network before looking for the
        // visible fragment.
        awaitNet();
        PullToRefreshListView outside = visibleList(news);
        assertEquals(2, rows(outside).getCount());
        assertEquals(title("14"), ((NewsBeanData) rows(outside).getItem(0)).getTitle());

        // next time, while the server cannot answer, the first page comes from the phone
        synchronized (state()) {
            XfzxMainActivity again = Robolectric.buildActivity(XfzxMainActivity.class).setup().get();
            PullToRefreshListView cached = visibleList(again);
            assertEquals(10, rows(cached).getCount());
            assertEquals(title("11"), ((NewsBeanData) rows(cached).getItem(0)).getTitle());
            assertEquals(title("12"), text(again.findViewById(R.id.xfzx_container), R.id.pic_title));
        }
        // Once the lock is released, the request that was held back completes; waiting lets it
        // finish before the test ends.
        awaitNet();
    }

    @Test
    public void newsItemShowsAndOpensItsCommentsPicturesAndSharing() {
        XfzxMainActivity news = Robolectric.buildActivity(XfzxMainActivity.class).setup().get();
        awaitNet();
        // rows start below the refresh row and the header picture
        visibleList(news).getRefreshableView().performItemClick(null, 2, 0);
        NewsDetails_NewActivity detail = follow(news, NewsDetails_NewActivity.class);
        // until the answer arrives the picture, which opens the item's pictures, is hidden
        synchronized (state()) {
            // A second copy of the detail screen, built under the lock, shows the state before any
            // answer arrives; the detail screen already open keeps its own request.
            NewsDetails_NewActivity waiting = Robolectric.buildActivity(NewsDetails_NewActivity.class, detail.getIntent()).setup().get();
            assertEquals(View.GONE, waiting.findViewById(R.id.news_detail_pic).getVisibility());
        }
        awaitNet();
        News item = seeded("11");
        View screen = detail.getWindow().getDecorView();
        assertEquals(item.title, text(screen, R.id.news_detail_title));
        // The expected time is the item's createtime passed through the app's own formatter with
        // the minute pattern, so both sides use the same time zone.
        assertEquals(PublicUtil.TimeStamp2Date(String.valueOf(item.createtime), "yyyy-MM-dd HH:mm"),
                text(screen, R.id.news_detail_time));
        assertTrue(text(screen, R.id.news_detail_content).startsWith("灭火器的正确使用方法。各单位要落实消防安全主体责任"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.news_detail_pic).getVisibility());

        detail.findViewById(R.id.news_detail_comment).performClick();
        // The comments screen receives the item's id as the newId extra.
        assertEquals("11", started(detail, CommentListActivity.class).getStringExtra("newId"));

        detail.findViewById(R.id.news_detail_pic).performClick();
        Intent pictures = started(detail, MorePicActivity.class);
        @SuppressWarnings("unchecked")
        ArrayList<Picture> list = (ArrayList<Picture>) pictures.getSerializableExtra("pictures");
        assertEquals(item.pic, list.get(0).getPicture());
        MorePicActivity pics = Robolectric.buildActivity(MorePicActivity.class, pictures).setup().get();
        assertEquals("1/1", text(pics.getWindow().getDecorView(), R.id.text_index));

        // Tapping child 3 of the news title bar opens the share dialog, which the next line takes
        // as the latest dialog.
        clickTitleChild(detail.findViewById(R.id.news_title), 3);
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        share.findViewById(R.id.btnShareMM).performClick();
        Intent mm = started(detail, MMShareActivity.class);
        // The WeChat screen is told it comes from the news (from is true) and gets the title as
        // the text to share; choosing an option closes the dialog.
        assertTrue(mm.getBooleanExtra("from", false));
        assertEquals(item.title, mm.getStringExtra("sharecontent"));
        assertTrue(!share.isShowing());
        // the text the user edits is what WeChat receives
        MMShareActivity wechat = Robolectric.buildActivity(MMShareActivity.class, mm).setup().get();
        ((EditText) wechat.findViewById(R.id.etShareContent)).setText("推荐阅读：" + item.title);
        // Tapping child 2 of the WeChat screen's title bar sends. The last request recorded by
        // WXAPIFactory must carry the edited text, not the title the screen was given.
        clickTitleChild(wechat.findViewById(R.id.tlTitle), 2);
        SendMessageToWX.Req sent = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
        assertEquals("推荐阅读：" + item.title, ((WXTextObject) sent.message.mediaObject).text);
        // The dialog is opened again, because the WeChat choice closed it.
        clickTitleChild(detail.findViewById(R.id.news_title), 3);
        ((ShareDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btnShareSinaWeiBo).performClick();
        assertEquals(item.title, started(detail, SinaWeiBoShareActivity.class).getStringExtra("sharecontent"));
    }

    @Test
    public void aPostedCommentShowsOnTopOfTheComments() {
        User user = loggedInUser();
        // The controller is kept so the list screen can be paused and brought back later in the
        // same test.
        ActivityController<CommentListActivity> c = Robolectric.buildActivity(CommentListActivity.class,
                new Intent().putExtra("newId", "1")).setup();
        awaitNet();
        CommentListActivity comments = c.get();
        PullToRefreshListView list = comments.findViewById(R.id.comment_pull_list);
        // Item 1 has two seeded comments; row 0 is the newest, with the phone number shown masked.
        assertEquals(2, rows(list).getCount());
        View seeded = row(list, 0);
        assertEquals("138xxxx0001", text(seeded, R.id.phone_name));
        assertEquals("希望多组织培训。", text(seeded, R.id.fllow_content));

        comments.findViewById(R.id.comment_textview_discuss).performClick();
        Intent write = started(comments, EditDiscussActivity.class);
        assertEquals("1", write.getStringExtra("newId"));
        // Pauses and stops the list screen, as the system would when the edit screen covers it;
        // the list is expected to load again when it returns at the restart below.
        c.pause().stop();
        EditDiscussActivity edit = Robolectric.buildActivity(EditDiscussActivity.class, write).setup().get();
        edit.findViewById(R.id.discuss_send_btn).performClick();
        // An empty text is refused on the phone with a toast, before anything is sent.
        assertEquals("评论内容不能为空!", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) edit.findViewById(R.id.discuss_edit)).setText("灭火器已经全部检查过了");
        try {
            edit.findViewById(R.id.discuss_send_btn).performClick();
            awaitNet();
            assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
            assertTrue(edit.isFinishing());

            // Bringing the list back reloads it: 3 rows, with the new comment first.
            c.restart().start().resume();
            awaitNet();
            assertEquals(3, rows(list).getCount());
            View mine = row(list, 0);
            assertEquals("灭火器已经全部检查过了", ((CommentBean) rows(list).getItem(0)).getComment());
            // The name is the user's phone masked: characters 0 to 2, then "xxxx", then characters
            // 7 to 10. An 11-digit number thus keeps its first three and last four digits.
            assertEquals(user.phone.substring(0, 3) + "xxxx" + user.phone.substring(7, 11), text(mine, R.id.phone_name));
            // A comment posted moments ago shows 刚刚 rather than a time.
            assertEquals("刚刚", text(mine, R.id.time_text));
        } finally {
            synchronized (state()) {
                // Removes every comment by the test user from the shared state, so item 1 again
                // has only its two seeded comments for other tests.
                state().comments.removeIf(cm -> user.id.equals(cm.userId));
            }
        }
    }

    @Test
    public void aCommentNeedsALogin() {
        // No user is logged in here, unlike the test above.
        EditDiscussActivity edit = Robolectric.buildActivity(EditDiscussActivity.class,
                new Intent().putExtra("newId", "1").putExtra("fromNews", true)).setup().get();
        ((android.widget.EditText) edit.findViewById(R.id.discuss_edit)).setText("路过");
        edit.findViewById(R.id.discuss_send_btn).performClick();
        awaitNet();
        // The post fails, the app shows a failure toast, and the edit screen stays open.
        assertEquals("发表评论失败", ShadowToast.getTextOfLatestToast());
        assertTrue(!edit.isFinishing());
        synchronized (state()) {
            // Checks that the server kept no comment with this text.
            for (Comment cm : state().comments) {
                assertTrue(!"路过".equals(cm.text));
            }
        }
    }

    /** The news list of the tab shown. */
    private static PullToRefreshListView visibleList(XfzxMainActivity news) {
        // Each tab has its own fragment, tagged focus or outside; the list of the first visible
        // one is returned.
        for (String tag : new String[]{"focus", "outside"}) {
            android.support.v4.app.Fragment f = news.getSupportFragmentManager().findFragmentByTag(tag);
            if (f != null && f.isVisible()) {
                return f.getView().findViewById(R.id.pull_refresh_list);
            }
        }
        throw new AssertionError("no news list shown");
    }

    private static String title(String id) {
        // Titles are read from the seeded server news through HomeScreenTest, so expectations
        // follow the seed data.
        return seeded(id).title;
    }

    private static News seeded(String id) {
        return HomeScreenTest.seededNews(id);
    }
}
