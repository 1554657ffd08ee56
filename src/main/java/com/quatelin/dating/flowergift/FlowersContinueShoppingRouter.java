/*
 * Picks which continue-shopping screen opens after a flower gift action. On the CharmDate and
 * LatamDate site types it launches FlowersContinueShopping2024Activity; on every other site it
 * launches FlowersContinueShoppingActivity. The site type is read from WebSiteConfigManager on
 * each call, so a site switch applies to the next launch.
 */
package com.quatelin.dating.flowergift;

import android.content.Context;

import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.flowergift.bean.FlowersAddGiftResponseBean;

public class FlowersContinueShoppingRouter {

    public static boolean isCharmOrLatamSite() {
        return WebSiteConfigManager.getInstance().getCurrentWebSiteType() == WebSiteConfigManager.WebSiteType.CharmDate ||
                WebSiteConfigManager.getInstance().getCurrentWebSiteType() == WebSiteConfigManager.WebSiteType.LatamDate;
    }

    /**
     * Forwards the add-gift response bean together with a false flag to whichever activity the
     * site check picks.
     */
    public static void openContinueShoppingWithBean(Context context, String anchorId, FlowersAddGiftResponseBean bean) {
        if (FlowersContinueShoppingRouter.isCharmOrLatamSite()) {
            Log.i("Marlow", "CD LD用新的界面1");
            FlowersContinueShopping2024Activity.launch(context, anchorId, bean, false);
        } else {
            FlowersContinueShoppingActivity.launch(context, anchorId, bean, false);
        }
    }

    /**
     * Variant with no response bean that passes only the anchor id and whether the anchor is
     * offline.
     */
    public static void openContinueShoppingWithFlag(Context context, String anchorId, boolean isAnchorOffline) {
        if (FlowersContinueShoppingRouter.isCharmOrLatamSite()) {
            Log.i("Marlow", "CD LD用新的界面2");
            FlowersContinueShopping2024Activity.launchSimple(context, anchorId, isAnchorOffline);
        } else {
            FlowersContinueShoppingActivity.launchSimple(context, anchorId, isAnchorOffline);
        }
    }
}
