/*
 * Receives Firebase Cloud Messaging callbacks and turns data messages addressed to the signed-in
 * user into on-screen notifications. onMessageReceived hands the data map to parsePushMessgae,
 * which reads five string fields and compares toId with the user id stored in
 * LocalCorePreferenceManager. On a match it passes the rest to sendNotification, which builds the
 * click URL through CoreUrlHelper and posts it through the NotificationCenterManager singleton.
 * NotificationCenterManager.newInstance must therefore have run earlier in the process. The
 * remaining callbacks only log.
 */
package com.quatelin.baselibs.fcm.push;

import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.quatelin.baselibs.bean.AccountInfoBean;
import com.quatelin.baselibs.bean.NotificationTypeEnum;
import com.quatelin.baselibs.datacache.LocalCorePreferenceManager;
import com.quatelin.baselibs.util.CoreUrlHelper;
import com.quatelin.baselibs.util.Log;

import java.util.Map;

public class FcmPushService extends FirebaseMessagingService {

	private void parsePushMessgae(Map<String, String> data) {
		// Each field falls back to an empty string when its key is absent, so a message lacking,
		// say, jumpurl still reaches the URL builder with "".
		String title = "";
		if(data.containsKey("title")){
			title = data.get("title");
		}
		String body = "";
		if(data.containsKey("body")){
			body = data.get("body");
		}
		String jumpurl = "";
		if(data.containsKey("jumpurl")){
			jumpurl = data.get("jumpurl");
		}
		String toId = "";
		if(data.containsKey("toId")){
			toId = data.get("toId");
		}
		String siteId = "";
		if(data.containsKey("siteId")){
			siteId = data.get("siteId");
		}
		Log.i("info","Receive Notification toId: "+toId+" title: "+title+" body: "+body+" jumpUlr: "+jumpurl+" siteId: "+siteId);

		//check if toId is current login userId.
		LocalCorePreferenceManager preferenceManager = new LocalCorePreferenceManager(this);
		AccountInfoBean accountInfoBean = preferenceManager.getAccountInfo();
		// A message without toId keeps "", which never matches because an empty stored userId is
		// rejected first; a null account also suppresses the notification.
		if(
				accountInfoBean!=null
				&&!TextUtils.isEmpty(accountInfoBean.userId)
						&&accountInfoBean.userId.equals(toId)

				){
			//show pushNews
			sendNotification(title, body, jumpurl, siteId);
		}
	}

	/**
	 * 显示资讯公告通知
	 * @param title
	 * @param message
	 * @param jumpUrl
	 */
	private void sendNotification(String title, String message, String jumpUrl, String siteId) {
		jumpUrl = CoreUrlHelper.CreateGCMPushNotificationUrl(jumpUrl, siteId);
		// getInstance returns only the stored static instance and does not create one.
		NotificationCenterManager.getInstance().ShowNotification(NotificationTypeEnum.PUSHNEWS_NOTIFICAITON, title, message, jumpUrl, true);
	}

	@Override
	public void onDeletedMessages(){
		super.onDeletedMessages();
		Log.i("info","-----FirebaseMyGcmListenerService-----onDeletedMessages thread id: "+Thread.currentThread().getId());
	}

	@Override
	public void onMessageReceived(RemoteMessage message){
		super.onMessageReceived(message);
		Log.i("info",
				"-----FirebaseMyGcmListenerService-----onMessageReceived----thread id: "
						+Thread.currentThread().getId()+"---->this appId: "+this.getPackageName());
		if(message==null){
			return;
		}
		Log.i("info", "From: " + message.getFrom());

		// Check if message contains a data payload.
		Map<String, String> data = message.getData();
		if (data != null) {
			parsePushMessgae(data);
		}
	}

	/**
	 * The server calls the callback when FCM receives the message on the server.
	 * Note: It is only called when you use the FCM Upstream messages feature.
	 */
	@Override
	public void onMessageSent(String s){
		super.onMessageSent(s);
		Log.i("info","-----FirebaseMyGcmListenerService-----onMessageSent: "+s+" thread id: "+Thread.currentThread().getId());
	}

	@Override
	public void onNewToken(String token){
		// The new token is only logged; nothing here stores it or sends it to a server.
		Log.i("info","-----FirebaseMyGcmListenerService-----token: "+token+" thread id: "+Thread.currentThread().getId());
	}

	@Override
	public void onSendError(String s, Exception exception){
		super.onSendError(s, exception);
		Log.i("info","-----FirebaseMyGcmListenerService-----onSendError----s: "
				+s+" thread id: "+Thread.currentThread().getId());
	}

}
