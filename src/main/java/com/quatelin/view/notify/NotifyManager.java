/*
 * Wraps notification actions behind a lazily created singleton that keeps only the application
 * context. The show methods each call a QNUrlBuilder factory method and display nothing. The two
 * cancel methods hand cancellation to the QnModule singleton, either for one NotificationTypeEnum
 * or for every notification of the app.
 */
package com.quatelin.view.notify;

import android.content.Context;

import com.quatelin.baselibs.bean.NotificationTypeEnum;
import com.quatelin.baselibs.urlRouter.QNUrlBuilder;
import com.quatelin.dating.QnModule;
import com.quatelin.request.item.AdMainAdvert;

/**
 * 消息通知管理类
 *
 */
@Deprecated
public class NotifyManager{

    /**
     * Holds the application context rather than the caller's, so the long-lived singleton does not
     * keep an Activity reference.
     */
    private Context mContext;
    private static NotifyManager mNotifyManager;

    /**
     * 私有化构造函数
     * @param mcontext
     */
    private NotifyManager(Context mcontext) {
        mContext = mcontext.getApplicationContext();
    }

    /**
     * 获取单例模式下的消息通知对象
     * @return
     */
    public static NotifyManager getInstance(Context context) {
        // The instance is created on the first call only; later calls ignore the context argument
        // and return the existing instance.
        if (null == mNotifyManager) {
            mNotifyManager = new NotifyManager(context);
        }
        return mNotifyManager;
    }

    /**
     * app push消息中，通用消息（不显示notification）
     * @param title
     * @param tip
     */

    public void showGeneralNotification(String title, String tip) {

    }

    /**
     * app push消息中,LiveChat消息（只生成链接，不显示notification）
     * @param tip
     */
    public void showLiveChatNotification(String tip) {
        QNUrlBuilder.CreateLiveNotificationUrl();
    }

    /**
     * app push消息中，EMF消息（只生成链接，不显示notification）
     * @param sendername
     */
    public void showEMFNotification(String sendername) {
        QNUrlBuilder.CreateEMFNotificationUrl();
    }

    /**
     * app push消息中,Advert消息（只生成链接，不显示notification）
     */
    public void showAdvertNotification(String title, String sname, String userid, AdMainAdvert.OpenType openType) {
        // The open type is passed as its enum ordinal, so reordering the AdMainAdvert.OpenType
        // constants changes the value given to the builder.
        QNUrlBuilder.CreatePushAdvertNotificationUrl(openType.ordinal(), userid);
    }

    /**
     * app push消息中，kick off 消息（只生成链接，不显示notification）
     * @param tip
     */
    public void showKickOffNotification(String tip) {
        QNUrlBuilder.CreateMoudleLaunchUrl();
    }

    /**
     * app push消息中，camshare消息（只生成链接，不显示notification）
     * @param userid
     * @param path
     * @param userName
     */
    public void showCamShareNotification(String userid, String path, String userName) {
        // Only path and userName reach the builder.
        QNUrlBuilder.CreateCamshareNotificationUrl(path, userName);
    }

    /**
     * 取消类型所有消息通知
     *
     * @param notificationType
     */
    public void cancelAll(NotificationTypeEnum notificationType) {
        // Cancellation is limited to notifications of the given type.
        QnModule.getInstance().cancelNotification(notificationType);
    }

    /**
     * 取消app所有消息通知
     */
    public void cancelAll4App() {
        // Removes notifications of every type, not just one.
        QnModule.getInstance().cancelAllNotifications();
    }

}
