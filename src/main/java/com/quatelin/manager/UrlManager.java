/*
 * Routes a link either to an app screen or out to a browser. Links that start with the app-link
 * prefix are dispatched on their module query parameter to a screen launcher, which gets the lady
 * id, name and photo address where that screen takes them. http and https links go to an
 * ACTION_VIEW intent, and anything else is reported as unhandled. needLogin reads the module the
 * same way, so callers can check a link before opening it.
 */
package com.quatelin.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quatelin.baselibs.util.CoreUrlHelper;
import com.quatelin.dating.admirer.AdmirersListActivity2021;
import com.quatelin.dating.advertisement.AdvertClickHandler;
import com.quatelin.dating.cam.CamShareActivity2020;
import com.quatelin.dating.contactsorinvite.ContactsInviteListActivity;
import com.quatelin.dating.emf.EMFListActivity;
import com.quatelin.dating.home.HomeActivity;
import com.quatelin.dating.lady.LadyDetailActivity;
import com.quatelin.dating.livechat.ChatActivity;
import com.quatelin.dating.login.LoginFirstTimeActivity;
import com.quatelin.dating.pay.GPBuyCreditActivity;
import com.quatelin.request.item.AdMainAdvert;

/**
 * 婚恋模块的链接处理：app链接(quatelin://app/open?module=...)打开对应页面，网页链接用浏览器打开
 */
public class UrlManager {

    private static final String MODULE_MAIN = "main";
    private static final String MODULE_LOGIN = "login";
    private static final String MODULE_CHAT = "chat";
    private static final String MODULE_CAMSHARE = "camshare";
    private static final String MODULE_LADY_DETAIL = "ladydetail";
    private static final String MODULE_ADD_CREDIT = "addcredit";
    private static final String MODULE_ADMIRER_LIST = "admirerlist";
    private static final String MODULE_ADMIRER_DETAIL = "admirerdetail";
    private static final String MODULE_ONLINE_LADY = "onlinelady";
    private static final String MODULE_EMF = "emf";
    private static final String MODULE_LIVECHAT_LIST = "livechatlist";
    private static final String MODULE_ADVERT = "advert";

    private static final String KEY_LADY_ID = "ladyid";
    private static final String KEY_LADY_NAME = "ladyname";
    private static final String KEY_PHOTO_URL = "photourl";
    private static final String KEY_OPEN_TYPE = "opentype";
    private static final String KEY_URL = "url";

    /**
     * 打开前需要先登录的app链接：除首页、登录页以外的模块
     */
    public static boolean needLogin(String url) {
        // Non-app links, and app links without a module, need no login.
        String module = getModule(url);
        if (module == null) {
            return false;
        }
        return !MODULE_MAIN.equals(module) && !MODULE_LOGIN.equals(module);
    }

    /**
     * @return 是否已处理
     */
    public static boolean openUrl(Context context, String url) {
        // Null or empty links are reported as unhandled.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        // The prefix test runs before the scheme check, so app links never reach the browser
        // branch.
        if (url.startsWith(CoreUrlHelper.OPEN_APP_URL)) {
            return openAppLink(context, url, uri);
        }
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Starting an activity from a context that is not an activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }
        // Other schemes, or a link with no scheme at all, are left to the caller.
        return false;
    }

    private static boolean openAppLink(Context context, String url, Uri uri) {
        String module = getModule(url);
        // Query values are read once up front; any that are absent are null and are passed on as
        // null.
        String ladyId = uri.getQueryParameter(KEY_LADY_ID);
        String ladyName = uri.getQueryParameter(KEY_LADY_NAME);
        String photoUrl = uri.getQueryParameter(KEY_PHOTO_URL);
        // A missing module is treated like main, so a bare app link still counts as handled.
        if (module == null || MODULE_MAIN.equals(module)) {
            // Home opening its own link stays where it is
            if (!(context instanceof HomeActivity)) {
                HomeActivity.launch(context);
            }
        } else if (MODULE_LOGIN.equals(module)) {
            LoginFirstTimeActivity.startWithUrl(context, url);
        } else if (MODULE_CHAT.equals(module)) {
            ChatActivity.launchChat(context, ladyId, ladyName, photoUrl);
        } else if (MODULE_CAMSHARE.equals(module)) {
            CamShareActivity2020.launchCamShare(context, ladyId, ladyName, photoUrl, "");
        } else if (MODULE_LADY_DETAIL.equals(module)) {
            LadyDetailActivity.launch(context, ladyId, true);
        } else if (MODULE_ADD_CREDIT.equals(module)) {
            GPBuyCreditActivity.start(context);
        } else if (MODULE_ADMIRER_LIST.equals(module)) {
            start(context, AdmirersListActivity2021.class);
        } else if (MODULE_ADMIRER_DETAIL.equals(module)) {
            // Admirer detail opens the same lady detail screen as ladydetail, keyed by ladyid.
            LadyDetailActivity.launch(context, ladyId, true);
        } else if (MODULE_ONLINE_LADY.equals(module)) {
            // Home opens on the online ladies
            HomeActivity.launch(context);
        } else if (MODULE_EMF.equals(module)) {
            start(context, EMFListActivity.class);
        } else if (MODULE_LIVECHAT_LIST.equals(module)) {
            start(context, ContactsInviteListActivity.class);
        } else if (MODULE_ADVERT.equals(module)) {
            AdMainAdvert.OpenType[] openTypes = AdMainAdvert.OpenType.values();
            // The open type is an index into the OpenType constants. A missing or non-numeric
            // value parses to -1 and, like any out-of-range index, falls back to UNKNOW; for
            // example, opentype=1 picks the second constant.
            int openType = parseInt(uri.getQueryParameter(KEY_OPEN_TYPE));
            AdvertClickHandler.getInstance().openAdvertUrl(context, uri.getQueryParameter(KEY_URL),
                    openType >= 0 && openType < openTypes.length ? openTypes[openType] : AdMainAdvert.OpenType.UNKNOW);
        } else {
            // Unknown modules are reported as unhandled, so the caller can fall back to something
            // else.
            return false;
        }
        // Reaching this point means a screen was launched, or that main was opened from inside
        // HomeActivity and nothing needed to happen.
        return true;
    }

    /**
     * Applies the same new-task rule as the browser branch to screens started by class alone.
     */
    private static void start(Context context, Class<? extends Activity> screen) {
        Intent intent = new Intent(context, screen);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            // -1 always fails the non-negative check in the open-type lookup.
            return -1;
        }
    }

    /**
     * app链接中的module，非app链接返回null
     */
    private static String getModule(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith(CoreUrlHelper.OPEN_APP_URL)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        // Opaque URIs have no query to read, so they yield null rather than being passed to
        // getQueryParameter, which does not support them.
        return uri.isHierarchical() ? uri.getQueryParameter(CoreUrlHelper.KEY_MODULE) : null;
    }
}
