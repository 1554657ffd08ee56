/*
 * Caches talk-user records keyed by userId in a map, and every access synchronizes on the map
 * itself. The public methods delegate to private helpers. Each record is normalized before
 * storing, and a later record with the same userId replaces the earlier one.
 */
package com.quatelin.livechat;

import com.quatelin.baselibs.util.Log;
import com.quatelin.livechat.jni.LiveChatTalkUserListItem;
import com.quatelin.tool.TalkUserItemNormalizer;

import java.util.HashMap;

public class LadyInfoCache {

    //缓存女士信息
    private HashMap<String, LiveChatTalkUserListItem> ladyInfoMap = new HashMap<>();

    private void deleteLadyInfo(String ladyId){
        synchronized (ladyInfoMap) {
            ladyInfoMap.remove(ladyId);
        }
    }

    private void storeLadyInfo(LiveChatTalkUserListItem itemNew) {
        // For a single item, normalization runs outside the lock, and only the put is guarded.
        TalkUserItemNormalizer.normalize(itemNew);
        synchronized (ladyInfoMap) {
            // update Talk user info
            ladyInfoMap.put(itemNew.userId, itemNew);
        }
    }

    private void storeLadyInfoList(LiveChatTalkUserListItem[] items) {
        // The whole batch is stored under one lock, so a concurrent getLadyInfo sees either none
        // or all of it.
        synchronized (ladyInfoMap) {
            // update Talk user info
            for (LiveChatTalkUserListItem itemNew : items) {
                TalkUserItemNormalizer.normalize(itemNew);
                ladyInfoMap.put(itemNew.userId, itemNew);
            }
        }
    }

    public void updateLadyInfoList(LiveChatTalkUserListItem[] itemList) {
        storeLadyInfoList(itemList);
    }

    public void updateLadyInfo(LiveChatTalkUserListItem loi) {
        storeLadyInfo(loi);
    }

    public void removeLadyInfo(String userId) {
        deleteLadyInfo(userId);
    }

    public LiveChatTalkUserListItem getLadyInfo(String userId) {
        LiveChatTalkUserListItem itemTmp = null;
        Log.i("Corvin", "LCUserinfoManager getLadyInfo userId:" + userId);
        synchronized (ladyInfoMap) {
            // An absent userId yields null. The deviceType is logged only for a found record.
            if (ladyInfoMap.containsKey(userId)) {
                itemTmp = ladyInfoMap.get(userId);
                Log.i("Corvin", "LCUserinfoManager getLadyInfo deviceType:" + itemTmp.deviceType);
            }
        }
        return itemTmp;
    }
}
