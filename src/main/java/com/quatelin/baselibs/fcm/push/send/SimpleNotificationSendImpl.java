/*
 * Posts notifications to the system notification center. It does this either generically, by type
 * with a PushSendBean, or through dedicated methods for general, LiveChat, EMF, kick-off and
 * CamShare notices. Notifications can be cancelled for one type or all at once.
 */
package com.quatelin.baselibs.fcm.push.send;

import com.quatelin.baselibs.bean.NotificationTypeEnum;

/**
 * 模块推送通知发送接口
 */
public interface SimpleNotificationSendImpl {
    void send2NotificationCenter(NotificationTypeEnum type, PushSendBean data);

    void showGeneralNotification(String title, String tip, String pushUrl);

    void showLiveChatTalkNotification(PushSendLiveChatBean data);

    void showLiveChatListFromCamNotification(String tip);

    void showLiveChatListNotification(String tip);

    void showEMFNotification(String tip);

    void showKickOffNotification(String tip);

    void showCamShareNotification(PushSendCamShareBean data);

    void cancelAll(NotificationTypeEnum notificationType);

    void cancelAll();
}
