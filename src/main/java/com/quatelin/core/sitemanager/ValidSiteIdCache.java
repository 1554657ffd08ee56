/*
 * Keeps the site ids reported as valid and turns them into site types. When no ids are stored it
 * returns a fixed fallback list instead, so callers always get a non-empty list.
 */
package com.quatelin.core.sitemanager;

import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager.WebSiteType;

import java.util.ArrayList;
import java.util.List;

public class ValidSiteIdCache {
    private List<Integer> validSiteIds = new ArrayList<>();

    public void clear() {
        validSiteIds.clear();
    }

    public List<WebSiteType> getWebSiteTypes(boolean isWithCharmLive){
        List<WebSiteType> webSiteTypes = new ArrayList<>();
        // With no stored ids the fallback order is CharmLive (only when requested), then AsiaMe,
        // CharmDate, LatamDate.
        if(validSiteIds.size() == 0){
            if(isWithCharmLive){
                webSiteTypes.add(WebSiteType.CharmLive);
            }

            webSiteTypes.add(WebSiteType.AsiaMe);
            webSiteTypes.add(WebSiteType.CharmDate);
            webSiteTypes.add(WebSiteType.LatamDate);
        }else{
            for (int position = 0; position < validSiteIds.size(); position++) {
                // Each stored integer id is turned into a string and resolved to a type, keeping
                // the stored order.
                WebSiteType webSiteType = WebSiteConfigManager.ParsingWebSiteLocalId(String.valueOf(validSiteIds.get(position)));
                webSiteTypes.add(webSiteType);
            }
        }

        return webSiteTypes;
    }

    public void setValidSiteIds(List<Integer> ids){
        // Replaces rather than merges: earlier ids are dropped before the new ones are copied in.
        validSiteIds.clear();
        validSiteIds.addAll(ids);
    }
}
