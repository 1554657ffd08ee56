/*
 * Turns push-message events into PushSendBean objects and routes each one, with its
 * NotificationTypeEnum, to QnModule. Each show method fills the ticker text (plus the title for
 * general messages), sets pushUrl from a QNUrlBuilder link matching the message kind, and then
 * calls send2NotificationCenter. That method is the single point where data is logged and
 * forwarded. LiveChat talk and camshare events arrive as beans built by the caller, whose pushUrl
 * is overwritten before sending. The cancel methods delegate to QnModule, either by type or for
 * all notifications.
 */
package com.quatelin.view.notify;

import com.quatelin.baselibs.bean.NotificationTypeEnum;
import com.quatelin.baselibs.fcm.push.send.PushSendBean;
import com.quatelin.baselibs.fcm.push.send.PushSendCamShareBean;
import com.quatelin.baselibs.fcm.push.send.PushSendLiveChatBean;
import com.quatelin.baselibs.fcm.push.send.SimpleNotificationSendImpl;
import com.quatelin.baselibs.urlRouter.QNUrlBuilder;
import com.quatelin.baselibs.util.Log;
import com.quatelin.dating.QnModule;
import com.quatelin.request.item.AdMainAdvert;

/**
 * Implements SimpleNotificationSendImpl so push-handling code can drive this class through that
 * interface.
 */
public class QNNotifySendManager implements SimpleNotificationSendImpl {

    private static final String TAG = QNNotifySendManager.class.getName();
    /**
     * Lazily created singleton, shared by every caller of getInstance.
     */
    private static QNNotifySendManager mNotifyManager;

    /**
     * 私有化构造函数
     */
    private QNNotifySendManager() {
         
    }

    /**
     * 获取单例模式下的消息通知对象
     * @return
     */
    public static QNNotifySendManager getInstance() {
        // The instance is created on the first call only; later calls return the same object.
        if (null == mNotifyManager) {
            mNotifyManager = new QNNotifySendManager();
        }
        return mNotifyManager;
    }

    /**
     * 统一接收消息分发
     * @param type
     * @param data
     */
    @Override
    public void send2NotificationCenter(NotificationTypeEnum type, PushSendBean data) {
        // type.name() is called unconditionally, so type must be non-null; data may be null, in
        // which case it is forwarded without being logged.
        Log.i(TAG, "----send2NotificationCenter----type: " + type.name());
        if(data != null){
            Log.i(TAG, "----send2NotificationCenter----data: " + data.toString());
        }
        // QnModule receives both the type and the filled bean, including its pushUrl.
        QnModule.getInstance().notifyPushNotification(type, data);
    }

    /**
     * 通用推送消息
     * @param title
     * @param tip
     * @param pushUrl
     */
    @Override
    public void showGeneralNotification(String title, String tip, String pushUrl) {
        PushSendBean data = new PushSendBean();
        data.tickerTitle = title;
        data.tickerText = tip;
        data.pushUrl = pushUrl;

        // Uses the caller's pushUrl as given, unlike the other show methods, which build their
        // own.
        send2NotificationCenter(NotificationTypeEnum.NORMAL_NOTIFICATION, data);
    }

    /**
     * 用户在LiveChat建立聊天后的Push消息--跳转指定用户的聊天对方
     * @param data
     */
    @Override
    public void showLiveChatTalkNotification(PushSendLiveChatBean data) {
        // Replaces any pushUrl already on the bean with a chat link built from the target's id,
        // name and photo URL; data must be non-null.
        data.pushUrl = QNUrlBuilder.CreateChatTalkLink(data.targetId, data.targetName, data.targetPhotoUrl);
        send2NotificationCenter(NotificationTypeEnum.LIVECHAT_NOTIFICATION, data);
    }

    /**
     * 用户在LiveChat收到指定用户从CAM发起的聊天的Push消息（不处理）
     * @param tip
     */
    @Override
    public void showLiveChatListFromCamNotification(String tip) {
    }

    /**
	 * app push消息中,LiveChat消息显示notification
	 * @param tip
	 */
    @Override
	public void showLiveChatListNotification(String tip){
        PushSendBean data = new PushSendBean();
        data.tickerText = tip;
        // The link targets the LiveChat notification entry rather than a specific chat partner.
        data.pushUrl = QNUrlBuilder.CreateLiveNotificationUrl();

        send2NotificationCenter(NotificationTypeEnum.LIVECHAT_NOTIFICATION, data);
	}
	
	/**
	 * app push消息中，EMF消息提醒
	 * @param tip
	 */
    @Override
	public void showEMFNotification(String tip){
        PushSendBean data = new PushSendBean();
        data.tickerText = tip;
        data.pushUrl = QNUrlBuilder.CreateEMFNotificationUrl();

        send2NotificationCenter(NotificationTypeEnum.EMF_NOTIFICATION, data);
	}
	
	/**
	 * app push消息中,Advert消息
	 */
	public void showAdvertNotification(String tip, String sname, AdMainAdvert.OpenType openType){
        PushSendBean data = new PushSendBean();
        data.tickerText = tip;
        // The open type is passed as its ordinal and sname as the second argument, so reordering
        // the OpenType constants changes the generated link.
        data.pushUrl = QNUrlBuilder.CreatePushAdvertNotificationUrl(openType.ordinal(), sname);

        send2NotificationCenter(NotificationTypeEnum.ADVERT_NOTIFICATION, data);
	}
	
	/**
	 * app push消息中，kick off 消息显示
	 * @param tip
	 */
    @Override
	public void showKickOffNotification(String tip){
        PushSendBean data = new PushSendBean();
        data.tickerText = tip;
        // A kick-off message links to the module launch URL, so tapping it opens the module's
        // starting point.
        data.pushUrl = QNUrlBuilder.CreateMoudleLaunchUrl();

        send2NotificationCenter(NotificationTypeEnum.KICKOFF_NOTIFICATION, data);
	}
		
	/**
	 * app push消息中，camshare消息
	 */
    @Override
	public void showCamShareNotification(PushSendCamShareBean data){
        // The camshare link is built from the bean's targetId and targetName, overwriting any
        // existing pushUrl.
        data.pushUrl = QNUrlBuilder.CreateCamshareNotificationUrl(data.targetId, data.targetName);

        send2NotificationCenter(NotificationTypeEnum.CAMSHARE_NOTIFICATION, data);
	}

    /**
     * 取消类型所有消息通知
     * @param notificationType
     */
    @Override
    public void cancelAll(NotificationTypeEnum notificationType){
        // Clears only the notifications of the given type.
        QnModule.getInstance().cancelNotification(notificationType);
    }

    /**
     * 取消app所有消息通知
     */
    @Override
    public void cancelAll(){
        // Clears all notifications of the app, regardless of type.
        QnModule.getInstance().cancelAllNotifications();
    }

}
