package com.quatelin.dating.quickmatch;

import android.content.Context;
import android.text.TextUtils;

import com.quatelin.baselibs.websitemanager.WebSiteConfigManager.WebSiteType;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.request.OnGetFavoriteListCallback;
import com.quatelin.request.RequestEnum;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.LadyFavoriteItem;
import com.quatelin.request.item.LoginErrorItem;
import com.quatelin.request.item.LoginItem;
import com.quatelin.request.item.QuickMatchLady;

import java.util.ArrayList;
import java.util.List;

/**
 * Quick match: the ladies the member likes ("I like" keeps the favourite heart, so they are the
 * member's favourites on the current site), loaded once per login and site
 */
public class QuickMatchManager implements LoginManager.OnLoginManagerCallback {

	public interface OnQueryQuickMatchManagerLikeLadyListCallback {
		void OnQueryLikeLadyList(boolean isSuccess, String errno, String errmsg, List<QuickMatchLady> list, boolean haveBigPhoto);
	}

	/**
	 * The whole like list is fetched as one page
	 */
	private static final int LIKE_LIST_SIZE = 200;

	private static QuickMatchManager gManager;

	private WebSiteType webSiteType;
	private List<QuickMatchLady> likeLadyList;
	private boolean haveBigPhoto = false;

	public static synchronized QuickMatchManager newInstance(Context context) {
		if (gManager == null) {
			gManager = new QuickMatchManager();
		}
		return gManager;
	}

	public static synchronized QuickMatchManager getInstance() {
		return gManager;
	}

	/**
	 * Likes belong to one site, so a new site drops the loaded list
	 */
	public synchronized void setWebSiteId(WebSiteType type) {
		if (webSiteType != type) {
			webSiteType = type;
			likeLadyList = null;
		}
	}

	/**
	 * @param refreshAll	load again from the server even when the list is loaded
	 */
	public void queryLikeLadyList(boolean refreshAll, final OnQueryQuickMatchManagerLikeLadyListCallback callback) {
		List<QuickMatchLady> loaded;
		boolean bigPhoto;
		synchronized (this) {
			loaded = likeLadyList;
			bigPhoto = haveBigPhoto;
		}
		if (!refreshAll && loaded != null) {
			callback.OnQueryLikeLadyList(true, "", "", new ArrayList<QuickMatchLady>(loaded), bigPhoto);
			return;
		}
		RequestOperator.getInstance().GetFavoriteList(1, LIKE_LIST_SIZE, "", RequestEnum.FindFavLadyOnlineType.UnLimit,
				new OnGetFavoriteListCallback() {
					@Override
					public void OnGetFavoriteList(boolean isSuccess, String errno, String errmsg, LadyFavoriteItem[] list, int totalCount) {
						List<QuickMatchLady> ladies = null;
						boolean bigPhoto = false;
						if (isSuccess) {
							ladies = new ArrayList<QuickMatchLady>();
							if (list != null) {
								for (LadyFavoriteItem item : list) {
									ladies.add(new QuickMatchLady(item.womanid, item.firstname, item.age, item.photoURL));
									if (!TextUtils.isEmpty(item.photoBigURL)) {
										bigPhoto = true;
									}
								}
							}
							synchronized (QuickMatchManager.this) {
								likeLadyList = ladies;
								haveBigPhoto = bigPhoto;
							}
							ladies = new ArrayList<QuickMatchLady>(ladies);
						}
						callback.OnQueryLikeLadyList(isSuccess, errno, errmsg, ladies, bigPhoto);
					}
				});
	}

	@Override
	public void OnLogin(boolean isSuccess, String errno, String errmsg, LoginItem item, LoginErrorItem errItem) {
	}

	@Override
	public synchronized void OnLogout(boolean isSuccess) {
		likeLadyList = null;
		haveBigPhoto = false;
	}
}
