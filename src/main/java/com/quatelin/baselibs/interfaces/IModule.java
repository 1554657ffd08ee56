/*
 * Contract through which the main framework drives a site module. initOrResetModule is called on a
 * site switch, and setOnMoudleListener hands the module an IModuleListener for its calls back. The
 * remaining methods cover login, logout, token, verify-code and site-change requests. Asynchronous
 * outcomes return through callback parameters rather than return values, and the conflict checks
 * take the prospective site's domain.
 */
package com.quatelin.baselibs.interfaces;

import com.quatelin.baselibs.bean.ServiceConflictStatusEnum;
import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager.WebSiteType;

/**
 * 站点模块接口
 */
public interface IModule {
    /**
     * 站点切换时初始化或重置模块
     */
    void initOrResetModule(WebSiteBean site);

    void setOnMoudleListener(IModuleListener moduleListener);

    void setForTest(boolean isTest);

    void setProxy(String proxyUrl);

    String getModuleServiceName();

    boolean isModuleLogined();

    void login(String email, String password, String token);

    void loginByToken(String manId, String token);

    void logout();

    void getVerifyCode(OnGetVerifyCodeCallback verifyCodeCallback);

    void getUserValidSite(String email, String password, boolean rememberPwd, OnGetValidSiteResultListener resultListener);

    void getWebSiteToken(WebSiteType webSiteType, OnGetTokenCallback callback);

    void startChangeWebSite();

    boolean stopFunctions();

    /**
     * Takes the same domain argument as getServiceConflictTips, so the two answer for one
     * prospective switch.
     */
    ServiceConflictStatusEnum checkServiceConflictStatus(String newSiteDomain);

    String getServiceConflictTips(String newSiteDomain);

    void launchModuleWithUrl(String url, String title, boolean isHttps);

    void onModuleGAEvent(String category, String action, String label);

    void onPushClickGAReport(String trackerScreenName);
}
