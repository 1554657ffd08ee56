/*
 * Wraps a banner advert array as a list. With no array, or a null one, the list stays null.
 */
package com.quatelin.dating.ametocd;

import com.quatelin.request.item.AdBannerAdvertItem;

import java.util.Arrays;
import java.util.List;

public class AdBannerAdvertList {
    public List<AdBannerAdvertItem> adBannerAdverts;

    public AdBannerAdvertList(){}

    public AdBannerAdvertList(AdBannerAdvertItem[] adItems){
        if(adItems != null){
            // Arrays.asList returns a fixed-size view backed by the array.
            adBannerAdverts = Arrays.asList(adItems);
        }
    }
}
