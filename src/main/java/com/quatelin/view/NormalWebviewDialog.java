/*
 * Shows HTML or a web page inside a rounded dialog using a JavaScript-enabled WebView. Each
 * navigation the page triggers goes first to handleUrl, which asks the OnUrlClickedListener and
 * then checks the URL's module query parameter for the buy-credit and send-mail actions; only
 * unhandled URLs reach BaseWebViewClient. A window close from the page dismisses the dialog.
 * loadData copies the session cookies from the native request layer into the WebView cookie store
 * before loading and returns them as app CookiesItem objects.
 */
package com.quatelin.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseWebViewClient;
import com.quatelin.livemodule.httprequest.RequestJni;
import com.quatelin.request.item.CookiesItem;

/**
 * 显示一段html或一个网页的对话框，页面内的链接交给监听或UrlRouter处理
 */
public class NormalWebviewDialog extends BaseDialog {

	/**
	 * Query parameter name and values matched in handleUrl, as in a link ending in
	 * ?module=addcredit.
	 */
	private static final String KEY_MODULE = "module";
	private static final String MODULE_ADD_CREDIT = "addcredit";
	private static final String MODULE_SEND_MAIL = "sendmail";

	public interface OnUrlClickedListener {
		/**
		 * 返回true表示已处理
		 */
		boolean onUrlClicked(String url);
	}

	public interface OnWebviewCLickListener {
		void onBuyCredit();

		void onSendMailWithoutDraft();
	}

	private float density = getContext().getResources().getDisplayMetrics().density;
	private WebView webView;
	private OnUrlClickedListener onUrlClickedListener;
	private OnWebviewCLickListener onWebviewCLickListener;

	public NormalWebviewDialog(Context context) {
		super(context);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		FrameLayout contentView = new FrameLayout(getContext());
		contentView.setBackgroundResource(R.drawable.rectangle_rounded_angle_white_bg);
		webView = new WebView(getContext());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setBackgroundColor(Color.TRANSPARENT);
		// BaseWebViewClient receives the Activity only when the context is one, otherwise null.
		webView.setWebViewClient(new BaseWebViewClient(context instanceof Activity ? (Activity) context : null) {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (handleUrl(url)) {
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			protected void onWindowClose() {
				dismiss();
			}
		});
		contentView.addView(webView, new FrameLayout.LayoutParams(getDialogSize(), ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(contentView);
	}

	private boolean handleUrl(String url) {
		// The generic listener has priority; when it returns true the module checks are skipped.
		if (onUrlClickedListener != null && onUrlClickedListener.onUrlClicked(url)) {
			return true;
		}
		if (onWebviewCLickListener != null && url != null) {
			Uri uri = Uri.parse(url);
			// getQueryParameter throws on opaque URIs such as mailto: ones, so those give null and
			// match no module.
			String module = uri.isHierarchical() ? uri.getQueryParameter(KEY_MODULE) : null;
			// Example: a link with ?module=sendmail calls onSendMailWithoutDraft and stops
			// loading; a link with no module returns false and loads normally.
			if (MODULE_ADD_CREDIT.equals(module)) {
				onWebviewCLickListener.onBuyCredit();
				return true;
			} else if (MODULE_SEND_MAIL.equals(module)) {
				onWebviewCLickListener.onSendMailWithoutDraft();
				return true;
			}
		}
		return false;
	}

	public void setOnUrlClickedListener(OnUrlClickedListener listener) {
		this.onUrlClickedListener = listener;
	}

	public void setOnWebviewCLickListener(OnWebviewCLickListener listener) {
		this.onWebviewCLickListener = listener;
	}

	/**
	 * 加载html，height(dp)大于0时固定网页高度；返回加载时带上的会话cookie
	 */
	public CookiesItem[] loadData(String html, int height) {
		// height is in dp: 300 at density 2 gives 600 px; 0 or less keeps WRAP_CONTENT.
		if (height > 0) {
			ViewGroup.LayoutParams params = webView.getLayoutParams();
			params.height = (int) (height * density);
			webView.setLayoutParams(params);
		}
		// Cookies are copied before loading so requests the page makes carry the session.
		com.quatelin.livemodule.httprequest.item.CookiesItem[] sessionCookies = RequestJni.GetCookiesItem();
		CookiesItem[] cookies = null;
		// With no native cookies the method returns null, not an empty array.
		if (sessionCookies != null) {
			cookies = new CookiesItem[sessionCookies.length];
			CookieManager cookieManager = CookieManager.getInstance();
			for (int i = 0; i < sessionCookies.length; i++) {
				com.quatelin.livemodule.httprequest.item.CookiesItem item = sessionCookies[i];
				cookies[i] = new CookiesItem(item.domain, item.cName, item.value);
				// Each cookie is stored as name=value for its domain, and the returned array keeps
				// the source order.
				cookieManager.setCookie(item.domain, item.cName + "=" + item.value);
			}
		}
		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		return cookies;
	}

	public void loadUrl(String url) {
		webView.loadUrl(url);
	}
}
