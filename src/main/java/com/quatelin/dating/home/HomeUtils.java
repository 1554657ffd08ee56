/*
 * Static helpers for the home screen. One sizes the side drawer from the display width, and the
 * other checks whether the current site type is LatamDate.
 */
package com.quatelin.dating.home;

import android.content.Context;

import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.framework.util.ActivityDisplayUtil;

public class HomeUtils {

    public static int getDrawerWidth(Context context) {
        int windowsWidth = ActivityDisplayUtil.getDisplayMetrics(context).widthPixels;
        int drawerWidthOffset = (int) context.getResources().getDimension(R.dimen.home_drawer_offset);

        // Both values are in pixels, and the cast truncates any fraction. For example, a 1080 px
        // wide display with a 168 px home_drawer_offset gives a 912 px drawer.
        return windowsWidth - drawerWidthOffset;
    }
    public static boolean isLatamSite(){
        return WebSiteConfigManager.getInstance().getCurrentWebSiteType() == WebSiteConfigManager.WebSiteType.LatamDate;
    }
}
