package com.quatelin.dating.authorization;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.quatelin.baselibs.bean.AccountInfoBean;
import com.quatelin.baselibs.datacache.LocalCorePreferenceManager;
import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.baselibs.deviceid.IOnGetDeviceCallback;
import com.quatelin.baselibs.interfaces.IAppLogoutSuccessCallback;
import com.quatelin.baselibs.util.Log;
import com.quatelin.core.sitemanager.SiteAuthManager;
import com.quatelin.core.sitemanager.WebSiteManager;
import com.quatelin.dating.QpidApplication;
import com.quatelin.request.OnGetValidSiteIdCallback;
import com.quatelin.request.OnLoginCallback;
import com.quatelin.request.RequestJni;
import com.quatelin.request.RequestJniAuthorization;
import com.quatelin.request.item.LoginErrorItem;
import com.quatelin.request.item.LoginItem;
import com.quatelin.request.item.RegisterItem;
import com.quatelin.request.item.ValidSiteIdItem;

import java.util.ArrayList;

/**
 * 用户登录状态管理: logs in through RequestJniAuthorization.Login with the device id, keeps the
 * LoginParam of the last login and tells its listeners about every login result and logout
 */
public class LoginManager {

	private static final String TAG = LoginManager.class.getName();
	/**
	 * errno of a token login that has no stored account to log in with
	 */
	private static final String ERRNO_NO_ACCOUNT = "LOCAL_ERROR_CODE_PARSEFAIL";
	/**
	 * errno of a login refused because the account has no site to log in to
	 */
	private static final String ERRNO_NO_SITE = "LOCAL_ERROR_CODE_VALID_SITE_NULL";
	/**
	 * RegisterByHomeActivity and its EXTRA_PARAM, by name so that this class does not need the screen to build
	 */
	private static final String LOGIN_CHOICE_ACTIVITY = "com.quatelin.dating.authorization.RegisterByHomeActivity";
	private static final String LOGIN_CHOICE_EXTRA_PARAM = "param";

	public enum LoginStatus {
		NONE,
		LOGINING,
		LOGINED
	}

	public interface OnLoginManagerCallback {
		void OnLogin(boolean isSuccess, String errno, String errmsg, LoginItem item, LoginErrorItem errItem);
		void OnLogout(boolean isSuccess);
	}

	private static LoginManager gLoginManager;

	private Context mContext;
	private LoginStatus mLoginStatus = LoginStatus.NONE;
	/**
	 * The last account logged in with; item is null unless LOGINED
	 */
	private LoginParam mLoginParam;
	private final ArrayList<OnLoginManagerCallback> mCallbacks = new ArrayList<OnLoginManagerCallback>();

	public static synchronized LoginManager newInstance(Context context) {
		if (gLoginManager == null) {
			gLoginManager = new LoginManager(context);
		}
		return gLoginManager;
	}

	public static synchronized LoginManager getInstance() {
		return gLoginManager;
	}

	private LoginManager(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// The stored account is the login param until the next login, so it can log in again
		AccountInfoBean account = getAccountInfo();
		if (account != null && !TextUtils.isEmpty(account.account)) {
			mLoginParam = new LoginParam(account.account, account.password, "", LoginParam.LoginType.Default, null);
		}
	}

	public void addListener(OnLoginManagerCallback callback) {
		synchronized (mCallbacks) {
			if (callback != null && !mCallbacks.contains(callback)) {
				mCallbacks.add(callback);
			}
		}
	}

	public void removeListener(OnLoginManagerCallback callback) {
		synchronized (mCallbacks) {
			mCallbacks.remove(callback);
		}
	}

	/**
	 * Logs in with the account and password; ignored while another login runs
	 */
	public void login(final String account, final String password, final String checkcode) {
		synchronized (this) {
			if (mLoginStatus == LoginStatus.LOGINING) {
				return;
			}
			mLoginStatus = LoginStatus.LOGINING;
		}
		// as the launcher's login does, an account with no site is refused before it logs in
		RequestJniAuthorization.GetValidSiteId(account, password, new OnGetValidSiteIdCallback() {
			@Override
			public void OnGetValidSiteId(boolean isSuccess, String errno, String errmsg, ValidSiteIdItem[] validSites) {
				WebSiteManager.getInstance().saveValidSiteIds(validSites);
				if (isSuccess && (validSites == null || validSites.length == 0)) {
					onLoginResult(false, ERRNO_NO_SITE, "", account, password, checkcode, LoginParam.LoginType.Default, null);
				} else {
					requestLogin(account, password, checkcode);
				}
			}
		});
	}

	private void requestLogin(final String account, final String password, final String checkcode) {
		DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
			@Override
			public void onGetDeviceId(String deviceId) {
				String appsflyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(mContext);
				RequestJniAuthorization.Login(account, password, checkcode, deviceId, String.valueOf(QpidApplication.versionCode),
						Build.MODEL, Build.MANUFACTURER, appsflyerId, "", SiteAuthManager.getInstance().isEnabled(),
						new OnLoginCallback() {
							@Override
							public void OnLogin(boolean isSuccess, String errno, String errmsg, LoginItem item) {
								onLoginResult(isSuccess, errno, errmsg, account, password, checkcode, LoginParam.LoginType.Default, item);
							}
						});
			}
		});
	}

	/**
	 * Logs in with the account just registered
	 */
	public void loginByRegister(String email, String password, RegisterItem item) {
		login(email, password, "");
	}

	/**
	 * Logs in again with the stored account of the member manId
	 */
	public void loginByToken(String manId, String token) {
		AccountInfoBean account = getAccountInfo();
		if (account != null && !TextUtils.isEmpty(account.account) && TextUtils.equals(account.userId, manId)) {
			login(account.account, account.password, "");
		} else {
			// nothing to log in with: the listeners hear of the failure, the login state stays
			notifyLogin(false, ERRNO_NO_ACCOUNT, "", null);
		}
	}

	/**
	 * Takes the result of a login request sent by the caller itself, which reports it and goes on to
	 * choose the site: a success is kept as by setLoginParam
	 */
	public void handleLoginResult(String account, String password, String checkcode, LoginParam.LoginType type, LoginItem item) {
		if (item != null) {
			setLoginParam(account, password, checkcode, type, item);
		}
	}

	/**
	 * Keeps the account and item of a login sent by the caller, without changing the status or
	 * telling the listeners (the caller goes on to choose the site)
	 */
	public synchronized void setLoginParam(String account, String password, String checkcode, LoginParam.LoginType type, LoginItem item) {
		mLoginParam = new LoginParam(account, password, checkcode, type, item);
	}

	private void onLoginResult(boolean isSuccess, String errno, String errmsg, String account, String password, String checkcode,
			LoginParam.LoginType type, LoginItem item) {
		Log.i(TAG, "onLoginResult isSuccess:" + isSuccess + " errno:" + errno);
		synchronized (this) {
			if (isSuccess && item != null) {
				mLoginParam = new LoginParam(account, password, checkcode, type, item);
				mLoginStatus = LoginStatus.LOGINED;
			} else {
				isSuccess = false;
				mLoginStatus = LoginStatus.NONE;
			}
		}
		if (isSuccess) {
			saveLoginAccount(type, account, password, item.manid, "");
		}
		notifyLogin(isSuccess, errno, errmsg, item);
	}

	private void notifyLogin(boolean isSuccess, String errno, String errmsg, LoginItem item) {
		LoginErrorItem errItem = isSuccess ? null : new LoginErrorItem();
		for (OnLoginManagerCallback callback : copyCallbacks()) {
			callback.OnLogin(isSuccess, errno, errmsg, item, errItem);
		}
	}

	/**
	 * @param isResetParam	forget the password, so the account is not logged in again by itself; the stored
	 *                     	account keeps it for the login screen and for loginByToken after a site change
	 * @param isAutoLogin	log in again with the kept account once logged out
	 */
	public void logout(boolean isResetParam, boolean isAutoLogin) {
		logout(isResetParam, isAutoLogin, null);
	}

	public void logout(boolean isResetParam, boolean isAutoLogin, IAppLogoutSuccessCallback callback) {
		LoginParam param;
		synchronized (this) {
			mLoginStatus = LoginStatus.NONE;
			if (mLoginParam != null) {
				mLoginParam.item = null;
				if (isResetParam) {
					mLoginParam.password = "";
				}
			}
			param = mLoginParam;
		}
		// the session lives in the cookies
		RequestJni.CleanCookies();
		for (OnLoginManagerCallback listener : copyCallbacks()) {
			listener.OnLogout(true);
		}
		if (callback != null) {
			callback.onAppLogoutSuccess();
		}
		if (isAutoLogin && param != null && !TextUtils.isEmpty(param.email) && !TextUtils.isEmpty(param.password)) {
			login(param.email, param.password, "");
		}
	}

	/**
	 * Stores the account for the login screens and later logins
	 */
	public void saveLoginAccount(LoginParam.LoginType type, String account, String password, String manid, String token) {
		AccountInfoBean bean = new AccountInfoBean();
		bean.type = AccountInfoBean.LoginType.valueOf(type.name());
		bean.account = account;
		bean.password = password;
		bean.userId = manid;
		bean.accessToken = token;
		new LocalCorePreferenceManager(mContext).saveAccountInfo(bean);
	}

	/**
	 * The stored account, null if none
	 */
	public AccountInfoBean getAccountInfo() {
		return new LocalCorePreferenceManager(mContext).getAccountInfo();
	}

	/**
	 * true when logged in; otherwise opens the sign-up / log-in choice if showLogin, and returns false
	 * @param url	opened once logged in from there
	 */
	public boolean checkLogin(Context context, boolean showLogin, String url) {
		if (isLogined()) {
			return true;
		}
		if (showLogin && context != null) {
			Intent intent = new Intent();
			intent.setClassName(context, LOGIN_CHOICE_ACTIVITY);
			intent.putExtra(LOGIN_CHOICE_EXTRA_PARAM, url);
			if (!(context instanceof Activity)) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
		return false;
	}

	public boolean checkLogin(Context context, boolean showLogin) {
		return checkLogin(context, showLogin, null);
	}

	public boolean checkLogin(Context context) {
		return checkLogin(context, true, null);
	}

	public synchronized LoginStatus getLoginStatus() {
		return mLoginStatus;
	}

	public synchronized boolean isLogined() {
		return mLoginStatus == LoginStatus.LOGINED;
	}

	public synchronized LoginParam getLoginParam() {
		return mLoginParam;
	}

	public synchronized LoginItem getLoginItem() {
		return mLoginParam != null ? mLoginParam.item : null;
	}

	public synchronized String getSessionId() {
		LoginItem item = getLoginItem();
		return item != null ? item.sessionid : "";
	}

	private ArrayList<OnLoginManagerCallback> copyCallbacks() {
		synchronized (mCallbacks) {
			return new ArrayList<OnLoginManagerCallback>(mCallbacks);
		}
	}
}
