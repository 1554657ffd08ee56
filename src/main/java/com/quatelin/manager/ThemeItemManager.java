/*
 * Lazily created singleton that caches the last chat theme configuration fetched successfully,
 * together with the session id it was fetched for. getThemeConfig answers from that cache when the
 * session id matches; otherwise it asks the native request layer and stores a successful result.
 * getThemeItem looks up a theme by id in whatever is cached. Image addresses are built from the
 * current website host plus a fixed theme folder.
 */
package com.quatelin.manager;

import android.text.TextUtils;

import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.request.OnGetThemeConfigCallback;
import com.quatelin.request.RequestJniLiveChat;
import com.quatelin.request.item.ThemeConfig;
import com.quatelin.request.item.ThemeItem;

/**
 * 聊天主题配置：请求成功后缓存，按主题id取主题及其图片地址
 */
public class ThemeItemManager {

    private static final String THEME_DIR = "/livechat/theme/";

    private static ThemeItemManager instance;

    private ThemeConfig themeConfig;
    private String sessionId;

    public static synchronized ThemeItemManager getInstance() {
        if (instance == null) {
            instance = new ThemeItemManager();
        }
        return instance;
    }

    /**
     * 同一会话已有配置时直接回调缓存，否则向服务器请求
     */
    public void getThemeConfig(final String sessionId, String manId, final OnGetThemeConfigCallback callback) {
        ThemeConfig cached;
        // The cache is read under the lock, but the callback is made outside it, so caller code
        // never runs while the lock is held.
        synchronized (this) {
            // A null stored session id matches only a null requested id, since TextUtils.equals
            // treats two nulls as equal.
            cached = (themeConfig != null && TextUtils.equals(this.sessionId, sessionId)) ? themeConfig : null;
        }
        if (cached != null) {
            // Cached answers are delivered at once on the caller's thread, with empty error
            // fields.
            callback.OnGetThemeConfig(true, "", "", cached);
            return;
        }
        RequestJniLiveChat.GetThemeConfig(sessionId, manId, new OnGetThemeConfigCallback() {
            @Override
            public void OnGetThemeConfig(boolean isSuccess, String errno, String errmsg, ThemeConfig config) {
                // A failed fetch leaves any earlier cache untouched and still reports the failure
                // to the caller.
                if (isSuccess && config != null) {
                    synchronized (ThemeItemManager.this) {
                        themeConfig = config;
                        // The session id is stored together with the config under the same lock,
                        // so a reader never sees one without the other.
                        ThemeItemManager.this.sessionId = sessionId;
                    }
                }
                callback.OnGetThemeConfig(isSuccess, errno, errmsg, config);
            }
        });
    }

    /**
     * 配置中没有该主题时返回null
     */
    public synchronized ThemeItem getThemeItem(String themeId) {
        if (themeConfig == null || themeConfig.themeList == null || themeId == null) {
            return null;
        }
        for (ThemeItem item : themeConfig.themeList) {
            // The first matching entry wins; null entries are skipped.
            if (item != null && themeId.equals(item.themeId)) {
                return item;
            }
        }
        return null;
    }

    /**
     * 主题缩略图
     */
    public String getThemeThumbUrl(String themeId) {
        // With no current website the address starts at /livechat/theme/; a null themeId is
        // appended as the text null.
        return getThemeBaseUrl() + themeId + "/thumb.png";
    }

    /**
     * 主题大图
     */
    public String getThemeImageUrl(String themeId) {
        return getThemeBaseUrl() + themeId + "/image.png";
    }

    private String getThemeBaseUrl() {
        WebSiteConfigManager manager = WebSiteConfigManager.getInstance();
        String host = (manager != null && manager.getCurrentWebSite() != null) ? manager.getCurrentWebSite().getWebSiteHost() : "";
        return host + THEME_DIR;
    }
}
