/*
 * Shows the page from the "URI" extra in a WebView. Back steps through the WebView's history
 * before it closes the screen.
 */
package com.norvemex.purchase.activivty;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvemex.purchase.base.BaseActivity;
import com.norvemex.purchase.utils.Constant;
import com.zjfx.zandehall.R;

/**
 * Shows the page at extra "URI" under the title of extra "title" (the page's own title when none
 * is given).
 */
public class WebViewActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_web_view);
        initTitleBar(getIntentExtra("title"), Constant.DEFAULT_LEFT_BACK, null);
        webView = (WebView) findViewById(R.id.web_view);
        // With a WebViewClient set, links open inside this WebView instead of an outside browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every page load, so following a link updates the title too, but only
                // when no title extra was given.
                if (TextUtils.isEmpty(getIntentExtra("title")) && view.getTitle() != null) {
                    setText(R.id.title_name, view.getTitle());
                }
            }
        });
    }

    @Override
    protected void initData() {
        String uri = getIntentExtra("URI");
        // A missing or empty URI leaves the WebView blank.
        if (!TextUtils.isEmpty(uri)) {
            webView.loadUrl(uri);
        }
    }

    @Override
    protected void processClick(View v) {
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
