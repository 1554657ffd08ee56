/*
 * Interface of a login library. It covers initialising, logging in by account or right after
 * registration, and handling a pushed notification click. It also covers reporting login state,
 * registering and unregistering a status listener, giving its library type, and getting, setting
 * and clearing cookies as string arrays.
 */
package com.quatelin.baselibs.interfaces;

import android.content.Context;

/**
 * 登录模块接口
 */
public interface ILibrary {
    void init();

    void login(Context context, String account, String password, String mvid);

    void loginByRegisterSuccess(Context context, String account, String email, String password, String loginType,
                                String httpOnlyToken, String expire, String logintoken, String manId, Boolean needActive);

    void pushNotificationClickEvent(Context context, String pushData);

    boolean isLogin();

    void registerLoginStatusListener(ILibraryLoginStatusListener listener);

    void unregisterLoginStatusListener();

    LibraryType getLibraryType();

    String[] GetCookiesInfo();

    void SetCookiesInfo(String[] cookieArray);

    void CleanCookiesInfo();
}
