/*
 * Loads a payment page into the base class's WebView. onCreate builds the URL from the current
 * site's host, the path from getPayPath and three query parameters taken from intent extras. It
 * finishes at once when no current site is available. The WebView client hides the loading bar
 * when a page finishes and, if the intent asked for it, shows the title bar.
 */
package com.quatelin.livemodule.liveshow.pay;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.livemodule.liveshow.loi.BaseAlphaBarWebViewFragmentActivity;

/**
 * Web-pay page of the live site, in a WebView. Subclasses only choose what is bought (the page path).
 */
public class LiveBuyCreditActivity extends BaseAlphaBarWebViewFragmentActivity {

    /**
     * The woman id is read as an int and sent as its decimal string, 0 when absent; the two names
     * are sent as empty strings when absent.
     */
    public static final String KEY_WOMAN_ID = "womanId";
    public static final String KEY_WOMAN_NAME = "womanName";
    public static final String KEY_REF_NAME = "refName";
    private static final String KEY_SHOW_TITLE_BAR_WHEN_LOAD_SUC = "showTitleBarWhenLoadSuc";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebSiteBean site = WebSiteConfigManager.getInstance().getCurrentWebSite();
        if (site == null) {
            finish();
            return;
        }
        // The default false leaves the title bar's visibility unchanged after loading.
        final boolean showTitleBarWhenLoadSuc = getIntent().getBooleanExtra(KEY_SHOW_TITLE_BAR_WHEN_LOAD_SUC, false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs for every finished page load inside this WebView, not only the first.
                loadingBar.setVisibility(View.GONE);
                if (showTitleBarWhenLoadSuc) {
                    setTitleBarVisibility(View.VISIBLE);
                }
            }
        });
        // appendEncodedPath adds the path unchanged, while appendQueryParameter percent-encodes
        // the values. For example, the credit path with no extras gives the host followed by
        // /pay/credit?womanid=0&womanname=&refname=.
        String url = Uri.parse(site.getWebSiteHost()).buildUpon()
                .appendEncodedPath(getPayPath())
                .appendQueryParameter("womanid", String.valueOf(getIntent().getIntExtra(KEY_WOMAN_ID, 0)))
                .appendQueryParameter("womanname", nonNull(getIntent().getStringExtra(KEY_WOMAN_NAME)))
                .appendQueryParameter("refname", nonNull(getIntent().getStringExtra(KEY_REF_NAME)))
                .build().toString();
        webView.loadUrl(url);
    }

    /**
     * Path of the payment page under the site's host
     */
    protected String getPayPath() {
        // Checked with instanceof, so subclasses of either activity get that activity's path; any
        // other class buys credits.
        if (this instanceof LiveBuyStampActivity) {
            return "pay/stamp";
        } else if (this instanceof LiveBuyChatMinActivity) {
            return "pay/chatmin";
        }
        return "pay/credit";
    }

    private static String nonNull(String value) {
        return value != null ? value : "";
    }
}
