/*
 * Provides static checks that decide whether CharmDate ad entries may appear. Each check combines
 * the current site type, the login status and the ad privilege flags carried on the login item. It
 * also has helpers for the CharmDate site color and for flagging the last lady in a list. No state
 * is kept: every call reads LoginManager and WebSiteConfigManager afresh.
 */
package com.quatelin.dating.ametocd;

import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.request.item.AdCDPrivItem;
import com.quatelin.request.item.CDOtherOnlineItem;

public class AmeCdAdPrivilegeHelper {

    public static final String defaultAdImageUrl = "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fpic.qqtn.com%2Fup%2F2020-1%2F2020013011404145367.jpg&refer=http%3A%2F%2Fpic.qqtn.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1662707336&t=a3e6cb64000300256077e44642a3da36";

    private AmeCdAdPrivilegeHelper(){

    }

    /**
     * Returns null while there is no login item, so each check tests for null before reading a
     * flag.
     */
    private static AdCDPrivItem getAdCdPriv(){
        if(LoginManager.getInstance().getLoginItem()!=null){
            return LoginManager.getInstance().getLoginItem().adsCDPriv;
        }
        return null;
    }


    /**
     * Always reads the CharmDate site's color, whatever site is current.
     */
    public static int getCharmDateSiteColor(){
        return WebSiteConfigManager.getInstance().getWebsiteByWebType(WebSiteConfigManager.WebSiteType.CharmDate)
                .getSiteColor();
    }

    /**
     * mark last item of lady list,load ad view for this item
     * @param onlineItems
     */
    public static CDOtherOnlineItem[] markMoreItem(CDOtherOnlineItem[] onlineItems){
        // Mutates the items in place and returns the same array. Only the last element gets
        // isMoreItem true. For [a, b, c], index reaches 3 only at c, so a and b are set false. A
        // null array comes back as null.
        if(onlineItems != null){
            int size = onlineItems.length;
            int index = 0;
            for(CDOtherOnlineItem item:onlineItems){
                index++;
                if(index == size){
                    item.isMoreItem = true;
                }else{
                    item.isMoreItem = false;
                }
            }
        }
        return onlineItems;
    }

    public static boolean isAsiaMe(){
        return WebSiteConfigManager.getInstance().getCurrentWebSiteType() == WebSiteConfigManager.WebSiteType.AsiaMe;
    }

    private static boolean isLoggedIn(){
        return LoginManager.getInstance().getLoginStatus() == LoginManager.LoginStatus.LOGINED;
    }

    /**
     * admirer列表页 和 详情页
     * @return
     */
    public static boolean isAdmirerAdPrivileged(){
        // The && chain short-circuits, so the flag is read only after getAdCdPriv() has returned
        // non-null.
        return isAsiaMe() && isLoggedIn()
                && getAdCdPriv() != null && getAdCdPriv().isAdmirerADPriv;
    }

    /**
     * 在线用户列表是否允许请求广告
     * @return
     */
    public static boolean isOnlineListAdAllowed(){
        // On AsiaMe this needs a privilege object whose isOnLinePageADPriv is false, which is the
        // opposite flag value from isOnlinePageAdPrivileged. On other sites, login alone is
        // enough.
        if(isAsiaMe()){
            return isLoggedIn()
                    && getAdCdPriv() != null && !getAdCdPriv().isOnLinePageADPriv;
        }else{
            return isLoggedIn();
        }

    }

    /**
     * Like the other privileged checks, this is false on any site other than AsiaMe, whatever the
     * flag says.
     */
    public static boolean isEMFAdPrivileged(){
        return isAsiaMe() && isLoggedIn()
                && getAdCdPriv() != null && getAdCdPriv().isEMFADPriv;
    }

    /**
     * 在线用户列表页
     * @return
     */
    public static boolean isOnlinePageAdPrivileged(){
        return isAsiaMe() && isLoggedIn()
                && getAdCdPriv() != null && getAdCdPriv().isOnLinePageADPriv;
    }

    /**
     * 服务端返回控制顶部Banner广告
     * @return
     */
    public static boolean isOverviewBannerAdPrivileged(){
        return isAsiaMe() && isLoggedIn()
                && getAdCdPriv() != null && getAdCdPriv().isOverviewBannerADPriv;
    }

}
