/*
 * Opens the current site's payment page for an order in a WebView. launch() or launchWithExtra()
 * puts the order type, u, product id and extra into the intent. onCreate builds the pay URL from
 * them on the site host and loads it, closing at once if no site is set.
 */
package com.quatelin.dating.credit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;

/**
 * 充值页: the current site's payment page for the order, in a WebView
 */
public class BuyCreditActivity extends Activity {

	private static final String EXTRA_ORDER_TYPE = "orderType";
	private static final String EXTRA_U = "u";
	private static final String EXTRA_PRODUCT_ID = "productId";
	private static final String EXTRA_EXTRA = "extra";

	/**
	 * Same as launchWithExtra with an empty extra.
	 */
	public static void launch(Context context, int orderType, String u, String productId) {
		launchWithExtra(context, orderType, u, productId, "");
	}

	/**
	 * @param extra	e.g. the flower order's id
	 */
	public static void launchWithExtra(Context context, int orderType, String u, String productId, String extra) {
		Intent intent = new Intent(context, BuyCreditActivity.class);
		intent.putExtra(EXTRA_ORDER_TYPE, orderType);
		intent.putExtra(EXTRA_U, u);
		intent.putExtra(EXTRA_PRODUCT_ID, productId);
		intent.putExtra(EXTRA_EXTRA, extra);
		// Starting from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_credit);
		WebView webView = (WebView) findViewById(R.id.buy_credit_webview);
		// With a WebViewClient set, links the page opens load inside this WebView.
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);

		WebSiteBean site = WebSiteConfigManager.getInstance().getCurrentWebSite();
		if (site == null) {
			finish();
			return;
		}
		Intent intent = getIntent();
		// Uri.Builder encodes each value; for example, orderType 9 with a null productId gives the
		// host's pay path with ordertype=9 and with productid and extra left empty.
		String url = Uri.parse(site.getWebSiteHost()).buildUpon()
				.appendPath("pay")
				.appendQueryParameter("ordertype", String.valueOf(intent.getIntExtra(EXTRA_ORDER_TYPE, 0)))
				.appendQueryParameter("u", nonNull(intent.getStringExtra(EXTRA_U)))
				.appendQueryParameter("productid", nonNull(intent.getStringExtra(EXTRA_PRODUCT_ID)))
				.appendQueryParameter("extra", nonNull(intent.getStringExtra(EXTRA_EXTRA)))
				.build().toString();
		webView.loadUrl(url);
	}

	/**
	 * Missing extras become "", so every query parameter is always present.
	 */
	private static String nonNull(String value) {
		return value != null ? value : "";
	}
}
