package com.quatelin.baselibs.bean;

/**
 * 推送通知类型
 * (ordinal decides the notification id block of each type, see NotificationIdManager)
 */
public enum NotificationTypeEnum {
    KICKOFF_NOTIFICATION,
    NORMAL_NOTIFICATION,
    LIVECHAT_NOTIFICATION,
    EMF_NOTIFICATION,
    CAMSHARE_NOTIFICATION,
    PUSHNEWS_NOTIFICAITON,
    ADVERT_NOTIFICATION,
    LIVE_LIVECHAT_NOTIFICATION,
    ANCHORINVITE_NOTIFICATION,
    SCHEDULEINVITE_NOFICATION,
    PROGRAMSTART_NOTIFICATION
}
