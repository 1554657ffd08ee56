/*
 * Routes a URL string and returns whether it was handled. Empty or non-hierarchical input is
 * rejected first. A module handler then gets the first chance, and otherwise UrlManager opens the
 * URL, with a login check first when UrlManager reports that the URL needs one.
 */
package com.quatelin.dating.home;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.QnModule;
import com.quatelin.manager.UrlManager;

public class UrlRouter {

    private Context context;
    private String currentUrl;

    public UrlRouter(Context context) {
        this.context = context;
    }

    private boolean isValidUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri.isHierarchical()) {
                return true;
            }
        }
        return false;
    }

    private boolean openWithLoginCheck(String url) {
        if (UrlManager.needLogin(url)) {
            // If checkLogin returns true the link opens now; currentUrl equals url because openUrl
            // just set it. If it returns false, this still returns true, so the caller treats the
            // URL as handled.
            if (LoginManager.getInstance().checkLogin(context, true, url)) {
                return openLink(currentUrl);
            }
            return true;
        }

        return openLink(url);
    }

    public boolean openUrl(String url) {
        currentUrl = url;
        if (!isValidUrl(url)) {
            return false;
        }

        if (QnModule.getInstance().handleModuleUrl(url)) {
            return true;
        }

        return openWithLoginCheck(url);
    }

    public boolean openLink(String url) {
        return UrlManager.openUrl(context, url);
    }

}
