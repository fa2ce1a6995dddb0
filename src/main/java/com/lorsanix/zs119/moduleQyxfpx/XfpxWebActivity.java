/*
 * Hosts a WebView that opens one of two fixed pages, chosen by the "isWenta" intent extra, and
 * shows a progress dialog while each page loads. In quiz mode the stored user, grid, area and job
 * identifiers are appended to the address as query parameters. Links tapped inside the page load
 * in the same view and are remembered in tempUrl. The back button reloads the starting url while a
 * followed link is remembered, and closes the activity otherwise. initData uses the views that
 * initView finds.
 */
package com.lorsanix.zs119.moduleQyxfpx;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.itotem.android.utils.LogUtil;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.util.ProgressDialogUtil;
import com.lorsanix.zs119.view.TitleLayout;

public class XfpxWebActivity extends ItotemBaseActivity {

    private TitleLayout wgh_web_title;
    private WebView wgh_px_web;

    private ProgressDialogUtil dialog;

    /**
     * Read from the intent in initData; true selects the quiz address and title, false the
     * classroom address and title.
     */
    private boolean isWenta;

    private String mWendaUrl = "http://www.site.example/weixin.php/home/answerindex?";
    private String mXuetangUrl = "http://site.example:8080/wenda119/huo.html";
    /**
     * Empty while the starting page is shown; holds the last link followed inside the page, which
     * onBackPressed checks.
     */
    private String tempUrl = "";
    /**
     * Starting address built in initData and reloaded by onBackPressed, so it must stay unchanged
     * after the first load.
     */
    String url;


    @Override
    protected void initView() {

        setContentView(R.layout.qyxfpx_activity_web);

        wgh_web_title = (TitleLayout) findViewById(R.id.wgh_web_title);

        wgh_px_web = (WebView) findViewById(R.id.wgh_px_web);
    }

    @Override
    protected void initData() {

        wgh_web_title.setLeft1Show(true);
        wgh_web_title.setLeft1(R.drawable.selector_btn_back);

        dialog = new ProgressDialogUtil(mContext);

        WebSettings webSettings = wgh_px_web.getSettings();
        //设置webView支持javaScript脚本
        webSettings.setJavaScriptEnabled(true);

        isWenta = getIntent().getBooleanExtra("isWenta", false);

        wgh_px_web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                dialog.showProgressDialog();
            }

            // Loading the link here and returning true keeps navigation inside this WebView and
            // lets the target be recorded in tempUrl.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                LogUtil.e(TAG, "shouldOverrideUrlLoading===" + url);
                tempUrl = url;
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dialog.dismissProgressDialog();
            }
        });

        if (isWenta) {
            url = mWendaUrl;
            // userId is always added, falling back to 0 when none is stored, while the other three
            // parameters are added only when present; e.g. userId "12", no grid id, area "A" gives
            // the base address followed by "&userId=12&wgArea=A".
            if (!TextUtils.isEmpty(spUtil.getUserId())) {
                url = url + "&userId=" + spUtil.getUserId();
            } else {
                url = url + "&userId=0";
            }
            if (!TextUtils.isEmpty(wghmidSpUtil.getUserWghId())) {
                url = url + "&wgId=" + wghmidSpUtil.getUserWghId();
            }
            if (!TextUtils.isEmpty(wghmidSpUtil.getUserArea())) {
                url = url + "&wgArea=" + wghmidSpUtil.getUserArea();
            }
            if (!TextUtils.isEmpty(wghmidSpUtil.getUserJobId())) {
                url = url + "&jobId=" + wghmidSpUtil.getUserJobId();
            }

            LogUtil.e(TAG, "请求的===" + url);
            wgh_web_title.setTitleName("消防安全知晓率测评");
        } else {
            url = mXuetangUrl;
            wgh_web_title.setTitleName("企业安全课堂");
        }
        LogUtil.e(TAG, "打开连接：" + url);
        wgh_px_web.loadUrl(url);
        // Cleared after the first load so that back closes the screen until a link inside the page
        // is followed.
        tempUrl = "";
    }

    @Override
    protected void setListener() {

        wgh_web_title.setLeft1Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // One back press from any followed page returns straight to the starting page, not step by
        // step through the page history.
        if (!TextUtils.isEmpty(tempUrl) && !"".equals(tempUrl)) {
            tempUrl = "";
            wgh_px_web.loadUrl(url);
        } else {
            finish();
        }
    }


}
