/*
 * A WebView with JavaScript on and link navigation kept inside the view by a plain WebViewClient.
 * loadData chooses between URL loading and inline HTML, and addCookie writes through the
 * process-wide CookieManager.
 */
package com.quatelin.baselibs.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 内嵌网页: shows a url or an html text
 */
public class WebViewPage extends WebView {

    public WebViewPage(Context context) {
        this(context, null);
    }

    public WebViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
    }

    /**
     * 加载链接(http/https开头)或html内容
     */
    public void loadData(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        String trimmed = data.trim();
        if (trimmed.startsWith("http://") || trimmed.startsWith("https://")) {
            loadUrl(trimmed);
        } else {
            loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        }
    }

    /**
     * @param cookie "name=value"
     */
    public void addCookie(String domain, String cookie) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(domain, cookie);
        // flush writes the in-memory cookie store to persistent storage, so the cookie outlasts
        // this process.
        cookieManager.flush();
    }
}
