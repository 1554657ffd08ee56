/*
 * Copies valid-site items field by field (siteId and isLive) between the request-layer type and
 * the bean type, one item at a time or as a whole list. The list methods always build a new list
 * and keep the input order.
 */
package com.quatelin.core.sitemanager;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.request.item.ValidSiteIdItem;

import java.util.ArrayList;

public class ValidSiteIdItemConverter {
    public static ValidSiteIdItem toRequestItem(com.quatelin.baselibs.bean.ValidSiteIdItem item){
        return new ValidSiteIdItem(item.siteId, item.isLive);
    }

    public static ArrayList<ValidSiteIdItem> toRequestItems(ArrayList<com.quatelin.baselibs.bean.ValidSiteIdItem> items){
        ArrayList<ValidSiteIdItem> results = new ArrayList<>();
        // An input that ListUtils.isList rejects gives back an empty list, never null.
        if(ListUtils.isList(items)){
            for(int i=0; i<items.size(); i++){
                com.quatelin.baselibs.bean.ValidSiteIdItem item = items.get(i);
                results.add(toRequestItem(item));
            }
        }
        return results;
    }

    public static com.quatelin.baselibs.bean.ValidSiteIdItem toBeanItem(ValidSiteIdItem item){
        return new com.quatelin.baselibs.bean.ValidSiteIdItem(item.siteId, item.isLive);
    }

    public static ArrayList<com.quatelin.baselibs.bean.ValidSiteIdItem> toBeanItems(ArrayList<ValidSiteIdItem> items){
        ArrayList<com.quatelin.baselibs.bean.ValidSiteIdItem> results = new ArrayList<>();
        // Same pattern in the other direction: one bean per request item, in the same order.
        if(ListUtils.isList(items)){
            for(int i=0; i<items.size(); i++){
                ValidSiteIdItem item = items.get(i);
                results.add(toBeanItem(item));
            }
        }
        return results;
    }
}
