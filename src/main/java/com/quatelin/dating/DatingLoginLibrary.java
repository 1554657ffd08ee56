/*
 * Implements the login side of the library interface. login() notes whether the account differs
 * from the stored login param, registers a shared LoginManager callback, then asks LiveShowManager
 * for the user's valid sites. For the stored account, LoginManager.login runs the login, and the
 * callback reports the result and opens Home. For a changed account, requestLogin runs a device-id
 * login through DeviceLoginSubscriber, saves the account and opens site selection. The loggingIn
 * flag is shared by all these paths and is cleared on any failure, logout or missing site; push
 * clicks and cookie calls are forwarded to the core and native layers.
 */
package com.quatelin.dating;

import android.content.Context;
import android.text.TextUtils;

import com.quatelin.baselibs.bean.ValidSiteIdItem;
import com.quatelin.baselibs.interfaces.ILibrary;
import com.quatelin.baselibs.interfaces.ILibraryLoginStatusListener;
import com.quatelin.baselibs.interfaces.LibraryType;
import com.quatelin.baselibs.interfaces.OnGetValidSiteResultListener;
import com.quatelin.core.CoreManager;
import com.quatelin.core.notification.NotificationClickReceiverActivity;
import com.quatelin.core.sitemanager.ValidSiteManager;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.authorization.LoginParam;
import com.quatelin.dating.home.HomeActivity;
import com.quatelin.dating.login.CLKWebsiteSelectActivity;
import com.quatelin.dating.login.LoginNoAuthErrorActivity;
import com.quatelin.livemodule.liveshow.LiveShowManager;
import com.quatelin.request.RequestJni;
import com.quatelin.request.item.HttpRespObject;
import com.quatelin.request.item.LoginErrorItem;
import com.quatelin.request.item.LoginItem;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

/**
 * 登陆Mode模块接口实现层
 */
public class DatingLoginLibrary implements ILibrary {

    /**
     * Set by registerLoginStatusListener and cleared by unregisterLoginStatusListener. Every
     * result path null-checks it, so results are dropped while none is registered. requestLogin
     * uses the listener passed at call time instead.
     */
    private ILibraryLoginStatusListener loginStatusListener;
    /**
     * Stays true from login() until a result, a missing valid site, a failure or a logout. The
     * LoginManager callback ignores OnLogin while it is false, so results of logins not started by
     * login() never reach the listener.
     */
    private boolean loggingIn = false;    //标记正在登陆中
    /**
     * The account is not the stored one: it logs in through the site selection, which starts Home itself
     */
    private boolean isChanged = false;
    /**
     * Built once by initLoginCallback, so it keeps the context of the login call that created it.
     * unregisterLoginStatusListener removes it from LoginManager and nulls it, so the next login
     * builds a new one.
     */
    private LoginManager.OnLoginManagerCallback loginCallback;

    /**
     * 发起登陆请求
     *
     * @param account
     * @param password
     */
    private void requestLogin(final Context context,
                              final String account, final String password, final String mvid,
                              final ILibraryLoginStatusListener listener) {
        // On subscription DeviceLoginSubscriber fetches the device id, then starts the native
        // login. observeOn delivers the emitted HttpRespObject on the main thread, so the activity
        // launches and listener calls below run there.
        Observable.create(new DeviceLoginSubscriber(this, context, account, password, mvid))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpRespObject>() {
                    @Override
                    public void accept(HttpRespObject httpRespObject) throws Exception {
                        // Success saves the account with the returned manid, sets the login params
                        // and opens site selection; the listener is not called here. loggingIn is
                        // left set, and because isChanged is true on this path, the shared
                        // callback will not launch Home.
                        if (httpRespObject.isSuccess){
                                LoginItem data = (LoginItem) httpRespObject.data;
                                LoginManager.getInstance().saveLoginAccount(LoginParam.LoginType.Default,
                                        account, password, data.manid, "");
                                //设置登陆参数
                                LoginManager.getInstance().setLoginParam(account, password, "", LoginParam.LoginType.Default, data);
                                // Passes the valid sites from ValidSiteManager's last result and
                                // the account info just stored in LoginManager.
                                CLKWebsiteSelectActivity.launch(context,
                                        ValidSiteManager.getInstance().getLastResult().validSites, LoginManager.getInstance().getAccountInfo());
                        } else {
                            // manid stays empty when the failed response carries no LoginItem, so
                            // the listener always receives a non-null string.
                            String manid = "";
                            if(httpRespObject.data != null){
                                manid = ((LoginItem)httpRespObject.data).manid;
                            }

                            //Login Error
                            dispatchLoginError(httpRespObject.errno,
                                    httpRespObject.errMsg, account, password, manid, listener);
                        }
                    }
                });
    }

    /**
     * 向UI层发送失败回调
     */
    private void dispatchLoginError(String errno, String errmsg, String account, String password, String manid,
                                    ILibraryLoginStatusListener listener){
        // Cleared before notifying, so the shared LoginManager callback ignores any later result
        // for this attempt. With no listener, the error is dropped and only the flag is reset.
        loggingIn = false;
        if(listener != null){
            // Each listed code, and any other code, goes to onLogin the same way. For example,
            // errno "MBCE1009" gives onLogin(false, "MBCE1009", errmsg, account, password, manid).
            if (errno.equals("MBCE1004")) {
                listener.onLogin(false, "MBCE1004",
                        errmsg, account, password, manid);
            } else if (errno.equals("MBCE1009")) {
                listener.onLogin(false, "MBCE1009",
                        errmsg, account, password, manid);
            } else if (errno.equals("MBCE1021")) {
                listener.onLogin(false, "MBCE1021",
                        errmsg, account, password, manid);
            }else if (errno.equals("MBCE1022")) {
                listener.onLogin(false, "MBCE1022",
                        errmsg, account, password, manid);
            }else if (errno.equals("MBCE1023")) {
                listener.onLogin(false, "MBCE1023",
                        errmsg, account, password, manid);
            }else{
                listener.onLogin(false, errno, errmsg, account, password, manid);
            }
        }
    }

    /**
     * 初始化登陆回调
     */
    private void initLoginCallback(final Context context){
        // Only the first call after creation or unregistering builds the callback; later calls
        // keep the existing one and its captured context.
        if (loginCallback == null){
            loginCallback = new LoginManager.OnLoginManagerCallback() {
                @Override
                public void OnLogin(boolean isSuccess, String errno, String errmsg, LoginItem item, LoginErrorItem errItem) {
                    // The flag is cleared first, so a repeated OnLogin for the same attempt is
                    // ignored.
                    if (loggingIn){//是否处于登陆中
                        loggingIn = false;
                        String account = "";
                        String password = "";
                        String manId = "";
                        // With no item, account, password and manId stay empty. The password is
                        // read from the login param only on success, so failures report an empty
                        // password.
                        if (item != null){
                            manId = item.manid;
                            account = item.email;
                            if(isSuccess && LoginManager.getInstance().getLoginParam() != null){
                                password = LoginManager.getInstance().getLoginParam().password;
                            }
                        }

                        // With no listener the result is still consumed, since the flag was
                        // already cleared, but Home is not launched.
                        if (loginStatusListener != null) {
                            if(isSuccess){
                                loginStatusListener.onLogin(isSuccess, errno, errmsg, account, password, manId);

                                //跳转主页
                                if (!isChanged) {
                                    HomeActivity.launch(context);
                                }
                            }else{
                                // dispatchLoginError sets loggingIn to false again, which it
                                // already is, and forwards the code unchanged.
                                dispatchLoginError(errno, errmsg, account, password, manId, loginStatusListener);
                            }
                        }
                    }
                }

                @Override
                public void OnLogout(boolean isSuccess) {
                    // A logout ends any pending login. The listener gets onBackToLogin with this
                    // library's type, unless QnModule reports a website change in progress; in
                    // that case nothing is sent and debugEnabled is left as is.
                    loggingIn = false;
                    if (loginStatusListener != null && !QnModule.getInstance().isChangingWebSite()) {
                        loginStatusListener.onBackToLogin(getLibraryType());
                        QpidApplication.debugEnabled = false;
                    }
                }
            };
        }
    }

    /**
     * 判断是否是同一个账号登陆
     * @param account
     * @return
     */
    private boolean isAccountChanged(String account){
        // Starts as changed, so a missing login param, a non-Default login type, an empty stored
        // email or a different email all return true. Only a Default param whose non-empty email
        // equals the account returns false.
        boolean isChanged = true;
        LoginParam loginParam = LoginManager.getInstance().getLoginParam();
        if (null != loginParam){
            // Only the Default type is compared; any other type falls through to default and keeps
            // true.
            switch (loginParam.type){
                case Default :
                    if (!TextUtils.isEmpty(loginParam.email) && account.equals(loginParam.email)){//账号
                        isChanged = false;
                    }
                    break;
                default:
                    break;
            }
        }
        return isChanged;
    }

    /////////////////////////上层接口实现/////////////////////////////////////////

    @Override
    public void loginByRegisterSuccess(Context context, String account, String email, String password, String loginType, String httpOnlyToken, String expire, String logintoken, String manId, Boolean needActive) {

    }

    @Override
    public void pushNotificationClickEvent(Context context, String pushData){
        // Opens the notification receiver with the raw push payload, then passes the same payload
        // to CoreManager.updateToken.
        NotificationClickReceiverActivity.launch(context, pushData);
        CoreManager.getInstance().updateToken(pushData);
    }

    @Override
    public void login(final Context context, final String account, final String password, final String mvid) {
        // Computed first, so it compares against the previous session's login param before
        // requestLogin or LoginManager replace it.
        isChanged = isAccountChanged(account);
        //初始化站点管理器
        ValidSiteManager.create();
        //设置当前登陆状态
        loggingIn = true;
        //设置此次登陆选择当前用户响应回调
        initLoginCallback(context);

        // Always non-null after initLoginCallback, so the callback is added to LoginManager on
        // every login call.
        if (loginCallback != null){
            LoginManager.getInstance().addListener(loginCallback);
        }

        // onSuccess picks the login path; the other two outcomes end the attempt by clearing
        // loggingIn.
        LiveShowManager.getInstance().getUserValidSite(account, password, isChanged, new OnGetValidSiteResultListener() {
            @Override
            public void onSuccess(ArrayList<ValidSiteIdItem> validSiteIdItemList) {
                // The stored account logs in through LoginManager, and the result arrives via
                // loginCallback. A changed account goes through requestLogin with the listener
                // held at this moment.
                if (!isChanged){
                    LoginManager.getInstance().login(account, password, mvid);
                }else{
                    requestLogin(context, account, password, mvid, loginStatusListener);
                }
            }

            @Override
            public void onNoValidSite() {
                // With no valid site, the error activity opens and the listener is not called.
                loggingIn = false;
                LoginNoAuthErrorActivity.start(context);
            }

            @Override
            public void onFailed(String errno, String errmsg) {
                // The site lookup failed before any login, so account, password and manid are
                // reported empty.
                loggingIn = false;
                if (loginStatusListener != null){
                    loginStatusListener.onLogin(false, errno, errmsg, "", "", "");
                }
            }
        });
    }

    @Override
    public boolean isLogin() {
        boolean isLogin = false;
        // Only LOGINED counts as logged in; every other status returns false.
        if (LoginManager.getInstance().getLoginStatus() == LoginManager.LoginStatus.LOGINED){//登陆状态
            isLogin = true;
        }
        return isLogin;
    }

    @Override
    public void init() {
        // Initializes CoreManager only when it reports not yet initialized, so repeated init calls
        // do nothing.
        if(!CoreManager.getInstance().isInitialized()){
            CoreManager.getInstance().init();
        }
    }

    @Override
    public void registerLoginStatusListener(ILibraryLoginStatusListener listener) {
        // Holds a single listener; a new registration replaces the previous one.
        loginStatusListener = listener;
    }

    @Override
    public void unregisterLoginStatusListener() {
        // Removing the callback stops LoginManager results from reaching this library. Nulling it
        // makes the next login build a new one.
        if (loginCallback != null){
            LoginManager.getInstance().removeListener(loginCallback);
            loginCallback = null;
        }
        loginStatusListener = null;
    }

    @Override
    public LibraryType getLibraryType() {
        // The same type is sent to onBackToLogin when a logout is reported.
        return LibraryType.M02;
    }

    @Override
    public String[] GetCookiesInfo() {
        return RequestJni.GetCookiesInfo();
    }

    @Override
    public void SetCookiesInfo(String[] cookieArray) {
        // A null array is ignored and the native cookies are left unchanged.
        if (null != cookieArray) {
            RequestJni.SetCookiesInfo(cookieArray);
        }
    }

    @Override
    public void CleanCookiesInfo() {
        RequestJni.CleanCookies();
    }
}
