/*
 * Shows a web page whose address and title arrive in the launching Intent as the WEB_URL and TITLE
 * extras. initView inflates the layout and binds the views with ButterKnife. It then sets up a
 * title bar whose left button goes back, and loads the page with JavaScript turned on and caching
 * turned off.
 */
package com.lorsanix.zs119.activity;

import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorsanix.zs119.R;
import com.lorsanix.zs119.view.TitleLayout;

import java.io.IOException;

/**
 * 页面信息展示
 */
public class ActivityPageInfo extends ItotemBaseActivity {

    @BindView(R.id.mWebView)
    WebView mWebView;
    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;

    @Override
    protected void initView() throws PackageManager.NameNotFoundException, IOException {
        setContentView(R.layout.activity_page_info);
        // Binding has to follow setContentView, or the annotated view fields cannot be found.
        ButterKnife.bind(this);
        String url = getIntent().getStringExtra("WEB_URL");
        String title = getIntent().getStringExtra("TITLE");
        titleLayout.setTitleName(title);
        titleLayout.setLeft1Show(true);
        titleLayout.setLeft1Listener((View v) -> onBackPressed());
        titleLayout.setLeft1(R.drawable.selector_btn_back);
        // Clearing the cache and setting LOAD_NO_CACHE makes every visit fetch the page again from
        // the network.
        mWebView.clearCache(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(url);
    }

    @Override
    protected void initData() {
    }

}
