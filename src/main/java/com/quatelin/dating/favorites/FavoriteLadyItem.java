/*
 * Wraps a server favorite record in a subclass that adds a checked flag, so the list screens work
 * with items copied from each fetched record.
 */
package com.quatelin.dating.favorites;

import com.quatelin.request.item.LadyFavoriteItem;

import java.util.ArrayList;
import java.util.List;

public class FavoriteLadyItem extends LadyFavoriteItem {

    public boolean checked = true;

    public FavoriteLadyItem() {

    }

    /**
     * Copies nine fields of the source record and sets checked to true.
     */
    public FavoriteLadyItem(LadyFavoriteItem item){
        this.womanid = item.womanid;
        this.firstname = item.firstname;
        this.age = item.age;
        this.photoURL = item.photoURL;
        this.photoBigURL = item.photoBigURL;
        this.lasttime = item.lasttime;
        this.isCanCam = item.isCanCam;
        this.isOnline = item.isOnline;
        this.isSayHiBtn = item.isSayHiBtn;
        this.checked = true;
    }

    /**
     * Returns a new list in input order; a null or empty array gives an empty list, never null, so
     * callers can call size() on the result directly.
     */
    public static List<FavoriteLadyItem> fromItems(LadyFavoriteItem[] items) {
        List<FavoriteLadyItem> fList = new ArrayList<>();
        if(items != null && items.length > 0){
            for(LadyFavoriteItem item : items){
                fList.add(new FavoriteLadyItem(item));
            }
        }
        return fList;
    }
}
