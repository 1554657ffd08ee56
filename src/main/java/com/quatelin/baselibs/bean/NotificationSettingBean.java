/*
 * Serializable notification preferences with one setting each for chat, mail and normal
 * notifications. Each choice is sound with vibration, vibration only, silent or no push, and every
 * field defaults to sound with vibration.
 */
package com.quatelin.baselibs.bean;

import java.io.Serializable;

/**
 * 通知提醒设置
 */
public class NotificationSettingBean implements Serializable {

    public enum NotificationSettingType {
        SoundWithVibrate,
        Vibrate,
        Silent,
        NotPush
    }

    public NotificationSettingType mChatNotification = NotificationSettingType.SoundWithVibrate;
    public NotificationSettingType mMailNotification = NotificationSettingType.SoundWithVibrate;
    public NotificationSettingType mNormalNotification = NotificationSettingType.SoundWithVibrate;
}
