/*
 * Receives a login module's result with its credentials and ids, and requests to go back to login.
 */
package com.quatelin.baselibs.interfaces;

/**
 * 登录模块状态回调
 */
public interface ILibraryLoginStatusListener {
    void onLogin(boolean isSuccess, String errno, String errmsg, String account, String password, String manId);

    void onBackToLogin(LibraryType libraryType);
}
