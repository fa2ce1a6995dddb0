/*
 * Exercises the safety-classroom area against served data: the classroom's three tabs with paging,
 * an article's page with collecting and sharing to WeChat and Weibo, the favourites screen backed
 * by DBUtil, a per-type article list with its search, and the safe-school list fragment. Screens
 * are reached through follow, which checks the intent the previous screen started and builds that
 * screen from it. Rows are read through rows and tapped through tapRow, which adds one for the
 * refresh row. Favourites are seeded straight into the phone database.
 */
package com.lorsanix.zs119.more;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.IndexActivity;
import com.lorsanix.zs119.bean.BkbxFragDetailBean;
import com.lorsanix.zs119.db.DBUtil;
import com.lorsanix.zs119.moduleAqxt.AqxtDetailActivity;
import com.lorsanix.zs119.moduleAqxt.AqxtGeneralAct;
import com.lorsanix.zs119.moduleAqxt.AqxtGeneralSearchAct;
import com.lorsanix.zs119.moduleAqxt.AqxtMainActivity;
import com.lorsanix.zs119.moduleAqxt.fragment.SafeSchoolFragment;
import com.lorsanix.zs119.moduleQyxfpx.XfpxSafeClassroomActivity;
import com.lorsanix.zs119.share.MMShareActivity;
import com.lorsanix.zs119.share.SinaWeiBoShareActivity;
import com.lorsanix.zs119.view.TitleLayout;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The safety classroom, an article, the favourites, the article lists and search. */
public class ArticlesTest extends MoreBase {

    private static String title(PullToRefreshListView pull, int i) {
        // The cast holds because these lists carry BkbxFragDetailBean items.
        return ((BkbxFragDetailBean) rows(pull).getItem(i)).getTitle();
    }

    private static XfpxSafeClassroomActivity openClassroom() {
        IndexActivity index = startApp();
        // The classroom is reached from the home tab's rl_aqxt tile.
        index.fragmentChangeManager.getFragmentByTab("home").getView().findViewById(R.id.rl_aqxt).performClick();
        return follow(index, XfpxSafeClassroomActivity.class);
    }

    @Test
    public void classroomTabsPageThroughTheListToItsEnd() {
        XfpxSafeClassroomActivity room = openClassroom();
        PullToRefreshListView list = (PullToRefreshListView) room.findViewById(R.id.content_pull_list);
        // tab 8: 12 lessons, newest first, 10 a page
        assertEquals(10, rows(list).getCount());
        assertEquals("火场逃生的基本方法", title(list, 0));

        // The second page adds lessons 11 and 12 of 12, the oldest last.
        scrollToEnd(list);
        assertEquals(12, rows(list).getCount());
        assertEquals("如何检查安全出口是否畅通", title(list, 11));

        // A third scroll finds nothing left: the count stays at 12 and a toast says all is loaded.
        scrollToEnd(list);
        assertEquals(12, rows(list).getCount());
        assertEquals("已经全部加载完毕", ShadowToast.getTextOfLatestToast());

        // The middle and right buttons each switch to another tab with two lessons, and the list
        // is replaced rather than appended to.
        room.findViewById(R.id.middle_btn).performClick();
        awaitNet();
        assertEquals(2, rows(list).getCount());
        assertEquals("《北京市消防条例》要点", title(list, 0));

        room.findViewById(R.id.right_btn).performClick();
        awaitNet();
        assertEquals(2, rows(list).getCount());
        assertEquals("案例：电动车充电引发的火灾", title(list, 0));
    }

    @Test
    public void articleShowsItsTextIsCollectedAndShared() {
        XfpxSafeClassroomActivity room = openClassroom();
        // Row 0 is list position 1, after the refresh row; it holds the newest lesson, id 12, as
        // the collect check below confirms.
        tapRow((PullToRefreshListView) room.findViewById(R.id.content_pull_list), 0);
        AqxtDetailActivity detail = follow(room, AqxtDetailActivity.class);
        assertEquals("火场逃生的基本方法", ((TextView) detail.findViewById(R.id.detail_title_text)).getText().toString());
        // content is the link of the article's page, which the screen shows
        String link = ((BkbxFragDetailBean) detail.getIntent().getSerializableExtra("bkbxBean")).getContent();
        assertEquals(link, org.robolectric.Shadows.shadowOf((WebView) detail.findViewById(R.id.detail_content)).getLastLoadedUrl());
        assertTrue(page(link).contains("火场逃生的基本方法：本课介绍小微企业日常消防管理中的常见做法。"));

        // Collecting writes to the phone database; the single entry read back is this article.
        detail.findViewById(R.id.detail_collect).performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        ArrayList<BkbxFragDetailBean> collects = DBUtil.getAqxtAllCollects(detail);
        assertEquals(1, collects.size());
        assertEquals("12", collects.get(0).getId());

        TitleLayout title = (TitleLayout) detail.findViewById(R.id.detail_title);
        clickRight(title);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnShareWeixinHaoyou).performClick();
        Intent wechat = org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(MMShareActivity.class.getName(), wechat.getComponent().getClassName());
        // isShareFrindes is read with a default of true, so reading false shows the screen set it
        // explicitly.
        assertTrue(wechat.getBooleanExtra("isFromBxBx", false));
        assertFalse(wechat.getBooleanExtra("isShareFrindes", true));
        assertEquals("12", ((BkbxFragDetailBean) wechat.getSerializableExtra("bkbxBean")).getId());
        // Picking a share option also closes the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        MMShareActivity mm = Robolectric.buildActivity(MMShareActivity.class, wechat).setup().get();
        clickRight((TitleLayout) mm.findViewById(R.id.tlTitle));
        // WeChat receives a web page request whose URL is the article link.
        assertEquals(link, ((WXWebpageObject) ((SendMessageToWX.Req) WXAPIFactory.lastRequest).message.mediaObject).webpageUrl);

        clickRight(title);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnShareSina).performClick();
        Intent weibo = org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(SinaWeiBoShareActivity.class.getName(), weibo.getComponent().getClassName());
        assertTrue(weibo.getBooleanExtra("isFromBkbx", false));
        assertEquals("12", ((BkbxFragDetailBean) weibo.getSerializableExtra("bkbxBean")).getId());
    }

    private static BkbxFragDetailBean article(String id, String title) {
        BkbxFragDetailBean bean = new BkbxFragDetailBean();
        bean.setId(id);
        bean.setTitle(title);
        // The content is a lesson page link built from the id.
        bean.setContent("http://app.example/lesson/" + id + ".html");
        return bean;
    }

    @Test
    public void favouritesEditSelectAllDeleteAndBackLeavesEditModeFirst() {
        // Two favourites are stored directly, then the detail screen of the second is opened so
        // its favourites button leads to the list.
        DBUtil.addAqxtCollect(RuntimeEnvironment.getApplication(), article("1", "如何检查安全出口是否畅通"));
        DBUtil.addAqxtCollect(RuntimeEnvironment.getApplication(), article("2", "疏散通道堆放杂物的危害"));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AqxtDetailActivity.class);
        open.putExtra("bkbxBean", article("2", "疏散通道堆放杂物的危害"));
        AqxtDetailActivity detail = Robolectric.buildActivity(AqxtDetailActivity.class, open).setup().get();
        detail.findViewById(R.id.detail_collects).performClick();
        Intent favourites = org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(AqxtMainActivity.class.getName(), favourites.getComponent().getClassName());
        AqxtMainActivity main = Robolectric.buildActivity(AqxtMainActivity.class, favourites).setup().get();
        ListView list = (ListView) main.findViewById(R.id.collect_list);
        assertEquals(2, list.getAdapter().getCount());
        View buttons = main.findViewById(R.id.rl_btn);
        // The edit buttons stay hidden until edit mode is entered.
        assertEquals(View.GONE, buttons.getVisibility());

        clickRight((TitleLayout) main.findViewById(R.id.collect_title));
        assertEquals(View.VISIBLE, buttons.getVisibility());
        // In edit mode, back only leaves edit mode, and the screen stays open.
        main.onBackPressed();
        assertEquals(View.GONE, buttons.getVisibility());
        assertFalse(main.isFinishing());

        clickRight((TitleLayout) main.findViewById(R.id.collect_title));
        // Select all, then delete, empties both the list and the stored favourites.
        main.findViewById(R.id.all_tv).performClick();
        main.findViewById(R.id.del_tv).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(DBUtil.getAqxtAllCollects(main).isEmpty());

        // Two backs: the first leaves edit mode, as shown above, and the second closes the screen.
        main.onBackPressed();
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void articlesOfATypeAndTheirSearch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AqxtGeneralAct.class)
                .putExtra("name", "法律法规").putExtra("type", "9");
        AqxtGeneralAct general = Robolectric.buildActivity(AqxtGeneralAct.class, intent).setup().get();
        awaitNet();
        PullToRefreshListView list = (PullToRefreshListView) general.findViewById(R.id.bkbx_pull_list);
        assertEquals(2, rows(list).getCount());

        clickRight((TitleLayout) general.findViewById(R.id.title_layout));
        AqxtGeneralSearchAct search = follow(general, AqxtGeneralSearchAct.class);
        EditText box = (EditText) search.findViewById(R.id.edt_search);
        PullToRefreshListView found = (PullToRefreshListView) search.findViewById(R.id.bkbx_pull_list);
        box.setText("条例");
        // The search runs on the keyboard's send action.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        awaitNet();
        assertEquals(View.VISIBLE, found.getVisibility());
        assertEquals(1, rows(found).getCount());
        assertEquals("《北京市消防条例》要点", title(found, 0));

        // a lesson of another type does not match in this type's search
        box.setText("火场逃生");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        awaitNet();
        // With no results the list is hidden, and the empty view quotes the query.
        assertEquals(View.GONE, found.getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.rr_no_thing).getVisibility());
        assertEquals("好抱歉呀！用尽力气也没有找到和“火场逃生” 相关的结果。",
                ((TextView) search.findViewById(R.id.tv)).getText().toString());
    }

    @Test
    public void safeSchoolListShowsEveryTypeWithItsDate() {
        // A plain FragmentActivity hosts the fragment alone; executePendingTransactions attaches
        // it at once, so its view exists before the network wait.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SafeSchoolFragment fragment = new SafeSchoolFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        awaitNet();
        PullToRefreshListView list = (PullToRefreshListView) fragment.getView().findViewById(R.id.bkbx_pull_list);
        // The first page holds 10 rows.
        assertEquals(10, rows(list).getCount());
        // type 0 lists all types, newest first: 17 (type 3) is the newest
        assertEquals("17", ((BkbxFragDetailBean) rows(list).getItem(0)).getId());
        View row = rows(list).getView(0, null, list.getRefreshableView());
        String expected = new java.text.SimpleDateFormat("yyyy年MM月dd日")
                .format(new java.util.Date(Long.parseLong(((BkbxFragDetailBean) rows(list).getItem(0)).getCreatetime()) * 1000));
        assertEquals(expected, ((TextView) row.findViewById(R.id.bkbx_time)).getText().toString());

        // Tapping a row starts the detail screen from the host activity.
        tapRow(list, 0);
        Intent next = org.robolectric.Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(AqxtDetailActivity.class.getName(), next.getComponent().getClassName());
    }
}
