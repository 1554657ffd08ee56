/*
 * Connects the app's site modules to the core. It keeps a list of registered IModule instances and
 * passes test/proxy flags and push-click reports to each of them. It also implements
 * IModuleListener, so modules can call back for notifications, site switching, login and
 * analytics. Site switches and login requests become link URLs handed to AppLinkUrlHandler, and
 * valid-site lookups go to ValidSiteManager, whose singleton the constructor creates. A module's
 * login result reaches every callback added through addAuthorizationCallback. Modules must be
 * registered before applyUrlFlags or notifyPushClick, which only reach modules in the list at call
 * time.
 */
package com.quatelin.core.module;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.google.gson.Gson;
import com.quatelin.baselibs.bean.NotificationTypeEnum;
import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.fcm.push.NotificationCenterManager;
import com.quatelin.baselibs.fcm.push.send.PushSendBean;
import com.quatelin.baselibs.interfaces.IModule;
import com.quatelin.baselibs.interfaces.IModuleListener;
import com.quatelin.baselibs.interfaces.OnAuthorizationCallback;
import com.quatelin.baselibs.interfaces.OnGetValidSiteResultListener;
import com.quatelin.baselibs.urlRouter.LiveUrlBuilder;
import com.quatelin.baselibs.urlRouter.QNUrlBuilder;
import com.quatelin.baselibs.util.CoreUrlHelper;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.core.dialog.DialogChangeWebSiteActivity;
import com.quatelin.core.sitemanager.ValidSiteIdItemConverter;
import com.quatelin.core.sitemanager.ValidSiteManager;
import com.quatelin.core.sitemanager.WebSiteManager;
import com.quatelin.core.urlhandle.AppLinkUrlHandler;
import com.quatelin.dating.R;
import com.quatelin.dating.googleanalytics.AnalyticsManager;
import com.quatelin.request.item.ValidSiteIdItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModuleManager implements IModuleListener{

    private final static String logTag = "com.quatelin.core.module.a";
    private Application application;
    /**
     * Registered modules in registration order; registerModule refuses an instance that is already
     * present by reference, so each instance appears at most once.
     */
    private List<IModule> modules;
    private NotificationCenterManager notificationCenter;
    /**
     * Login-result listeners; addAuthorizationCallback keeps each at most once by equals, and
     * dispatchLogin skips null entries.
     */
    private List<OnAuthorizationCallback> authorizationCallbacks = new ArrayList<>();

    public ModuleManager(Application application){
        this.application = application;
        modules = new ArrayList<>();
        this.notificationCenter = NotificationCenterManager.getInstance();
        // Creating the ValidSiteManager singleton here is what lets getUserValidSite call
        // ValidSiteManager.getInstance(), which only returns an existing instance and never builds
        // one.
        ValidSiteManager.create();
    }

    //登录状态通知
    private void dispatchLogin(boolean state, String webSite, String memberId, String sSessionId){
        // Callbacks run in the order they were added, on the thread that reported the login.
        for (OnAuthorizationCallback callbk : authorizationCallbacks) {
            if(callbk != null ){
                callbk.onLogin(state, webSite, memberId, sSessionId);
            }
        }
    }

    public void addAuthorizationCallback(OnAuthorizationCallback authorizationCallback){
        if( !authorizationCallbacks.contains(authorizationCallback) ){
            authorizationCallbacks.add(authorizationCallback);
        }
    }

    public void removeAuthorizationCallback(OnAuthorizationCallback authorizationCallback){
        authorizationCallbacks.remove(authorizationCallback);
    }

    public void applyUrlFlags(String url){
        // The test flag is written to every module whatever its value. The proxy is only replaced
        // when the URL yields a non-empty host, so without one each module keeps its earlier
        // proxy.
        boolean isTest = CoreUrlHelper.readForTestFlags(url);
        String proxyHost = CoreUrlHelper.readHttpProxyFlags(url);
        //遍历所有module，修改isForTest和proxyHost
        for(IModule module : modules){
            module.setForTest(isTest);
            if( !TextUtils.isEmpty(proxyHost)){
                module.setProxy(proxyHost);
            }
        }
    }

    @Override
    public void cancelAllNotification() {
        // If the notification center singleton was null at construction, cancel and show requests
        // are dropped without notice.
        if(notificationCenter != null ){
            notificationCenter.CancelAll();
        }
    }

    @Override
    public void cancelNotification(NotificationTypeEnum type) {
        if(notificationCenter != null ){
            notificationCenter.Cancel(type);
        }
    }

    public void launchWebSiteModule(WebSiteConfigManager.WebSiteType webType, String launchUrl, String fromSource, boolean forPPCAd) {
        //根据配置表：读取网站类型对应模块
        IModule module = WebSiteConfigManager.getInstance().getWebSiteModuleByType(webType);
        // A type with no configured module launches nothing, and the caller is not told.
        if(module != null ){
            //调用模块启动接口，触发启动
            module.launchModuleWithUrl(launchUrl, fromSource, forPPCAd);
        }
    }

    @Override
    public void doChangeWebSite(WebSiteConfigManager.WebSiteType webType) {
        AnalyticsManager analyticsManager = AnalyticsManager.getInstance();
        IModule curModule = WebSiteConfigManager.getInstance().getCurrentWebsiteModule();
        WebSiteBean webSiteBean = WebSiteConfigManager.getInstance().getWebsiteByWebType(webType);
        String prefix = analyticsManager.getSitePrefix();
        String siteName = analyticsManager.getSiteName(webSiteBean);

        // The analytics event goes through the module currently in use, not the target one, and
        // only when both it and the target site's bean exist; the site switch below happens either
        // way.
        if(webSiteBean != null && curModule != null ){
            curModule.onModuleGAEvent(application.getResources().getString(R.string.ChooseSite_Category),
                            prefix + application.getResources().getString(R.string.ChooseSite_Action)+siteName,
                            prefix + application.getResources().getString(R.string.ChooseSite_Label)+siteName);
        }

        // The switch is made by building a change URL and routing it through the deep-link
        // handler, so it behaves exactly like opening that link.
        String url = CoreUrlHelper.createWebSiteChangeUrl(webType);
        //处理切换网站URL
        AppLinkUrlHandler urlHandler = new AppLinkUrlHandler(application);
        urlHandler.handleLinkUrl(url);
    }

    @Override
    public void doChangeWebSiteAndToLogin(WebSiteConfigManager.WebSiteType webType, String loginName, String password, boolean agreeToc) {
        //取出对应的Url
        if(webType == WebSiteConfigManager.WebSiteType.CharmLive ){
            // CharmLive has its own URL builder, and every other type goes through QNUrlBuilder
            // with the type passed in; in both cases the credentials travel inside the URL given
            // to the link handler.
            String loginUrl = LiveUrlBuilder.createOpenLoginUrl(loginName, password, agreeToc);
            AppLinkUrlHandler urlHandler = new AppLinkUrlHandler(application);
            urlHandler.handleLinkUrl(loginUrl);
        }else{
            String loginUrl = QNUrlBuilder.createOpenLoginUrl(webType, loginName, password, agreeToc);
            AppLinkUrlHandler urlHandler = new AppLinkUrlHandler(application);
            urlHandler.handleLinkUrl(loginUrl);
        }

    }

    public void notifyPushClick(String pushId){
        //通知各子模块
        if( modules != null ){
            // Every registered module gets the push id for its own report, not only the module the
            // push came from.
            for (IModule module : modules) {
                module.onPushClickGAReport(pushId);
            }
        }
    }

    /**
     * Runs under the list's monitor. Duplicates are found by identity (==), not equals, and make
     * it return false with a debug log; true means the module was added.
     */
    public boolean registerModule(IModule module){
        boolean isSuccess = false;
        synchronized (modules){

            if( modules != null ){
                boolean moduleExist = false;
                for (IModule iModule : modules) {
                    if( iModule == module ){
                        moduleExist = true;
                        break;
                    }
                }

                if( !moduleExist ){
                    isSuccess = modules.add(module);
                }else{
                    Log.d(logTag, String.format("%s::%s() fail, module:%s is exist", ModuleManager.class.getSimpleName(), "registerModule", module.getClass().getSimpleName()));
                }
            }else{
                Log.e(logTag, String.format("%s::%s() fail, module is null", ModuleManager.class.getSimpleName(), "registerModule"));
            }
        }
        return isSuccess;
    }

    @Override
    public List<WebSiteConfigManager.WebSiteType> getCurrentValidSiteList(boolean save) {
        // Delegates to WebSiteManager, passing save through unchanged.
        return WebSiteManager.getInstance().getValidWebSiteTypes(save);
    }

    @Override
    public void getUserValidSite(String loginName, String password, boolean save, final OnGetValidSiteResultListener resultListener) {
        // Adapts the core listener to the baselibs one. ValidSiteManager delivers results on the
        // main thread, so these relays run there, and save is passed on as its apply flag.
        ValidSiteManager.getInstance().getValidSites(loginName, password, save, new ValidSiteManager.OnGetValidSiteResultListener() {
            @Override
            public void onFailed(String errCode, String errMsg) {
                if (resultListener != null) {
                    resultListener.onFailed(errCode, errMsg);
                }
            }

            @Override
            public void onNoValidSite() {
                if (resultListener != null) {
                    resultListener.onNoValidSite();
                }
            }

            @Override
            public void onSuccess(ArrayList<ValidSiteIdItem> validSites) {
                if (resultListener != null) {
                    // Each request item is converted to the baselibs item type; when
                    // ListUtils.isList rejects validSites, onSuccess still receives an empty list
                    // rather than null.
                    ArrayList<com.quatelin.baselibs.bean.ValidSiteIdItem> list = new ArrayList<>();
                    if (ListUtils.isList(validSites)) {
                        for (ValidSiteIdItem item : validSites) {
                            list.add(ValidSiteIdItemConverter.toBeanItem(item));
                        }
                    }
                    resultListener.onSuccess(list);
                }
            }
        });
    }

    /**
     * 取消注册模块
     */
    public boolean unregisterModule(IModule module){
        boolean isSuccess = false;

        synchronized (modules){
            // List.remove matches by equals; a module that is not registered returns false and is
            // logged as an error.
            isSuccess = modules.remove(module);
        }

        if( !isSuccess){
            Log.e(logTag, String.format("%s::%s() fail, listener:%s", ModuleManager.class.getSimpleName(), "unregisterModule",
                    module.getClass().getSimpleName()));
        }

        return isSuccess;
    }

    @Override
    public void onAppsFlyerEventNotify(String Json){
        Gson gson = new Gson();
        Map data = null;
        // Only the object under the top-level "appsflyer" key becomes event values. Empty input, a
        // missing key, a parse error or a non-object value (its cast throws inside the try) all
        // fall back to an empty map, so af_purchase is logged on every call. Example:
        // {"appsflyer":{"af_revenue":9.9}} logs af_revenue 9.9, while {"other":1} logs the event
        // with no values.
        if(!TextUtils.isEmpty(Json)){
            try {
                Map json = gson.fromJson(Json, Map.class);
                if(json.containsKey("appsflyer")){
                    data = (Map) json.get("appsflyer");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        Map eventValue = data == null ? new HashMap<String, Object>() : data;
        AppsFlyerLib.getInstance().logEvent(application, "af_purchase", eventValue);
    }

    @Override
    public void onChangeWebsiteDialogShow(Activity from, boolean changeToLogin) {
        DialogChangeWebSiteActivity.start(from, changeToLogin);
    }

    @Override
    public void onLogin(boolean state, String webSite, String memberId, String sSessionId) {
        dispatchLogin(state, webSite, memberId, sSessionId);
    }

    @Override
    public void onManualLogout() {
        //登出时，清空有效站点ID记录
        WebSiteManager.getInstance().clearValidSiteIds();
    }

    @Override
    public void onPushNotification(NotificationTypeEnum type, PushSendBean data) {
        Log.i(logTag, "onPushNotification type: " + type.name() + "----> data: " + (data!=null ? data.toString() : ""));
        // The notification is only shown when data is present; the log line prints an empty string
        // for missing data.
        if(notificationCenter != null && data != null ){
            notificationCenter.ShowNotification(type, data.tickerTitle, data.tickerText, data.pushUrl, data.isAutoCancel);
        }
    }

    @Override
    public boolean onMoudleUrlHandle(String targetUrl) {
        AppLinkUrlHandler handler = new AppLinkUrlHandler(application);
        // Returns the handler's verdict, telling the calling module whether the URL was consumed.
        return handler.handleLinkUrl(targetUrl);
    }
}
