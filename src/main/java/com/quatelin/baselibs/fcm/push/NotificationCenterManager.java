/*
 * Posts and cancels the app's system notifications. ShowNotification resolves a sound/vibrate
 * setting for the notification type from stored preferences and drops NotPush and null settings.
 * It then hands off to a channel-based builder on Android 8.0+ or a NotificationCompat builder
 * below that. Both builders set the icon, a title that falls back to the app name, the time and a
 * broadcast PendingIntent carrying the jump URL, then post under an id from NotificationIdManager,
 * whose id bands Cancel reuses. newInstance must run before getInstance, and setPushResource
 * before the first notification, or the icons stay -1 and the app name null.
 */
package com.quatelin.baselibs.fcm.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;

import androidx.annotation.DrawableRes;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.quatelin.baselibs.bean.NotificationSettingBean;
import com.quatelin.baselibs.bean.NotificationTypeEnum;
import com.quatelin.baselibs.datacache.LocalCorePreferenceManager;
import com.quatelin.baselibs.util.Log;

import java.util.UUID;

@SuppressWarnings("deprecation")
public class NotificationCenterManager {
	
	private static final String TAG = NotificationCenterManager.class.getName();
	
	private NotificationManager mNotification;
	private Context mContext;
	private String mAppName;
	private NotificationIdManager mNotificationIdManager;
	
	/**
	 * Created lazily by newInstance; getInstance returns null until then.
	 */
	private static NotificationCenterManager gNotificationCenterManager;

	/**
	 * Small icon resources stay -1 until setPushResource supplies real drawables.
	 */
	private int mSmallIconLollipop = -1;
	private int mSmallIconNormal = -1;
	private static final int INVALID_RESOURCE_ID = -1;

	public NotificationCenterManager(Context context) {
		// Keeps the application context, because the instance is held in a static field for the
		// life of the process.
		mContext = context.getApplicationContext();
		mNotification = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationIdManager = new NotificationIdManager();
	}

	public static NotificationCenterManager getInstance(){
		return gNotificationCenterManager;
	}
	
	private NotificationSettingBean.NotificationSettingType getNotificationSettingBeanByType(NotificationTypeEnum nte){
		// Default used when no settings are stored or when the type has no case that changes it; a
		// PUSHNEWS_NOTIFICAITON from FcmPushService therefore always gets SoundWithVibrate.
		NotificationSettingBean.NotificationSettingType type = NotificationSettingBean.NotificationSettingType.SoundWithVibrate;
		
		LocalCorePreferenceManager preference = new LocalCorePreferenceManager(mContext);
		NotificationSettingBean notificationBean = preference.getNotifcationSettings();
		
		if(notificationBean!=null) {
			switch (nte) {
				case EMF_NOTIFICATION:{
					type = notificationBean.mMailNotification;
				}break;
				case ANCHORINVITE_NOTIFICATION:
				case SCHEDULEINVITE_NOFICATION:
				{
					//暂无
				}break;
				// With stored settings present, NORMAL_NOTIFICATION is always silent whatever the
				// user chose; without them it still gets the sound-and-vibrate default.
				case NORMAL_NOTIFICATION:{
					type = NotificationSettingBean.NotificationSettingType.Silent;
				}break;
				case KICKOFF_NOTIFICATION:
				case ADVERT_NOTIFICATION:
					{
					type = notificationBean.mNormalNotification;
				}break;
				case LIVECHAT_NOTIFICATION:
				case CAMSHARE_NOTIFICATION:
				case LIVE_LIVECHAT_NOTIFICATION://暂，未知的类型
					{
					type = notificationBean.mChatNotification;
				}break;
				default:
					break;
			}
		}
		
		return type;
	}
	
	public static NotificationCenterManager newInstance(Context context){
        Log.i(TAG, "------------ NotificationCenterManager init ------------------------");
		// Later calls return the existing instance and ignore their context argument.
		if(gNotificationCenterManager==null){
			gNotificationCenterManager = new NotificationCenterManager(context);
		}
		return gNotificationCenterManager;
	}

	@RequiresApi(api = Build.VERSION_CODES.O)
	private void sendNotification_26(NotificationTypeEnum nte, String title, String message, String jumpUrl,
							boolean autoCancle,NotificationSettingBean.NotificationSettingType type) {
		boolean isSound = true;
		boolean isVibrate = true;

		//getNotificationSetting
		switch (type) {
			case Silent:
				isSound = false;
				isVibrate = false;
				break;
			case Vibrate:
				isSound = false;
				isVibrate = true;
				break;
			default:
				isSound = true;
				isVibrate = true;
				break;
		}
		// Importance 3 is NotificationManager.IMPORTANCE_DEFAULT. Android keeps a channel's
		// sound, vibration and importance once it exists, so each setting uses its own channel.
		String channelId = isSound ? "channel_qn" : (isVibrate ? "channel_qn_vibrate" : "channel_qn_silent");
		createNotificationChannel(mNotification, 3, isVibrate, isSound, channelId);
		Notification.Builder builder = new Notification.Builder(mContext, channelId);
		// On this path vibration is governed by the channel, so only the default sound is set on
		// the builder.
		if (isSound) {
			builder.setDefaults(Notification.DEFAULT_SOUND);
		}
		int deviceVersion = Build.VERSION.SDK_INT;
		// This method runs only on API 26 and later, so the Lollipop icon is the one used here.
		if (deviceVersion >= Build.VERSION_CODES.LOLLIPOP) {
			builder.setSmallIcon(mSmallIconLollipop);
		} else {
			builder.setSmallIcon(mSmallIconNormal);
		}
		builder.setTicker(message);
		if (TextUtils.isEmpty(title)) {
			builder.setContentTitle(mAppName);
		} else {
			builder.setContentTitle(title);
		}
		builder.setContentText(message);
		Time t = new Time();
		t.setToNow();
		builder.setWhen(t.toMillis(false));

		//点击事件自定义
		Bundle bundle = new Bundle();
		// The click target is read back under the key notificationParamsKey by the receiver that
		// handles action.push.notification in this package.
		bundle.putString("notificationParamsKey", jumpUrl);
		Intent notificationIntent = new Intent();
		notificationIntent.putExtras(bundle);
		notificationIntent.setAction("action.push.notification");
		notificationIntent.setPackage(mContext.getPackageName());
		PendingIntent contentIntent;
		// A random request code makes each PendingIntent distinct; Android matches PendingIntents
		// by intent while ignoring extras, so a fixed code would let a later notification reuse or
		// overwrite an earlier one's jump URL.
		int uuid = UUID.randomUUID().hashCode();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			contentIntent = PendingIntent.getBroadcast(mContext, uuid,
					notificationIntent, PendingIntent.FLAG_IMMUTABLE);
		} else {
			contentIntent = PendingIntent.getBroadcast(mContext, uuid,
					notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		builder.setContentIntent(contentIntent);

		//autoCancle
		builder.setAutoCancel(autoCancle);

		// Cancelling before notify replaces whatever sits in that id slot; for a ten-slot type the
		// eleventh notification lands on the first one's id.
		int id = mNotificationIdManager.generateNotificationId(nte);
		mNotification.cancel(id);
		mNotification.notify(id, builder.build());

	}

	/**
	 * 通用消息推送提醒接口（旧）
	 */
	private void sendNotification_old(NotificationTypeEnum nte, String title, String message, String jumpUrl,
							   boolean autoCancle, NotificationSettingBean.NotificationSettingType type) {
		// Single-argument NotificationCompat.Builder, since there are no channels below Android
		// 8.0 and sound and vibration are set on each notification.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);

		boolean isSound = true;
		boolean isVibrate = true;

		//getNotificationSetting
		switch (type) {
			case Silent:
				isSound = false;
				isVibrate = false;
				break;
			case Vibrate:
				isSound = false;
				isVibrate = true;
				break;
			default:
				isSound = true;
				isVibrate = true;
				break;
		}

        if (isVibrate) {
			// The pattern waits 0 ms, vibrates 100 ms, pauses 200 ms, then vibrates 300 ms.
			builder.setVibrate(new long[] {0,100,200,300});
        }

        if (isSound) {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }

		int deviceVersion = Build.VERSION.SDK_INT;
		if (deviceVersion >= Build.VERSION_CODES.LOLLIPOP) {
			builder.setSmallIcon(mSmallIconLollipop);
		} else {
			builder.setSmallIcon(mSmallIconNormal);
		}
		builder.setTicker(message);
		if (TextUtils.isEmpty(title)) {
			builder.setContentTitle(mAppName);
		} else {
			builder.setContentTitle(title);
		}
		builder.setContentText(message);
		Time t = new Time();
		t.setToNow();
		builder.setWhen(t.toMillis(false));

		//点击事件自定义
		Bundle bundle = new Bundle();
		bundle.putString("notificationParamsKey", jumpUrl);
		Intent notificationIntent = new Intent();
		notificationIntent.putExtras(bundle);
		notificationIntent.setAction("action.push.notification");
		notificationIntent.setPackage(mContext.getPackageName());
		PendingIntent contentIntent;
		int uuid = UUID.randomUUID().hashCode();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			contentIntent = PendingIntent.getBroadcast(mContext, uuid,
					notificationIntent, PendingIntent.FLAG_IMMUTABLE);
		} else {
			contentIntent = PendingIntent.getBroadcast(mContext, uuid,
					notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		builder.setContentIntent(contentIntent);

		//autoCancle
		builder.setAutoCancel(autoCancle);

		int id = mNotificationIdManager.generateNotificationId(nte);
		mNotification.cancel(id);
		mNotification.notify(id, builder.build());
	}

	/**
	 * 取消指定类型的推送
	 * @param nte
	 */
	public void Cancel(NotificationTypeEnum nte) {

		// Clears every id generateNotificationId can produce for the type, base through
		// base+maxCount-1; a type whose ordinal is 0 has base 0 and fails the startId > 0 test, so
		// nothing is cancelled for it.
		int startId = mNotificationIdManager.getNotificationBaseId(nte);
		int maxCount = mNotificationIdManager.getNotificationMaxCount(nte);

		if (startId > 0 && maxCount > 0) {
			for (int i = 0; i < maxCount; i++) {
				mNotification.cancel(startId + i);
			}
		}
	}

	public void CancelAll() {
		// Removes all of this app's notifications, not only those posted by this class.
		mNotification.cancelAll();
	}

	/**
	 * 提示消息
	 * @param message
	 * @param jumpUrl
	 */
	public void ShowNotification(NotificationTypeEnum nte, String title, String message, String jumpUrl, boolean autoCancle) {
		NotificationSettingBean.NotificationSettingType type = getNotificationSettingBeanByType(nte);
		Log.i(TAG, "NotificationCenterManager ShowNotification title: "+title
				+ " type: "+nte.name());
		// A null setting, possible when the stored bean holds null for that category, skips the
		// notification just like NotPush.
		if (type != null) {
			if (type != NotificationSettingBean.NotificationSettingType.NotPush) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
					sendNotification_26(nte, title, message, jumpUrl, autoCancle, type);
				} else {
					sendNotification_old(nte, title, message, jumpUrl, autoCancle, type);
				}
			}
		}
	}

	public void createNotificationChannel(NotificationManager notificationManager,
									 int importance,boolean isVibrate) {
		// This public overload always targets the sound-enabled channel_qn.
		createNotificationChannel(notificationManager, importance, isVibrate, true, "channel_qn");
	}

	private void createNotificationChannel(NotificationManager notificationManager,
									 int importance, boolean isVibrate, boolean isSound, String channelId) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// The channel's user-visible name is mAppName, so setPushResource has to run before
			// the first channel is created for the name to appear.
			NotificationChannel notificationChannel = new NotificationChannel(channelId,
					mAppName,
					importance);
			if (!isSound) {
				notificationChannel.setSound(null, null);
			}
			// The pattern is always attached; enableVibration decides whether it is used.
			notificationChannel.setVibrationPattern(new long[]{0,100,200,300});
			notificationChannel.enableVibration(isVibrate);
			notificationManager.createNotificationChannel(notificationChannel);
		}
	}

	/**
	 * 设置推送资源
	 * @param smallIconLollipop
	 * @param normalIcon
	 * @param appName
	 */
	public void setPushResource(@DrawableRes int smallIconLollipop, @DrawableRes int normalIcon, String appName) {
			// These values are used by every later notification on both paths; the app name also
			// names channels and replaces empty titles.
			mSmallIconLollipop = smallIconLollipop;
			mSmallIconNormal = normalIcon;
			mAppName = appName;
	}
}
