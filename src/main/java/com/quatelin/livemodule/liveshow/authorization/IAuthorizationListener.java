/*
 * Callbacks that LoginManager sends to each added listener after a login attempt ends or a logout
 * happens.
 */
package com.quatelin.livemodule.liveshow.authorization;

import com.quatelin.livemodule.httprequest.item.LoginItem;

/**
 * Live login / logout events of LoginManager
 */
public interface IAuthorizationListener {

    void onLogin(boolean isSuccess, int errCode, String errMsg, LoginItem item);

    void onLogout(boolean isSuccess);
}
