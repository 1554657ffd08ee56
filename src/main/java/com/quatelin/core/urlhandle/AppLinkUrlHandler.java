/*
 * Decides whether an incoming link must be handed to UrlHandleDialogActivity. handleLinkUrl parses
 * the URL and, when site auth is off, adds the current service and site as parameters. It then
 * asks the current website module for a conflict status and compares the URL's target site type
 * with the current site. A normal conflict or a different site opens the dialog and returns true.
 */
package com.quatelin.core.urlhandle;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.quatelin.baselibs.bean.ServiceConflictStatusEnum;
import com.quatelin.baselibs.util.CoreUrlHelper;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.core.sitemanager.SiteAuthManager;

public class AppLinkUrlHandler {
    private Context context;
    public AppLinkUrlHandler(Context context) {
        this.context = context;
    }
    /**
     * siteAuth开关关闭时，url需要添加当前的服务和站点参数
     * @return 处理后的url
     */
    private String addSiteParams(String linkUrl){
        // Returns the input unchanged when it is empty or site auth is on. Otherwise the service
        // and site keys are set to the current module's service name and the current site id.
        String retUrl = linkUrl;
        // siteAuth关闭，需要将当前站点和服务写到参数中
        if(!TextUtils.isEmpty(retUrl)
                && !SiteAuthManager.getInstance().isEnabled()){
            retUrl = CoreUrlHelper.replaceUrlAssignKeyValue(
                    retUrl, "service", WebSiteConfigManager.getInstance().getCurrentWebsiteModule().getModuleServiceName());
            retUrl = CoreUrlHelper.replaceUrlAssignKeyValue(
                    retUrl, "site", WebSiteConfigManager.getInstance().getCurrentSiteId());
        }
        return retUrl;
    }

    private void openDialog(String url) {
        // 进行站点切换
        UrlHandleDialogActivity.start(context, url);
    }

    /**
     * Returns false for an empty or non-hierarchical URL, and when there is no conflict and the
     * site is the same. Any other conflict status without a site change returns true without
     * opening the dialog.
     */
    public boolean handleLinkUrl(String linkUrl){
        Log.logD("AppLinkUrlHandler", "AppLinkUrlHandle linkUrl:" + linkUrl);
        boolean bResult = true;
        ServiceConflictStatusEnum serviceConflictResult = ServiceConflictStatusEnum.NoConflict;

        boolean isServiceOrSiteUpdated = false;
        if(!TextUtils.isEmpty(linkUrl)){
            Uri jumpUri = Uri.parse(linkUrl);
            if (jumpUri.isHierarchical()){
                // The URL with the added parameters is used both for the conflict check and as the
                // URL passed to the dialog.
                linkUrl = addSiteParams(linkUrl);
                Log.logD("AppLinkUrlHandler", "AppLinkUrlHandle after siteActivePreprocess linkUrl:" + linkUrl);
                serviceConflictResult = WebSiteConfigManager.getInstance().getCurrentWebsiteModule().checkServiceConflictStatus(linkUrl);

                // 站点不一致时，也需要进行站点切换
                WebSiteConfigManager.WebSiteType targetType = CoreUrlHelper.getTargetWebType(linkUrl);
                if(targetType != null){
                    if(!WebSiteConfigManager.getInstance().isCurrentSite(targetType)){
                        isServiceOrSiteUpdated = true;
                    }
                }
            }
        }

        // 处理跳转事件
        if(serviceConflictResult == ServiceConflictStatusEnum.NormalConflict
                || isServiceOrSiteUpdated){
            openDialog(linkUrl);
            bResult = true;
        }

        if(serviceConflictResult == ServiceConflictStatusEnum.NoConflict
                && !isServiceOrSiteUpdated){
            bResult = false;
        }

        return bResult;
    }
}
