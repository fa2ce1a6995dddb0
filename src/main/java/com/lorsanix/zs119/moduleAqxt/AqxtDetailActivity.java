/*
 * Shows one safety-class article passed in as the bkbxBean extra, with its title in a text view
 * and its content URL loaded into a WebView. The title bar's back button finishes the page, and
 * its share icon opens a dialog. Each of the dialog's three choices starts a share activity with
 * the same bean, then dismisses the dialog. The collect button stores the article through DBUtil
 * and shows a toast, and a second button opens the collections page.
 */
package com.lorsanix.zs119.moduleAqxt;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.bean.BkbxFragDetailBean;
import com.lorsanix.zs119.db.DBUtil;
import com.lorsanix.zs119.share.MMShareActivity;
import com.lorsanix.zs119.share.SinaWeiBoShareActivity;
import com.lorsanix.zs119.view.BkbxShareDialog;
import com.lorsanix.zs119.view.TitleLayout;

/**
 * 安全课堂文章详情：标题和文章页面（content为其链接），收藏，分享到微信好友、朋友圈和新浪微博
 */
public class AqxtDetailActivity extends ItotemBaseActivity {
    private TitleLayout detail_title;
    private TextView detail_title_text;
    private WebView detail_content;
    private TextView detail_collect;
    private BkbxShareDialog shareDialog;
    private BkbxFragDetailBean bkbxBean;
    private boolean isFromSafeRoom;

    @Override
    protected void initView() {
        setContentView(R.layout.aqxt_detail_layout);
        detail_title = (TitleLayout) findViewById(R.id.detail_title);
        detail_title_text = (TextView) findViewById(R.id.detail_title_text);
        detail_content = (WebView) findViewById(R.id.detail_content);
        detail_collect = (TextView) findViewById(R.id.detail_collect);
    }

    @Override
    protected void initData() {
        // The bkbxBean extra is required: getTitle below throws NullPointerException when it is
        // absent.
        bkbxBean = (BkbxFragDetailBean) getIntent().getSerializableExtra("bkbxBean");
        isFromSafeRoom = getIntent().getBooleanExtra("isFromSafeRoom", false);
        // The isFromSafeRoom flag only changes the title text; the content and actions are the
        // same either way.
        detail_title.setTitleName(isFromSafeRoom ? "企业安全课堂" : "安全学堂");
        detail_title.setLeft1Show(true);
        detail_title.setLeft1(R.drawable.selector_btn_back);
        detail_title.setRight1Show(true);
        detail_title.setRight1(R.drawable.share_send);
        detail_title_text.setText(bkbxBean.getTitle());
        detail_content.loadUrl(bkbxBean.getContent());
        // The dialog is created here because setListener runs after initData and attaches its
        // listeners to this instance.
        shareDialog = new BkbxShareDialog(mContext);
    }

    @Override
    protected void setListener() {
        detail_title.setLeft1Listener(v -> finish());
        detail_title.setRight1ClickListener(v -> shareDialog.show());
        detail_collect.setOnClickListener(v -> {
            DBUtil.addAqxtCollect(mContext, bkbxBean);
            ToastAlone.show("收藏成功");
        });
        // 我的收藏
        findViewById(R.id.detail_collects).setOnClickListener(v -> startActivity(new Intent(mContext, AqxtMainActivity.class)));
        shareDialog.setWechartFriendShareListener(v -> shareToWechat(false));
        shareDialog.setWechartFriendsCircleShareListener(v -> shareToWechat(true));
        shareDialog.setSinaWeiBoShareListener(v -> {
            Intent intent = new Intent(mContext, SinaWeiBoShareActivity.class);
            intent.putExtra("bkbxBean", bkbxBean);
            // The Weibo page receives the flag key isFromBkbx, while shareToWechat sends
            // isFromBxBx; each key is passed exactly as written.
            intent.putExtra("isFromBkbx", true);
            startActivity(intent);
            shareDialog.dismiss();
        });
    }

    /**
     * @param isShareFrindes true分享到朋友圈，false分享给微信好友
     */
    private void shareToWechat(boolean isShareFrindes) {
        // Both WeChat choices go through here and differ only in the isShareFrindes value.
        Intent intent = new Intent(mContext, MMShareActivity.class);
        intent.putExtra("bkbxBean", bkbxBean);
        intent.putExtra("isFromBxBx", true);
        intent.putExtra("isShareFrindes", isShareFrindes);
        startActivity(intent);
        shareDialog.dismiss();
    }
}
