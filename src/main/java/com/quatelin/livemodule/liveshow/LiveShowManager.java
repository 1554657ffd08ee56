/*
 * Bridges the host app's module interface to the live site. At construction it registers with
 * LoginManager, so live login results are forwarded to the host's IModuleListener. It turns launch
 * requests into an activity start, picks web or Google Play purchase pages from the login's pay
 * type, and fans follow changes out to registered consumers. The instance must first be created
 * with getInstance(Application); the no-argument getInstance returns null until then. Login state
 * lives in LoginManager; this class keeps only the host listener, a weak reference to the current
 * activity and the follow listeners.
 */
package com.quatelin.livemodule.liveshow;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.quatelin.baselibs.bean.ServiceConflictStatusEnum;
import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.interfaces.IModule;
import com.quatelin.baselibs.interfaces.IModuleListener;
import com.quatelin.baselibs.interfaces.OnGetTokenCallback;
import com.quatelin.baselibs.interfaces.OnGetValidSiteResultListener;
import com.quatelin.baselibs.interfaces.OnGetVerifyCodeCallback;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager.WebSiteType;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnRequestCallback;
import com.quatelin.livemodule.httprequest.item.LSOrderType;
import com.quatelin.livemodule.httprequest.item.LSPayType;
import com.quatelin.livemodule.httprequest.item.LiveRoomListItem;
import com.quatelin.livemodule.httprequest.item.LoginItem;
import com.quatelin.livemodule.liveshow.authorization.AutoLoginTransitionActivity;
import com.quatelin.livemodule.liveshow.authorization.IAuthorizationListener;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.liveshow.googleanalytics.AnalyticsManager;
import com.quatelin.livemodule.liveshow.home.MainFragmentActivity;
import com.quatelin.livemodule.liveshow.liveroom.floatwindow.LivingRoomFloatWindowManager;
import com.quatelin.livemodule.liveshow.manager.FullScreenLiveRoomCommonManager;
import com.quatelin.livemodule.liveshow.pay.GPBuyChatMinActivity;
import com.quatelin.livemodule.liveshow.pay.GPBuyCreditActivity;
import com.quatelin.livemodule.liveshow.pay.GPBuyStampActivity;
import com.quatelin.livemodule.liveshow.pay.LiveBuyChatMinActivity;
import com.quatelin.livemodule.liveshow.pay.LiveBuyCreditActivity;
import com.quatelin.livemodule.liveshow.pay.LiveBuyStampActivity;
import com.quatelin.request.OnGetWebsiteUrlTokenCallback;
import com.quatelin.request.OnRequestOriginalCallback;
import com.quatelin.request.RequestJniAuthorization;
import com.quatelin.request.RequestOperator;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.im.model.PaymentOrder;
import io.reactivex.functions.Consumer;
import model.PurchaseParams;

/**
 * Entry object of the live site module (IModule): live login, launching the live home page,
 * payment routing and follow updates shared by the lists.
 */
public class LiveShowManager implements IModule, IAuthorizationListener {

    /**
     * Created by the first getInstance(Application) call; later calls ignore their argument.
     */
    private static LiveShowManager instance;

    /**
     * The context used by the constructor and for starting launch intents.
     */
    private Application application;
    /**
     * Host callback set by setOnMoudleListener; null until then, and every use checks for that.
     */
    private IModuleListener listener;
    /**
     * Held weakly so a registered activity can still be garbage collected.
     */
    private WeakReference<Activity> currentActivity;
    /**
     * Copy-on-write so updateFollowStatus can iterate while consumers add or remove themselves
     * from inside accept.
     */
    private List<Consumer<HotListUpdateEvent>> hotListUpdateListeners = new CopyOnWriteArrayList<>();

    /**
     * Follow status of an anchor changed
     */
    public static class HotListUpdateEvent {
        /**
         * The list item after its isFollow field has been set to the new status.
         */
        public LiveRoomListItem item;

        public HotListUpdateEvent(LiveRoomListItem item) {
            this.item = item;
        }
    }

    /**
     * Creates the singleton with the given application on first use; the application is kept for
     * launching activities.
     */
    public static LiveShowManager getInstance(Application application) {
        if (instance == null) {
            instance = new LiveShowManager(application);
        }
        return instance;
    }

    /**
     * Returns null until getInstance(Application) has run once.
     */
    public static LiveShowManager getInstance() {
        return instance;
    }

    private LiveShowManager(Application application) {
        this.application = application;
        // LoginManager.newInstance stores the application context for its requests before this
        // manager subscribes, so onLogin below receives every later live login result.
        LoginManager.newInstance(application).addListener(this);
        // Both room managers get the application here; the instances they return are not kept in
        // this class.
        FullScreenLiveRoomCommonManager.getInstance(application);
        LivingRoomFloatWindowManager.getInstance(application);
    }

    /*********************************** IModule ***********************************/

    @Override
    public void initOrResetModule(WebSiteBean site) {
    }

    /**
     * Stores the host listener used for login, logout and site-check forwarding.
     */
    @Override
    public void setOnMoudleListener(IModuleListener moduleListener) {
        this.listener = moduleListener;
    }

    @Override
    public void setForTest(boolean isTest) {
    }

    @Override
    public void setProxy(String proxyUrl) {
    }

    @Override
    public String getModuleServiceName() {
        return "live";
    }

    /**
     * Reads only LoginManager's status, so a login still in progress counts as not logged in.
     */
    @Override
    public boolean isModuleLogined() {
        return LoginManager.getInstance().getLoginStatus() == LoginManager.LoginStatus.Logined;
    }

    /**
     * The password and token are not used: the live login runs with the e-mail as its user id.
     */
    @Override
    public void login(String email, String password, String token) {
        LoginManager.getInstance().login(email);
    }

    /**
     * Same login path as login, with the member id as the user id; the token is not passed on.
     */
    @Override
    public void loginByToken(String manId, String token) {
        LoginManager.getInstance().login(manId);
    }

    @Override
    public void logout() {
        // LoginManager clears its login item and tells its listeners, such as any LiveChatManager,
        // which drops its chats, before the host hears of the manual logout.
        LoginManager.getInstance().logout();
        if (listener != null) {
            listener.onManualLogout();
        }
    }

    /**
     * Asks the authorization request for a check code and passes the raw bytes and error fields to
     * the callback unchanged; with a null callback the result is discarded.
     */
    @Override
    public void getVerifyCode(final OnGetVerifyCodeCallback verifyCodeCallback) {
        RequestJniAuthorization.GetCheckCode(false, new OnRequestOriginalCallback() {
            @Override
            public void OnRequestData(boolean isOK, String errno, String errmsg, byte[] data) {
                if (verifyCodeCallback != null) {
                    verifyCodeCallback.onGetVerifyCode(isOK, errno, errmsg, data);
                }
            }
        });
    }

    /**
     * Delegates to the host; with no host listener set, resultListener is never called.
     */
    @Override
    public void getUserValidSite(String email, String password, boolean rememberPwd, OnGetValidSiteResultListener resultListener) {
        if (listener != null) {
            listener.getUserValidSite(email, password, rememberPwd, resultListener);
        }
    }

    /**
     * When the site of the given type is known, the token url from the request is returned
     * together with the live login's user id, which is empty when not logged in. isSuccess and the
     * error fields are not looked at. An unknown site type calls back at once with two empty
     * strings.
     */
    @Override
    public void getWebSiteToken(WebSiteType webSiteType, final OnGetTokenCallback callback) {
        WebSiteBean webSiteBean = WebSiteConfigManager.getInstance().getWebsiteByWebType(webSiteType);
        if (webSiteBean != null) {
            RequestOperator.getInstance().GetWebsiteUrlToken(webSiteBean.getSiteId(), new OnGetWebsiteUrlTokenCallback() {
                @Override
                public void OnGetWebsiteUrlToken(boolean isSuccess, String errno, String errmsg, String url) {
                    LoginItem loginItem = LoginManager.getInstance().getLoginItem();
                    callback.onGetToken(url, loginItem != null ? loginItem.userId : "");
                }
            });
        } else {
            callback.onGetToken("", "");
        }
    }

    @Override
    public void startChangeWebSite() {
    }

    /**
     * Reports that nothing needs stopping, so the host can always go on.
     */
    @Override
    public boolean stopFunctions() {
        return true;
    }

    /**
     * Never reports a conflict, whatever the new site domain.
     */
    @Override
    public ServiceConflictStatusEnum checkServiceConflictStatus(String newSiteDomain) {
        return ServiceConflictStatusEnum.NoConflict;
    }

    @Override
    public String getServiceConflictTips(String newSiteDomain) {
        return "";
    }

    /**
     * Logged in: the main page opens with the url; otherwise the login transition page waits for
     * the live login.
     */
    @Override
    public void launchModuleWithUrl(String url, String title, boolean isHttps) {
        Intent intent;
        if (isModuleLogined()) {
            intent = MainFragmentActivity.getIntent(application, "", url);
        } else {
            // The url is passed under the launchUrl extra for the transition page.
            intent = new Intent(application, AutoLoginTransitionActivity.class);
            intent.putExtra("launchUrl", url);
        }
        // Required because the intent is started from the application context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }

    /**
     * Forwards module events to the analytics manager unchanged.
     */
    @Override
    public void onModuleGAEvent(String category, String action, String label) {
        AnalyticsManager.getInstance().sendEvent(category, action, label);
    }

    @Override
    public void onPushClickGAReport(String trackerScreenName) {
    }

    /*********************************** login events ***********************************/

    @Override
    public void onLogin(boolean isSuccess, int errCode, String errMsg, LoginItem item) {
        // The host hears every login result, success or failure. The site short name comes from
        // the CharmLive site config and falls back to empty, as does the user id when the item is
        // null; the last argument is always empty.
        if (listener != null) {
            WebSiteBean site = WebSiteConfigManager.getInstance().getWebsiteByWebType(WebSiteType.CharmLive);
            listener.onLogin(isSuccess, site != null ? site.getSiteShortName() : "", item != null ? item.userId : "", "");
        }
    }

    /**
     * Nothing to forward here: the manual logout is reported from logout() instead.
     */
    @Override
    public void onLogout(boolean isSuccess) {
    }

    /*********************************** current activity ***********************************/

    public void registerListener(Activity activity) {
        // Replaces any earlier activity; only the most recent registration is kept.
        currentActivity = new WeakReference<>(activity);
    }

    public void unregisterListener(Activity activity) {
        // An identity check, so a late unregister from an older activity does not clear a newer
        // one.
        if (currentActivity != null && currentActivity.get() == activity) {
            currentActivity = null;
        }
    }

    /*********************************** payment ***********************************/

    /**
     * Opens the purchase page of the order type (Google Play pages unless the login pays on the web)
     */
    public void startPayment(Context context, PaymentOrder order) {
        LoginItem loginItem = LoginManager.getInstance().getLoginItem();
        // webPay is true only for a login whose pay type is QNPlay; without a login the Google
        // Play pages are used.
        boolean webPay = loginItem != null && loginItem.payType == LSPayType.QNPlay;
        // A null order or order type falls back to credit, so startPayment(context, null) opens a
        // credit page.
        LSOrderType type = order != null && order.orderType != null ? order.orderType : LSOrderType.credit;
        switch (type) {
            case stamp:
                if (webPay) {
                    LiveBuyStampActivity.start(context, 0, "", "");
                } else {
                    GPBuyStampActivity.startActivity(context);
                }
                break;
            case chatMin:
                if (webPay) {
                    LiveBuyChatMinActivity.start(context, 0, "", "");
                } else {
                    GPBuyChatMinActivity.start(context);
                }
                break;
            // Credit and every other order type end up here.
            default:
                if (webPay) {
                    // Unlike the other web pages, which are started with 0 and two empty strings,
                    // the credit web page gets a plain intent with showTitleBarWhenLoadSuc set to
                    // true.
                    context.startActivity(new Intent(context, LiveBuyCreditActivity.class).putExtra("showTitleBarWhenLoadSuc", true));
                } else {
                    GPBuyCreditActivity.start(context);
                }
                break;
        }
    }

    /**
     * Same routing as startPayment, under the other name.
     */
    public void openPayment(Context context, PaymentOrder order) {
        startPayment(context, order);
    }

    /**
     * Wraps the order type of the purchase params in a PaymentOrder so routing follows
     * startPayment; purchaseParams must not be null.
     */
    public void startPurchase(Context context, PurchaseParams purchaseParams) {
        startPayment(context, new PaymentOrder(purchaseParams.orderType));
    }

    /*********************************** follow ***********************************/

    public void addHotListUpdateListener(Consumer<HotListUpdateEvent> consumer) {
        // Ignores null and consumers already added, so each consumer is called at most once per
        // event.
        if (consumer != null && !hotListUpdateListeners.contains(consumer)) {
            hotListUpdateListeners.add(consumer);
        }
    }

    public void removeHotListUpdateListener(Consumer<HotListUpdateEvent> consumer) {
        hotListUpdateListeners.remove(consumer);
    }

    /**
     * Follows or unfollows the anchor; on success the item takes the new status and the
     * listeners are told.
     */
    public void updateFollowStatus(final LiveRoomListItem item, final boolean isFollow) {
        // item.userId names the anchor. The item changes only in the success callback, so a failed
        // request leaves isFollow as it was and sends no event.
        LiveRequestOperator.getInstance().AddOrCancelFavorite(item.userId, "", isFollow, new OnRequestCallback() {
            @Override
            public void onRequest(boolean isSuccess, int errCode, String errMsg) {
                if (isSuccess) {
                    item.isFollow = isFollow;
                    HotListUpdateEvent event = new HotListUpdateEvent(item);
                    for (Consumer<HotListUpdateEvent> consumer : hotListUpdateListeners) {
                        // A consumer that throws is logged and skipped, so the remaining consumers
                        // still get the event.
                        try {
                            consumer.accept(event);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }
}
