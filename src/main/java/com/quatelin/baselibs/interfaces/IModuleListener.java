/*
 * Callbacks a module makes into the main framework: login results, manual logout, site switching
 * (optionally followed by a login), valid-site queries, link handling and notification control.
 * getCurrentValidSiteList returns its list directly, while getUserValidSite reports through
 * OnGetValidSiteResultListener. onMoudleUrlHandle answers with a boolean for each link offered.
 */
package com.quatelin.baselibs.interfaces;

import android.app.Activity;

import com.quatelin.baselibs.bean.NotificationTypeEnum;
import com.quatelin.baselibs.fcm.push.send.PushSendBean;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager.WebSiteType;

import java.util.List;

/**
 * 模块回调到主框架的接口
 */
public interface IModuleListener {
    void onLogin(boolean state, String webSite, String memberId, String sessionId);

    void onManualLogout();

    void doChangeWebSite(WebSiteType webType);

    void doChangeWebSiteAndToLogin(WebSiteType webType, String loginName, String password, boolean agreeToc);

    List<WebSiteType> getCurrentValidSiteList(boolean save);

    void getUserValidSite(String loginName, String password, boolean save, OnGetValidSiteResultListener resultListener);

    void onChangeWebsiteDialogShow(Activity from, boolean changeToLogin);

    boolean onMoudleUrlHandle(String targetUrl);

    void onPushNotification(NotificationTypeEnum type, PushSendBean data);

    void cancelNotification(NotificationTypeEnum type);

    void cancelAllNotification();

    void onAppsFlyerEventNotify(String json);
}
