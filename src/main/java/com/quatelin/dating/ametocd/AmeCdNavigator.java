package com.quatelin.dating.ametocd;

import android.content.Context;

import com.quatelin.baselibs.urlRouter.QNUrlBuilder;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.home.UrlRouter;

/**
 * CharmDate跳转入口
 */
public class AmeCdNavigator {
    /**
     * Static methods only.
     */
    private AmeCdNavigator() {
    }

    /**
     * 跳转到CD admirer 列表
     *
     * @param context
     */
    public static void openAdmirerList(Context context) {
        String mailAdmirerList = QNUrlBuilder.createAdmirerList(WebSiteConfigManager.WebSiteType.CharmDate);
        // Each call builds a new UrlRouter for the given context, and nothing is kept between
        // calls.
        UrlRouter cdRouter = new UrlRouter(context);
        cdRouter.openUrl(mailAdmirerList);
    }

    /**
     * 跳转到CD在线女士列表
     *
     * @param context
     */
    public static void openOnlineLadyList(Context context) {
        String onlineLadyUrl = QNUrlBuilder.createOnlineLadyForListType(WebSiteConfigManager.WebSiteType.CharmDate, 1);
        UrlRouter cdRouter = new UrlRouter(context);
        cdRouter.openUrl(onlineLadyUrl);
    }

    /**
     * 跳转到服务商admirer联系人详情
     * @param context
     * @param admirerId
     * @param womanId
     */
    public static void openAdmirerDetail(Context context, String admirerId, String womanId) {
        // Every target is built for the CharmDate site type, whatever the current site is.
        String contactUrl = QNUrlBuilder.createAdmirerDetail(WebSiteConfigManager.WebSiteType.CharmDate, admirerId, womanId);
        UrlRouter router = new UrlRouter(context);
        router.openUrl(contactUrl);
    }

    /**
     * 打开指定的网络礼金Lady详情
     * @param context
     * @param womanId
     */
    public static void openVoucherLadyDetail(Context context, String womanId){
        String contactUrl = QNUrlBuilder.createVoucherOpenLadyDetail(WebSiteConfigManager.WebSiteType.CharmDate, womanId);
        UrlRouter router = new UrlRouter(context);
        router.openUrl(contactUrl);
    }
}
