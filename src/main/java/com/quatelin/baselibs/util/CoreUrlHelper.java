/*
 * Builds and reads app links on OPEN_APP_URL whose query holds service, site, test and proxy
 * parameters. Reading goes through getQueryParameter, which gives null for empty or
 * non-hierarchical urls. Writing goes through replaceUrlAssignKeyValue, which sets one parameter
 * and keeps the others. createWebSiteChangeUrl fills service and site from WebSiteConfigManager
 * for a site type, and CreateGCMPushNotificationUrl adds a site to a push link.
 */
package com.quatelin.baselibs.util;

import android.net.Uri;
import android.text.TextUtils;

import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.interfaces.IModule;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager.WebSiteType;

import java.util.Set;

/**
 * App link helpers. Links look like quatelin://app/open?service=qn&site=1&module=...
 */
public class CoreUrlHelper {

    public static final String OPEN_APP_URL = "quatelin://app/open";
    public static final String KEY_SERVICE = "service";
    public static final String KEY_SITE = "site";
    public static final String KEY_MODULE = "module";
    private static final String KEY_TEST = "test";
    private static final String KEY_PROXY = "proxy";

    public static String uriToUrl(Uri uri) {
        return uri == null ? "" : uri.toString();
    }

    private static String getQueryParameter(String url, String key) {
        String value = null;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            // getQueryParameter throws on opaque uris such as mailto:, so those are skipped and
            // give null.
            if (uri.isHierarchical()) {
                value = uri.getQueryParameter(key);
            }
        }
        return value;
    }

    /**
     * 链接中的站点id, 没有时返回null
     */
    public static String getUrlSiteId(String url) {
        return getQueryParameter(url, KEY_SITE);
    }

    /**
     * 链接指向的站点, 没有或未知站点时返回null
     */
    public static WebSiteType getTargetWebType(String url) {
        return WebSiteConfigManager.ParsingWebSite(getUrlSiteId(url));
    }

    /**
     * 切换到指定站点的链接
     */
    public static String createWebSiteChangeUrl(WebSiteType type) {
        // Starts from the bare open link, which is returned unchanged when there is no manager,
        // the type is null, or neither a module nor a site bean is found.
        String url = OPEN_APP_URL;
        WebSiteConfigManager manager = WebSiteConfigManager.getInstance();
        if (manager != null && type != null) {
            IModule module = manager.getWebSiteModuleByType(type);
            if (module != null) {
                // A module with service name qn and a site id of 1 give OPEN_APP_URL +
                // "?service=qn&site=1".
                url = replaceUrlAssignKeyValue(url, KEY_SERVICE, module.getModuleServiceName());
            }
            WebSiteBean bean = manager.getWebsiteByWebType(type);
            if (bean != null) {
                url = replaceUrlAssignKeyValue(url, KEY_SITE, String.valueOf(bean.getSiteId()));
            }
        }
        return url;
    }

    /**
     * 推送通知的点击链接: 推送的链接(为空时打开app)加上站点
     */
    public static String CreateGCMPushNotificationUrl(String jumpUrl, String siteId) {
        // An empty jump link falls back to opening the app, so the site is still delivered.
        String url = TextUtils.isEmpty(jumpUrl) ? OPEN_APP_URL : jumpUrl;
        if (!TextUtils.isEmpty(siteId)) {
            url = replaceUrlAssignKeyValue(url, KEY_SITE, siteId);
        }
        return url;
    }

    /**
     * 设置链接参数key的值, 已有时替换, 没有时添加
     */
    public static String replaceUrlAssignKeyValue(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (!uri.isHierarchical()) {
            return url;
        }
        // clearQuery drops every parameter, then the loop puts back all names other than key in
        // their original order.
        Uri.Builder builder = uri.buildUpon().clearQuery();
        Set<String> names = uri.getQueryParameterNames();
        boolean replaced = false;
        // For a key that appears more than once, the first place gets the new value and the later
        // copies are dropped: a=1&site=2&site=3 with site set to 5 gives a=1&site=5.
        for (String name : names) {
            if (name.equals(key)) {
                if (!replaced) {
                    // A null value is written as an empty string, so the key still appears.
                    builder.appendQueryParameter(key, value == null ? "" : value);
                    replaced = true;
                }
            } else {
                for (String oldValue : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, oldValue);
                }
            }
        }
        // A key that was not present goes at the end: OPEN_APP_URL with site=1 becomes
        // OPEN_APP_URL + "?site=1".
        if (!replaced) {
            builder.appendQueryParameter(key, value == null ? "" : value);
        }
        return builder.build().toString();
    }

    /**
     * 链接是否带测试标志 (test=1)
     */
    public static boolean readForTestFlags(String url) {
        // Only the exact string "1" counts; a missing parameter, "true" or "01" gives false.
        return "1".equals(getQueryParameter(url, KEY_TEST));
    }

    /**
     * 链接带的http代理, 没有时返回null
     */
    public static String readHttpProxyFlags(String url) {
        return getQueryParameter(url, KEY_PROXY);
    }
}
