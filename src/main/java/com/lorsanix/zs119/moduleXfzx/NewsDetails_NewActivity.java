/*
 * Loads one news item by the id passed in the intent and shows its title, time, HTML body and
 * first picture. initData sets up the title bar and calls getNewsInfo, whose callback parses the
 * reply and hands the data to showNews. showNews stores it in newsData, which the picture and
 * share listeners registered in setListener read later. The comment link opens the comment list
 * for the same id, and the share button offers two share screens that receive the title.
 */
package com.lorsanix.zs119.moduleXfzx;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.itotem.android.utils.LogUtil;
import com.itotem.android.utils.PublicUtil;
import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.bean.BaseDataBean;
import com.lorsanix.zs119.bean.NewsBeanData;
import com.lorsanix.zs119.share.MMShareActivity;
import com.lorsanix.zs119.share.SinaWeiBoShareActivity;
import com.lorsanix.zs119.util.UrlUtil;
import com.lorsanix.zs119.view.ShareDialog;
import com.lorsanix.zs119.view.TitleLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 资讯详情：标题、时间、正文；图片可查看大图，可跟帖、分享
 */
public class NewsDetails_NewActivity extends ItotemBaseActivity {
    private TitleLayout news_title;
    private TextView news_detail_title, news_detail_time, news_detail_content, news_detail_comment;
    private ImageView news_detail_pic;
    private String newsId;
    /**
     * Null until a successful load; the share handler checks this before using it.
     */
    private NewsBeanData newsData;

    @Override
    protected void initView() {
        setContentView(R.layout.news_details_layout);
        news_title = (TitleLayout) findViewById(R.id.news_title);
        news_detail_title = (TextView) findViewById(R.id.news_detail_title);
        news_detail_time = (TextView) findViewById(R.id.news_detail_time);
        news_detail_content = (TextView) findViewById(R.id.news_detail_content);
        news_detail_comment = (TextView) findViewById(R.id.news_detail_comment);
        news_detail_pic = (ImageView) findViewById(R.id.news_detail_pic);
    }

    @Override
    protected void initData() {
        news_title.setTitleName("资讯详情");
        news_title.setLeft1Show(true);
        news_title.setLeft1(R.drawable.selector_btn_back);
        news_title.setTvRight1("分享");
        news_title.setTvRight1Show(true);
        // The id is read once here and reused both for the request and for the comment list
        // screen.
        newsId = getIntent().getStringExtra("newsId");
        getNewsInfo();
    }

    private void getNewsInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("newsId", newsId);
        OkHttpUtils.post().url(UrlUtil.getNewNewsinfoUrl()).params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // This dialog is dismissed again in onAfter.
                        dialogUtil.showProgressDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.e(TAG, "获取数据失败:" + e.getMessage());
                        ToastAlone.show(R.string.net_error);
                    }

                    @Override
                    public void onResponse(String response) {
                        BaseDataBean<NewsBeanData> result = null;
                        Type type = new TypeToken<BaseDataBean<NewsBeanData>>() {
                        }.getType();
                        // A malformed body throws JsonSyntaxException, which is caught, so the
                        // code falls through to the failure toast with result still null.
                        try {
                            result = new Gson().fromJson(response, type);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        // Any result code other than "0" counts as success here, as long as data
                        // is present; a null result, "0" or missing data shows the loading-failed
                        // toast.
                        if (result != null && !"0".equals(result.getResult()) && result.getData() != null) {
                            showNews(result.getData());
                        } else {
                            ToastAlone.show(R.string.loading_fail);
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        dialogUtil.dismissProgressDialog();
                    }
                });
    }

    private void showNews(NewsBeanData data) {
        newsData = data;
        news_detail_title.setText(data.getTitle());
        news_detail_time.setText(PublicUtil.TimeStamp2Date(data.getCreatetime(), "yyyy-MM-dd HH:mm"));
        // An empty or null body is replaced with "" before HTML parsing, so the view is cleared
        // rather than given null.
        news_detail_content.setText(Html.fromHtml(TextUtils.isEmpty(data.getNew_content()) ? "" : data.getNew_content()));
        // Only the first picture is shown, and the view is hidden when the list is null or empty.
        if (data.getPictures() != null && !data.getPictures().isEmpty()) {
            news_detail_pic.setVisibility(View.VISIBLE);
            imageLoader.displayImage(data.getPictures().get(0).getPicture(), news_detail_pic);
        } else {
            news_detail_pic.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        news_title.setLeft1Listener(v -> finish());
        news_detail_comment.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, CommentListActivity.class);
            // The comment screen gets the id under the key "newId", spelled differently from the
            // "newsId" extra this activity itself reads.
            intent.putExtra("newId", newsId);
            startActivity(intent);
        });
        news_detail_pic.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, MorePicActivity.class);
            // The whole picture list is passed, not only the first picture shown here.
            intent.putExtra("pictures", newsData.getPictures());
            startActivity(intent);
        });
        news_title.setTvRight1ClickListener(v -> {
            // Before the news has loaded, or after a failed load, the share button does nothing.
            if (newsData == null) {
                return;
            }
            ShareDialog shareDialog = new ShareDialog(mContext);
            shareDialog.setTitleName("分享到");
            shareDialog.setSinaWeiBoShareListener(view -> {
                // Each target closes the dialog before starting its share screen.
                shareDialog.dismiss();
                startShare(SinaWeiBoShareActivity.class);
            });
            shareDialog.setMMShareListener(view -> {
                shareDialog.dismiss();
                startShare(MMShareActivity.class);
            });
            shareDialog.show();
        });
    }

    /**
     * 分享页以文字方式分享本条资讯的标题
     */
    private void startShare(Class<?> shareActivity) {
        // "from" is always set to true; the body and pictures are not passed.
        Intent intent = new Intent(mContext, shareActivity);
        intent.putExtra("from", true);
        intent.putExtra("sharecontent", newsData.getTitle());
        startActivity(intent);
    }
}
