/*
 * WebViewClient that handles app-scheme links and demo-mode access for web screens.
 * shouldOverrideUrlLoading checks a close command, the activate-all-sites URL and a session code,
 * then passes any other URL to UrlRouter. Each result goes to onUrlEventCatch, and handled URLs
 * return true so the WebView does not load them. Subclasses override the three empty hooks to
 * react. HTTP auth and the extra request header apply only in demo mode, and SSL errors go to a
 * helper along with the activity.
 */
package com.quatelin.framework.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.quatelin.baselibs.util.Authorization5179Util;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.WebviewSSLProcessHelper;
import com.quatelin.core.sitemanager.SiteAuthManager;
import com.quatelin.dating.QpidApplication;
import com.quatelin.dating.home.UrlRouter;

import java.util.Map;

public class BaseWebViewClient extends WebViewClient {
	private Activity mContext = null;


	public static String URL_ACTIVATION_ALL_SITE = "exampleapp://app/activation_all_site";

	public BaseWebViewClient(Activity context ) {
		super();
		this.mContext = context;
	}

	@Override
	public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
		// Outside demo mode every HTTP auth challenge is cancelled.
		if(QpidApplication.isDemo){
			handler.proceed("test", "DEMO_PASSWORD_PLACEHOLDER");
		}else{
			handler.cancel();
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Nullable
	/**
	 * demo站添加Authorization请求头
	 */
	public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
		if(QpidApplication.isDemo) {
			Map<String, String> map = request.getRequestHeaders();
			// The demo header pair is written into the request's header map before the default
			// handling runs.
			map.put(Authorization5179Util.getDemoAuthorizationHeaderKey(),
					Authorization5179Util.getDemoAuthorizationHeaderValue());
		}
		return super.shouldInterceptRequest(view, request);
	}

	/**
	 * 点击事件拦截
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean bProcessed = false;
		// contains, not equals: the close command matches anywhere in the URL, while the
		// activation URL must match exactly.
		if (url.contains("exampleapp://app/closewindow")) { // 本地化关闭回退
			bProcessed = true;
			//当前界面是上个界面打开的web对应的win ,close该页
			this.onWindowClose();
		}else if (url.equals(URL_ACTIVATION_ALL_SITE)) {
			// mContext is declared as Activity, so this test fails only when it is null; then all
			// sites are marked activated with no dialog.
			if(mContext instanceof Activity){
				SiteAuthManager.getInstance().showActivateAllSiteDialog(mContext);
			}else{
				SiteAuthManager.getInstance().markAllSitesActivated();
			}
			bProcessed = true;
		}  else if (url.contains("MBCE0003")) {
			this.onSessionOverTimeNotify();
			bProcessed = true;
		} else {
			bProcessed = new UrlRouter(mContext).openUrl(url);
		}
		// Called for every URL, handled or not, before the return value is chosen.
		this.onUrlEventCatch(view, bProcessed);
		if(!bProcessed){
			return super.shouldOverrideUrlLoading(view, url);
		}else{
			return true;
		}
	}

	protected void onSessionOverTimeNotify(){

	}

	protected void onWindowClose(){

	}

	protected void onUrlEventCatch(WebView view, boolean bProcessed){

	}

	@Override
	public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
		Log.i("info", "--------------onReceivedSslError--------------");
		WebviewSSLProcessHelper.showWebviewSSLErrorTips(mContext, webView, sslErrorHandler, sslError);
	}
}
