/*
 * Maps numeric site ids to the four WebSiteType values. It also keeps one registered WebSiteBean
 * and one IModule per type, plus which type is current. A bean is filed under the type parsed from
 * its own site id. The current type starts as CharmDate, and the current-site getters look it up
 * in the two maps, so they return null until something is registered for it. newInstance creates
 * the shared instance on its first call and getInstance only returns it, so getInstance yields
 * null before newInstance has run.
 */
package com.quatelin.baselibs.websitemanager;

import android.content.Context;
import android.text.TextUtils;

import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.interfaces.IModule;

import java.util.HashMap;
import java.util.Map;

/**
 * 站点配置管理：各站点的配置(WebSiteBean)、对应模块(IModule)及当前站点
 */
public class WebSiteConfigManager {

    /**
     * 站点类型 (the ordinal is persisted as the selected site, keep the order)
     */
    public enum WebSiteType {
        CharmDate,
        LatamDate,
        AsiaMe,
        CharmLive
    }

    /**
     * 站点id (siteIdArray in the resources uses the same values)
     */
    private static final int SITE_ID_CHARMDATE = 1;
    private static final int SITE_ID_LATAMDATE = 4;
    private static final int SITE_ID_ASIAME = 6;
    private static final int SITE_ID_CHARMLIVE = 41;

    private static WebSiteConfigManager gWebSiteConfigManager;

    private Map<WebSiteType, WebSiteBean> mWebSiteMap = new HashMap<>();
    private Map<WebSiteType, IModule> mModuleMap = new HashMap<>();
    private WebSiteType mCurrentWebSiteType = WebSiteType.CharmDate;

    public static WebSiteConfigManager newInstance(Context context) {
        // Created once; later calls return the same instance whatever context they pass.
        if (gWebSiteConfigManager == null) {
            gWebSiteConfigManager = new WebSiteConfigManager();
        }
        return gWebSiteConfigManager;
    }

    public static WebSiteConfigManager getInstance() {
        return gWebSiteConfigManager;
    }

    /**
     * 站点id转站点类型
     * @param siteId 站点id
     * @return 站点类型, 未知站点返回null
     */
    public static WebSiteType ParsingWebSiteLocalId(String siteId) {
        // Stays null for an empty string, a non-number, or a number matching none of the four ids:
        // " 6 " trims to 6 and gives AsiaMe, while "7" or "abc" give null.
        WebSiteType type = null;
        if (!TextUtils.isEmpty(siteId)) {
            try {
                switch (Integer.parseInt(siteId.trim())) {
                    case SITE_ID_CHARMDATE:
                        type = WebSiteType.CharmDate;
                        break;
                    case SITE_ID_LATAMDATE:
                        type = WebSiteType.LatamDate;
                        break;
                    case SITE_ID_ASIAME:
                        type = WebSiteType.AsiaMe;
                        break;
                    case SITE_ID_CHARMLIVE:
                        type = WebSiteType.CharmLive;
                        break;
                    default:
                        break;
                }
            } catch (NumberFormatException e) {
                type = null;
            }
        }
        return type;
    }

    /**
     * 链接中的站点参数转站点类型
     * @return 站点类型, 未知站点返回null
     */
    public static WebSiteType ParsingWebSite(String siteId) {
        return ParsingWebSiteLocalId(siteId);
    }

    /**
     * 登记站点配置, 以配置中的站点id区分站点
     */
    public void configWebsiteInfo(String key, WebSiteBean bean) {
        if (bean == null) {
            return;
        }
        // The map key is the type parsed from the bean's int site id, not the key argument: a bean
        // with site id 41 is filed under CharmLive, and a bean whose id matches no type is not
        // stored.
        WebSiteType type = ParsingWebSiteLocalId(String.valueOf(bean.getSiteId()));
        if (type != null) {
            mWebSiteMap.put(type, bean);
        }
    }

    public void configWebsiteModule(WebSiteType type, IModule module) {
        if (type != null) {
            // A later call for the same type replaces the earlier module.
            mModuleMap.put(type, module);
        }
    }

    public WebSiteBean getWebsiteByWebType(WebSiteType type) {
        return type == null ? null : mWebSiteMap.get(type);
    }

    public IModule getWebSiteModuleByType(WebSiteType type) {
        return type == null ? null : mModuleMap.get(type);
    }

    public void setCurrentWebSite(WebSiteType type) {
        // A null type leaves the current site unchanged.
        if (type != null) {
            mCurrentWebSiteType = type;
        }
    }

    public WebSiteType getCurrentWebSiteType() {
        return mCurrentWebSiteType;
    }

    public WebSiteBean getCurrentWebSite() {
        return getWebsiteByWebType(mCurrentWebSiteType);
    }

    public IModule getCurrentWebsiteModule() {
        return getWebSiteModuleByType(mCurrentWebSiteType);
    }

    /**
     * 当前站点id, 未配置时为""
     */
    public String getCurrentSiteId() {
        WebSiteBean bean = getCurrentWebSite();
        // Empty string when no bean is registered for the current type, otherwise the bean's site
        // id as text.
        return bean == null ? "" : String.valueOf(bean.getSiteId());
    }

    public boolean isCurrentSite(WebSiteType type) {
        // A null type is never current, even though the current type itself is never null.
        return type != null && type == mCurrentWebSiteType;
    }
}
