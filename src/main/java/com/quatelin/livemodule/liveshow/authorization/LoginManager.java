/*
 * Runs the live login as a chain. login records the user id and asks DomainManager for an auth
 * token; DomainManager answers through onDomainHandle, and on success the user's info is fetched
 * and turned into a LoginItem. onLoginResult then sets the status, keeps the item and requests the
 * live config, and every listener gets onLogin whatever the outcome. The status moves from Default
 * to Logining, then to Logined or back to Default, and logout returns it to Default. newInstance
 * must have run before login so that the context used for DomainManager and broadcasts is set.
 */
package com.quatelin.livemodule.liveshow.authorization;

import android.content.Context;
import android.content.Intent;

import com.quatelin.baselibs.util.BroadcastManager;

import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetUserInfoCallback;
import com.quatelin.livemodule.httprequest.item.ConfigItem;
import com.quatelin.livemodule.httprequest.item.HangoutPrivItem;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;
import com.quatelin.livemodule.httprequest.item.IntToEnumUtils;
import com.quatelin.livemodule.httprequest.item.LSFansiPrivItem;
import com.quatelin.livemodule.httprequest.item.LoginItem;
import com.quatelin.livemodule.httprequest.item.UserInfoItem;
import com.quatelin.livemodule.httprequest.item.UserPrivItem;
import com.quatelin.livemodule.liveshow.manager.LiveConfigManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Live site login: domain login (GetAuthToken then DoLogin, see DomainManager), then the user's
 * info for the login item. Listeners get onLogin / onLogout.
 */
public class LoginManager implements IDomainListener {

    public enum LoginStatus {
        Default,
        Logining,
        Logined
    }

    /**
     * Broadcast action sent by checkSessionTimeout.
     */
    public static final String ACTION_SESSION_TIMEOUT = "com.quatelin.livemodule.liveshow.ACTION_SESSION_TIMEOUT";

    private static LoginManager instance;

    /**
     * Application context set by newInstance; null before that.
     */
    private Context context;
    private LoginStatus loginStatus = LoginStatus.Default;
    private LoginItem loginItem;
    /**
     * Kept so that relogin and the user info request use the id from the last login call.
     */
    private String userId;
    /**
     * Copy-on-write so listeners may add or remove themselves while being told of a result.
     */
    private List<IAuthorizationListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Stores the application context rather than the caller's, so an activity passed in is not
     * kept alive.
     */
    public static LoginManager newInstance(Context context) {
        getInstance().context = context.getApplicationContext();
        return instance;
    }

    /**
     * The context for the login requests is set by newInstance.
     */
    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * @param userId member id or login e-mail; the user info of the login item is read with it
     */
    public void login(String userId) {
        // A second login while one is running is ignored, so the first user id wins; from Default
        // or Logined a new login starts over.
        if (loginStatus == LoginStatus.Logining) {
            return;
        }
        this.userId = userId;
        loginStatus = LoginStatus.Logining;
        DomainManager domainManager = DomainManager.getInstance(context);
        // Subscribed before the token request so the result cannot arrive before this listener is
        // in place.
        domainManager.addListener(this);
        domainManager.setRequestStatus(DomainManager.DomainRequestStatus.Default);
        domainManager.requestAuthToken();
        domainManager.setRequestStatus(DomainManager.DomainRequestStatus.Requesting);
    }

    /**
     * Logs in again with the member id of the last login.
     */
    public void relogin() {
        login(userId);
    }

    @Override
    public void onDomainHandle(boolean isSuccess, int errCode, String errMsg) {
        // The listener is removed here, so later domain results do not reach this manager until
        // the next login subscribes again.
        DomainManager.getInstance(context).setRequestStatus(DomainManager.DomainRequestStatus.Requested);
        DomainManager.getInstance(context).removeListener(this);
        if (!isSuccess) {
            // A domain failure ends the login without asking for user info.
            onLoginResult(false, errCode, errMsg, null);
            return;
        }
        LiveRequestOperator.getInstance().GetUserInfo(userId, new OnGetUserInfoCallback() {
            @Override
            public void onGetUserInfo(boolean success, int errCode, String errMsg, UserInfoItem userInfo) {
                // A success that carries no user info item counts as a failure.
                if (success && userInfo != null) {
                    onLoginResult(true, errCode, errMsg, createLoginItem(userInfo));
                } else {
                    onLoginResult(false, errCode, errMsg, null);
                }
            }
        });
    }

    private LoginItem createLoginItem(UserInfoItem userInfo) {
        // When fan info or its privileges are missing, a default LSFansiPrivItem is used, so the
        // privilege flags take its defaults.
        LSFansiPrivItem priv = (userInfo.fansiInfo != null && userInfo.fansiInfo.fansiPriv != null)
                ? userInfo.fansiInfo.fansiPriv : new LSFansiPrivItem();
        HangoutPrivItem hangoutPriv = new HangoutPrivItem();
        hangoutPriv.isHangoutPriv = priv.hangoutPriv;
        UserPrivItem userPriv = new UserPrivItem();
        userPriv.isPublicRoomPriv = priv.publicPriv;
        userPriv.isGiftFlowerPriv = priv.sendGiftFlowerPriv;
        userPriv.hangoutPriv = hangoutPriv;
        // Say-hi, mail and chat-minute privileges are copied only when present; otherwise they
        // keep UserPrivItem's defaults.
        if (userInfo.userPriv != null) {
            userPriv.isSayHiPriv = userInfo.userPriv.isSayHiPriv;
            userPriv.mailPriv = userInfo.userPriv.mailPriv;
            userPriv.isShowChatMinPriv = userInfo.userPriv.isShowChatMinPriv;
        }
        LoginItem item = new LoginItem();
        item.userId = userInfo.userId;
        item.nickName = userInfo.nickName;
        item.payType = userInfo.payType;
        item.userPriv = userPriv;
        return item;
    }

    private void onLoginResult(boolean isSuccess, int errCode, String errMsg, LoginItem item) {
        if (isSuccess) {
            loginItem = item;
            loginStatus = LoginStatus.Logined;
            // The config is requested after each successful login.
            LiveConfigManager.getInstance().requestConfig();
        } else {
            // A failed login also drops any earlier login item.
            loginItem = null;
            loginStatus = LoginStatus.Default;
        }
        // Listeners get the same item that was stored, or null on failure.
        for (IAuthorizationListener listener : listeners) {
            listener.onLogin(isSuccess, errCode, errMsg, item);
        }
    }

    public void logout() {
        // No request is sent: only local state is reset, and listeners are told with true.
        loginItem = null;
        loginStatus = LoginStatus.Default;
        for (IAuthorizationListener listener : listeners) {
            listener.onLogout(true);
        }
    }

    /**
     * Called with the code a live request answered: when it tells that the live session has
     * expired, the live screens are told (BaseFragmentActivity offers to log in again).
     */
    public void checkSessionTimeout(int errCode) {
        // Other codes are ignored. Example: a code that maps to HTTP_LCC_ERR_TOKEN_EXPIRE sends
        // ACTION_SESSION_TIMEOUT through BroadcastManager with the stored context.
        if (IntToEnumUtils.intToHttpErrorType(errCode) == HttpLccErrType.HTTP_LCC_ERR_TOKEN_EXPIRE) {
            BroadcastManager.sendBroadcast(context, new Intent(ACTION_SESSION_TIMEOUT));
        }
    }

    public LoginStatus getLoginStatus() {
        return loginStatus;
    }

    /**
     * null until logged in
     */
    public LoginItem getLoginItem() {
        return loginItem;
    }

    public ConfigItem getConfigItem() {
        return LiveConfigManager.getInstance().getConfigItem();
    }

    public boolean addListener(IAuthorizationListener listener) {
        // Returns false for null or a duplicate; otherwise returns the list's add result.
        if (listener == null || listeners.contains(listener)) {
            return false;
        }
        return listeners.add(listener);
    }

    public boolean removeListener(IAuthorizationListener listener) {
        return listeners.remove(listener);
    }
}
