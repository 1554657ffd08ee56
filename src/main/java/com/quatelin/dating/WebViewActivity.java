/*
 * Activity that loads the url passed in its intent into a JavaScript-enabled WebView, under a
 * title taken from the same intent. createIntent writes the title and url extras that onCreate
 * reads back. Back steps through the page history before leaving, and the WebView is destroyed
 * together with the activity.
 */
package com.quatelin.dating;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.framework.base.BaseWebViewClient;

/**
 * Shows a page of the site (terms, privacy policy, help pages) under a title bar
 */
public class WebViewActivity extends BaseActionBarFragmentActivity {

	private static final String EXTRA_TITLE = "title";
	private static final String EXTRA_URL = "url";

	private WebView webView;

	public static Intent createIntent(Context context, String title, String url) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_URL, url);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links of the app itself are routed, the "close window" link closes this page
		webView.setWebViewClient(new BaseWebViewClient(this) {
			@Override
			protected void onWindowClose() {
				finish();
			}
		});
		addContent(webView);

		Intent intent = getIntent();
		setTitleText(intent.getStringExtra(EXTRA_TITLE));
		String url = intent.getStringExtra(EXTRA_URL);
		// With no url the title is still set but nothing is loaded.
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first walks back through pages opened inside the WebView; only at the first page
		// does it close the activity.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}
}
