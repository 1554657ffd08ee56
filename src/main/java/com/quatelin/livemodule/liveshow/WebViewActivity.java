/*
 * Hosts one WebView that opens a url passed in the intent extras; the title text and title bar
 * visibility come from the same intent. Callers build that intent with createIntent, either from a
 * full url or from a UrlIntent path joined to the current site's host, plus an optional query.
 * Back presses walk the WebView's history before closing the screen.
 */
package com.quatelin.livemodule.liveshow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;

/**
 * Shows a page of the live site (help pages) with a title bar.
 */
public class WebViewActivity extends BaseActionBarFragmentActivity {

    /**
     * Extra keys shared by createIntent and onCreate; both must use the same names.
     */
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_SHOW_TITLE = "showTitle";

    /**
     * Help pages of the live site, relative to its host
     */
    public enum UrlIntent {
        PV_How_it_work("/member/help/h5/premium_video_how_it_work");

        /**
         * Appended directly to the site host, so each path starts with a slash.
         */
        private final String path;

        UrlIntent(String path) {
            this.path = path;
        }
    }

    private WebView webView;

    public static Intent createIntent(Context context, String title, String url, boolean showTitle) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_SHOW_TITLE, showTitle);
        return intent;
    }

    /**
     * @param urlIntent page of the current site
     * @param query     extra query string, may be null
     */
    public static Intent createIntent(Context context, String title, UrlIntent urlIntent, String query, boolean showTitle) {
        // Stays empty when no current site is set, and onCreate then loads nothing. Example: host
        // H and query a=1 give H, then the path, then ?a=1.
        String url = "";
        WebSiteBean webSiteBean = WebSiteConfigManager.getInstance().getCurrentWebSite();
        if (webSiteBean != null) {
            url = webSiteBean.getWebSiteHost() + urlIntent.path;
            if (!TextUtils.isEmpty(query)) {
                url += "?" + query;
            }
        }
        return createIntent(context, title, url, showTitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_live_webview);
        webView = (WebView) findViewById(R.id.webView);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);

        Intent intent = getIntent();
        setTitleText(intent.getStringExtra(EXTRA_TITLE));
        // Defaults to true, so an intent without this extra keeps the title bar.
        if (!intent.getBooleanExtra(EXTRA_SHOW_TITLE, true)) {
            setTitleBarVisibility(View.GONE);
        }
        String url = intent.getStringExtra(EXTRA_URL);
        // An empty or missing url leaves the page blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the page history first; only when none is left does the activity
        // close.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
