/*
 * Wraps fetched favorite items in a subclass that adds an isfavorite display flag, which is true
 * after either constructor; getExchangeList builds one copy per array element through the copy
 * constructor.
 */
package com.quatelin.dating.favorites;

import com.quatelin.request.item.LadyFavoriteItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据bean扩展
 *
 *
 */
public class FavoriteBean extends LadyFavoriteItem {

    public boolean isfavorite = true; //是否显示收藏

    public FavoriteBean(){

    }

    public FavoriteBean(LadyFavoriteItem bean){
    	womanid = bean.womanid;
        firstname = bean.firstname;
        age = bean.age;
        photoURL = bean.photoURL;
        photoBigURL = bean.photoBigURL;
        lasttime = bean.lasttime;
        isCanCam = bean.isCanCam;
        isOnline = bean.isOnline;
        isSayHiBtn = bean.isSayHiBtn;
        isfavorite = true;
    }

    /**
     * 转换成FavoriteBean List
     *
     */
    public static List<FavoriteBean> getExchangeList(LadyFavoriteItem[] array){
        List<FavoriteBean> favorites = new ArrayList<FavoriteBean>();
        // A null or empty array yields an empty list rather than null, so callers can iterate the
        // result directly.
        if(array != null && array.length > 0) {
            for (LadyFavoriteItem tempBean : array){
            	FavoriteBean bean = new FavoriteBean(tempBean);
                favorites.add(bean);
            }
        }
        return favorites;
    }
}
