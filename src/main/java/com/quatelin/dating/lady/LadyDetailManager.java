/*
 * Holds a per-login map of lady details and a map of callers waiting on running detail requests.
 * Each map has its own lock, and the two locks are never held at the same time. getLadyDetail with
 * a callback answers from the map or falls through to queryLadyDetail. queryLadyDetail sends one
 * request per lady at a time and hands the result to every waiting caller. The other request
 * methods pass straight through to RequestJniLady.
 */
package com.quatelin.dating.lady;

import android.content.Context;

import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.request.OnGetLadyHomeRecommendCallback;
import com.quatelin.request.OnQueryLadyDetailCallback;
import com.quatelin.request.OnQueryLadyListCallback;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestEnum;
import com.quatelin.request.RequestJniLady;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.LadyDetail;
import com.quatelin.request.item.LoginErrorItem;
import com.quatelin.request.item.LoginItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 女士详情管理: fetches lady details, keeps the ones fetched in this login, and runs the lady
 * list and favourite requests. Callbacks come on the thread the request layer answers on.
 */
public class LadyDetailManager implements LoginManager.OnLoginManagerCallback {

	public interface OnLadyDetailManagerQueryLadyDetailCallback {
		void OnQueryLadyDetailCallback(boolean isSuccess, String errno, String errmsg, LadyDetail item);
	}

	/**
	 * Set only by newInstance; getInstance returns null until then.
	 */
	private static LadyDetailManager gManager;

	/**
	 * Keyed by woman id. Only successful, non-null results are stored, so a failed fetch is tried
	 * again on the next request.
	 */
	private final HashMap<String, LadyDetail> ladyDetails = new HashMap<String, LadyDetail>();
	/**
	 * Callers waiting for a detail already being fetched
	 */
	private final HashMap<String, List<OnLadyDetailManagerQueryLadyDetailCallback>> pendingCallbacks =
			new HashMap<String, List<OnLadyDetailManagerQueryLadyDetailCallback>>();

	public static synchronized LadyDetailManager newInstance(Context context) {
		if (gManager == null) {
			gManager = new LadyDetailManager(context);
		}
		return gManager;
	}

	public static synchronized LadyDetailManager getInstance() {
		return gManager;
	}

	public LadyDetailManager(Context context) {
	}

	/**
	 * The detail fetched earlier in this login, or null
	 */
	public LadyDetail getLadyDetail(String womanId) {
		synchronized (ladyDetails) {
			return ladyDetails.get(womanId);
		}
	}

	/**
	 * Answers at once from the details fetched earlier, else fetches it
	 */
	public void getLadyDetail(String womanId, OnLadyDetailManagerQueryLadyDetailCallback callback) {
		// A cached hit answers synchronously on the caller's thread with empty errno and errmsg. A
		// miss answers later, on the thread of the request layer.
		LadyDetail detail = getLadyDetail(womanId);
		if (detail != null) {
			if (callback != null) {
				callback.OnQueryLadyDetailCallback(true, "", "", detail);
			}
		} else {
			queryLadyDetail(womanId, callback);
		}
	}

	/**
	 * Fetches the detail from the server; one request serves every caller asking meanwhile
	 */
	public void queryLadyDetail(final String womanId, OnLadyDetailManagerQueryLadyDetailCallback callback) {
		synchronized (pendingCallbacks) {
			List<OnLadyDetailManagerQueryLadyDetailCallback> callbacks = pendingCallbacks.get(womanId);
			// A request for her is already running, so the caller joins its list. Two quick asks
			// for one id therefore make one server call and two callbacks.
			if (callbacks != null) {
				callbacks.add(callback);
				return;
			}
			// The first caller creates the list, and the list's presence marks the request as
			// running until the result removes it.
			callbacks = new ArrayList<OnLadyDetailManagerQueryLadyDetailCallback>();
			callbacks.add(callback);
			pendingCallbacks.put(womanId, callbacks);
		}
		RequestOperator.getInstance().QueryLadyDetail(womanId, new OnQueryLadyDetailCallback() {
			@Override
			public void OnQueryLadyDetail(boolean isSuccess, String errno, String errmsg, LadyDetail item) {
				// The detail is stored before any caller is notified, so a callback that reads
				// getLadyDetail already finds it.
				if (isSuccess && item != null) {
					synchronized (ladyDetails) {
						ladyDetails.put(womanId, item);
					}
				}
				List<OnLadyDetailManagerQueryLadyDetailCallback> callbacks;
				// The list is removed under the lock and the callbacks run after the lock is
				// released. A later caller therefore starts a new request instead of joining a
				// list that has already been answered.
				synchronized (pendingCallbacks) {
					callbacks = pendingCallbacks.remove(womanId);
				}
				if (callbacks != null) {
					for (OnLadyDetailManagerQueryLadyDetailCallback waiting : callbacks) {
						// Null callbacks are accepted into the list and skipped here.
						if (waiting != null) {
							waiting.OnQueryLadyDetailCallback(isSuccess, errno, errmsg, item);
						}
					}
				}
			}
		});
	}

	/**
	 * Pass-through with no caching; the returned long is whatever the request layer returns.
	 */
	public long queryLadyList(int pageIndex, int pageSize, RequestJniLady.SearchType searchType, String womanId, RequestJniLady.OnlineType online,
			int ageRangeFrom, int ageRangeTo, String country, RequestJniLady.OrderType orderBy, String deviceId, int heightFrom, int heightTo,
			int weightFrom, int weightTo, RequestEnum.Drink drink, RequestEnum.Smoke smoke, RequestEnum.Education education,
			RequestEnum.English english, RequestEnum.Marry marry, RequestEnum.Children children, String[] interests,
			OnQueryLadyListCallback callback) {
		return RequestJniLady.QueryLadyList(pageIndex, pageSize, searchType, womanId, online, ageRangeFrom, ageRangeTo, country, orderBy,
				deviceId, heightFrom, heightTo, weightFrom, weightTo, drink, smoke, education, english, marry, children, interests, callback);
	}

	public long getHomeRecommend(int pageIndex, int pageSize, OnGetLadyHomeRecommendCallback callback) {
		return RequestJniLady.GetLadyHomeRecommend(pageIndex, pageSize, callback);
	}

	public long addFavorite(String womanId, OnRequestCallback callback) {
		return RequestJniLady.AddFavouritesLady(womanId, callback);
	}

	public long removeFavorite(String womanId, OnRequestCallback callback) {
		// The stored detail carries the favourite flag, so it is dropped and the next
		// getLadyDetail fetches a fresh one.
		synchronized (ladyDetails) {
			ladyDetails.remove(womanId);
		}
		return RequestJniLady.RemoveFavouritesLady(womanId, callback);
	}

	@Override
	public void OnLogin(boolean isSuccess, String errno, String errmsg, LoginItem item, LoginErrorItem errItem) {
	}

	/**
	 * Details depend on the member (favourite, contact), so they are dropped at logout
	 */
	@Override
	public void OnLogout(boolean isSuccess) {
		// The map is cleared whether or not the logout succeeded.
		synchronized (ladyDetails) {
			ladyDetails.clear();
		}
	}
}
