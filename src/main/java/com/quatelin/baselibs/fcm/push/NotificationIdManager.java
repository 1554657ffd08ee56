/*
 * Hands out notification ids in separate bands per type: a type's base is its enum ordinal times
 * 10000, and its slot count comes from getNotificationMaxCount. generateNotificationId remembers
 * the last id per type in an instance map and cycles through the band, and
 * NotificationCenterManager.Cancel clears the same range.
 */
package com.quatelin.baselibs.fcm.push;

import com.quatelin.baselibs.bean.NotificationTypeEnum;

import java.util.HashMap;

/**
 * id分类规则
 * 用于生成指定类型的推送通知Id
 */
public class NotificationIdManager {
    //id 区间的固定间隔
    private static final int NOTIFICATION_ID_DURATION = 10000;
    //规定通知最大期望显示的条数
    private static final int NOTIFICATION_MAX_COUNT_TEN = 10;
    //规定通知最大期望显示的条数
    private static final int NOTIFICATION_MAX_COUNT_ONE = 1;

    //记录对应类型当前通知id
    private HashMap<NotificationTypeEnum,Integer> mTypeCurrentIdMap;

    public NotificationIdManager(){
        mTypeCurrentIdMap = new HashMap<>();
    }

    public int generateNotificationId(NotificationTypeEnum type){
        int currentId = 0;

        if(mTypeCurrentIdMap.containsKey(type)){
            currentId = mTypeCurrentIdMap.get(type);
        }

        int base = getNotificationBaseId(type);
        int count = getNotificationMaxCount(type);
        currentId++;
        // The stored id includes the base, yet the modulo keeps results in base to base+count-1;
        // with base 20000 and count 10, calls give 20001 through 20009, then 20000, then 20001
        // again.
        int targetId = base + (currentId%count);

        mTypeCurrentIdMap.put(type, targetId);
        return targetId;
    }

    public int getNotificationBaseId(NotificationTypeEnum type){
        // A null type gets -1; getNotificationMaxCount has no such guard, and switching on null
        // throws NullPointerException.
        int base = -1;
        if(type!=null){
            int index = type.ordinal();
            base = index*NOTIFICATION_ID_DURATION;
        }
        return base;
    }

    public int getNotificationMaxCount(NotificationTypeEnum type){
        int count = NOTIFICATION_MAX_COUNT_ONE;
        switch (type){
            case PUSHNEWS_NOTIFICAITON:
            case ADVERT_NOTIFICATION:
            case LIVE_LIVECHAT_NOTIFICATION:
            case ANCHORINVITE_NOTIFICATION:
            case SCHEDULEINVITE_NOFICATION:
            case PROGRAMSTART_NOTIFICATION:
            case LIVECHAT_NOTIFICATION:{
                count = NOTIFICATION_MAX_COUNT_TEN;
            }break;
            case NORMAL_NOTIFICATION:{
                // 9999 slots, nearly the whole band, so normal notifications rarely replace each
                // other.
                count = NOTIFICATION_ID_DURATION - 1;
            }break;
            case KICKOFF_NOTIFICATION:
            case EMF_NOTIFICATION:
            default:{
                count = NOTIFICATION_MAX_COUNT_ONE;
            }break;
        }
        return count;
    }
}
