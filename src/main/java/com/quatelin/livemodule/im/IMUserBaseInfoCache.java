/*
 * Thread-shared cache of IM user base info keyed by userId. Lookups, merges and profile updates
 * lock on the map, and a known user's entry is changed in place, so any holder of that object sees
 * the new values. Null or empty ids are ignored.
 */
package com.quatelin.livemodule.im;

import android.text.TextUtils;

import com.quatelin.livemodule.im.listener.IMUserBaseInfoItem;

import java.util.HashMap;

/**
 * 用于缓存用户信息，用于im信息推送列表缓存
 */
public class IMUserBaseInfoCache {

    private HashMap<String, IMUserBaseInfoItem>userInfoMap = new HashMap<String, IMUserBaseInfoItem>();

    public IMUserBaseInfoCache(){}

    /**
     * Empties the cache; afterwards getUserBaseInfo returns null for every id until entries are
     * added again.
     */
    public void clear(){
        if(null != this.userInfoMap){
            userInfoMap.clear();
        }
    }

    /**
     * 获取userId用户信息，如果返回null，则表示未缓存该用户信息
     * @param userId
     * @return
     */
    public IMUserBaseInfoItem getUserBaseInfo(String userId){
        IMUserBaseInfoItem result = null;
        if(!TextUtils.isEmpty(userId)) {
            synchronized (userInfoMap) {
                if (userInfoMap.containsKey(userId)) {
                    result = userInfoMap.get(userId);
                }
            }
        }
        return result;
    }

    /**
     * 入参用户基本信息，merge到用户基本信息缓存中
     * @param userInfoItem
     */
    public void mergeUserBaseInfo(IMUserBaseInfoItem userInfoItem){
        if(null!= userInfoItem){
            if(!TextUtils.isEmpty(userInfoItem.userId)){
                synchronized (userInfoMap){
                    // When the id is absent, the passed object itself becomes the cache entry, so
                    // later edits to it by the caller change the cache.
                    if(userInfoMap.containsKey(userInfoItem.userId)){
                        // Only nickName, photoUrl and isHasTicket are copied onto the cached
                        // entry, nulls included; its other fields keep their values.
                        IMUserBaseInfoItem existInfoItem = userInfoMap.get(userInfoItem.userId);
                        //合并数据
                        existInfoItem.nickName = userInfoItem.nickName;
                        existInfoItem.photoUrl = userInfoItem.photoUrl;
                        existInfoItem.isHasTicket = userInfoItem.isHasTicket;
                    }else{
                        //新增到缓存
                        userInfoMap.put(userInfoItem.userId, userInfoItem);
                    }
                }
            }
        }
    }

    /**
     * 更新用户信息
     * @param userId
     * @param nickName
     * @param photoUrl
     */
    public void updateUserProfile(String userId, String nickName, String photoUrl){
        if(!TextUtils.isEmpty(userId)){
            synchronized (userInfoMap){
                if(userInfoMap.containsKey(userId)){
                    // Unlike a merge, this leaves isHasTicket alone: with "u1" cached as having a
                    // ticket, updateUserProfile("u1", "A", null) sets nickName "A" and photoUrl
                    // null but keeps isHasTicket true; an unknown id gets a new entry built with
                    // false.
                    IMUserBaseInfoItem existInfoItem = userInfoMap.get(userId);
                    //合并数据
                    existInfoItem.nickName = nickName;
                    existInfoItem.photoUrl = photoUrl;
                }else{
                    //新增到缓存
                    userInfoMap.put(userId, new IMUserBaseInfoItem(userId, nickName, photoUrl, false));
                }
            }
        }
    }
}
