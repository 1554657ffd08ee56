/*
 * Singleton created by init, which also starts AdvertRefreshTimer. openAdvertUrl routes a url by
 * its open type: the system browser, a hidden background request, or UrlManager for any other
 * type. Hidden urls are remembered in a set until refreshAdvert clears it.
 */
package com.quatelin.dating.advertisement;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quatelin.baselibs.util.Log;
import com.quatelin.manager.UrlManager;
import com.quatelin.request.item.AdMainAdvert;

import java.io.IOException;
import java.util.HashSet;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 广告点击处理: opens a clicked advert the way its open type says. A hidden advert only counts the
 * click: its url is requested in the background, once per url until the refresh timer's next tick.
 */
public class AdvertClickHandler {

	private static final String TAG = AdvertClickHandler.class.getName();

	private static AdvertClickHandler gHandler;

	private final HashSet<String> countedUrls = new HashSet<String>();
	private OkHttpClient httpClient;

	public static synchronized void init(Application application) {
		if (gHandler == null) {
			gHandler = new AdvertClickHandler();
			new AdvertRefreshTimer(application).startRefreshTimer();
		}
	}

	public static synchronized AdvertClickHandler getInstance() {
		return gHandler;
	}

	public void openAdvertUrl(Context context, String url, AdMainAdvert.OpenType openType) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		if (openType == AdMainAdvert.OpenType.SYSTEMBROWSER) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
			if (!(context instanceof android.app.Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		} else if (openType == AdMainAdvert.OpenType.HIDE) {
			countClick(url);
		} else {
			UrlManager.openUrl(context, url);
		}
	}

	/**
	 * Lets every hidden advert count one more click
	 */
	public void refreshAdvert() {
		synchronized (countedUrls) {
			countedUrls.clear();
		}
	}

	private void countClick(String url) {
		synchronized (countedUrls) {
			// add returns false for a url already counted since the last refresh, so no second
			// request goes out.
			if (!countedUrls.add(url)) {
				return;
			}
			// The client is created on the first hidden click and reused afterwards.
			if (httpClient == null) {
				httpClient = new OkHttpClient();
			}
		}
		// Sent outside the lock; on success the response is only closed, and a failure is only
		// logged.
		httpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Log.e(TAG, "countClick fail: " + e.toString());
			}

			@Override
			public void onResponse(Call call, Response response) {
				response.close();
			}
		});
	}
}
