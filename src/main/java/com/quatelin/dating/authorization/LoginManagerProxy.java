/*
 * Links the app login to the live chat connection. A single instance, made by init, listens to
 * LoginManager. After the first successful login it also registers with LiveChatManager2 as its
 * other-events listener. Of the chat callbacks only OnRecvKickOffline acts: a kick of type
 * OtherLogin becomes a call to QnModule.kickOff with a localized message. init must run before a
 * login, since registering with the chat manager happens inside OnLogin.
 */
package com.quatelin.dating.authorization;

import android.app.Application;

import com.quatelin.dating.QnModule;
import com.quatelin.dating.QpidApplication;
import com.quatelin.dating.R;
import com.quatelin.livechat.LCUserItem;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livechat.LiveChatManagerOtherListener;
import com.quatelin.livechat.jni.LiveChatClient;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.livechat.jni.LiveChatSessionInfoItem;
import com.quatelin.livechat.jni.LiveChatTalkUserListItem;
import com.quatelin.livechat.jni.LiveChatUserCamStatus;
import com.quatelin.request.item.ChatInviteItem;
import com.quatelin.request.item.LoginErrorItem;
import com.quatelin.request.item.LoginItem;

import java.util.List;

/**
 * Acts for LoginManager on the chat connection: when the chat server says the account has logged
 * in elsewhere, the app login is ended through QnModule.kickOff
 */
public class LoginManagerProxy implements LoginManager.OnLoginManagerCallback, LiveChatManagerOtherListener {

	/**
	 * The one proxy. It is set once by init and never cleared here, so its listener registrations
	 * stay in place.
	 */
	private static LoginManagerProxy gProxy;

	/**
	 * Stops the proxy from registering with LiveChatManager2 twice. Nothing here resets it, so
	 * later logins after a logout reuse the first registration.
	 */
	private boolean isRegistered = false;

	/**
	 * Synchronized so that calls racing each other create and add only one proxy; any later call
	 * does nothing. The application argument is not used.
	 */
	public static synchronized void init(Application application) {
		if (gProxy == null) {
			gProxy = new LoginManagerProxy();
			LoginManager.getInstance().addListener(gProxy);
		}
	}

	/**
	 * All three checks matter. A failed login does not register, the flag blocks a duplicate
	 * listener, and a null LiveChatManager2 leaves registration to a later successful login.
	 */
	@Override
	public void OnLogin(boolean isSuccess, String errno, String errmsg, LoginItem item, LoginErrorItem errItem) {
		// LiveChatManager2 is created after this proxy, so it is joined at the first login
		if (isSuccess && !isRegistered && LiveChatManager2.getInstance() != null) {
			LiveChatManager2.getInstance().registerOtherListener(this);
			isRegistered = true;
		}
	}

	/**
	 * Logout leaves the chat registration and isRegistered as they are.
	 */
	@Override
	public void OnLogout(boolean isSuccess) {
	}

	/**
	 * Other kick types are ignored. If QnModule is null the kick is dropped. The text is read
	 * through the application context because the proxy has no Activity of its own.
	 */
	@Override
	public void OnRecvKickOffline(LiveChatClientListener.KickOfflineType kickType) {
		// The reason travels to Home, which opens the login screen showing it
		if (kickType == LiveChatClientListener.KickOfflineType.OtherLogin && QnModule.getInstance() != null) {
			QnModule.getInstance().kickOff(QpidApplication.getContext().getString(R.string.livechat_kickoff_by_other));
		}
	}

	/**
	 * This and every callback below do nothing; the proxy reacts only to kick-offs.
	 */
	@Override
	public void OnLogin(LiveChatClientListener.LiveChatErrType errType, String errMsg, boolean isAutoLogin) {
	}

	@Override
	public void OnLogout(LiveChatClientListener.LiveChatErrType errType, String errMsg, boolean isAutoLogin) {
	}

	@Override
	public void OnGetTalkList(LiveChatClientListener.LiveChatErrType errType, String errMsg) {
	}

	@Override
	public void OnGetHistoryMessage(boolean isSuccess, String errno, String errmsg, LCUserItem userItem) {
	}

	@Override
	public void OnGetUsersHistoryMessage(boolean isSuccess, String errno, String errmsg, LCUserItem[] userItems) {
	}

	@Override
	public void OnSetStatus(LiveChatClientListener.LiveChatErrType errType, String errMsg) {
	}

	@Override
	public void OnGetUserStatus(LiveChatClientListener.LiveChatErrType errType, String errMsg, LCUserItem[] userList) {
	}

	@Override
	public void OnGetUserInfo(LiveChatClientListener.LiveChatErrType errType, String errMsg, String userId, LiveChatTalkUserListItem item) {
	}

	@Override
	public void OnGetUsersInfo(LiveChatClientListener.LiveChatErrType errType, String errMsg, String[] userIds, LiveChatTalkUserListItem[] itemList) {
	}

	@Override
	public void OnGetSessionInfo(LiveChatClientListener.LiveChatErrType errType, String errMsg, String userId, LiveChatSessionInfoItem item) {
	}

	@Override
	public void OnGetLadyCamStatus(LiveChatClientListener.LiveChatErrType errType, String errMsg, String womanId, boolean isOpenCam) {
	}

	@Override
	public void OnGetUsersCamStatus(LiveChatClientListener.LiveChatErrType errType, String errMsg, LiveChatUserCamStatus[] userList) {
	}

	@Override
	public void OnGetQuickMessage(String userId, List<String> msgList) {
	}

	@Override
	public void OnUpdateStatus(LCUserItem userItem) {
	}

	@Override
	public void OnChangeOnlineStatus(LCUserItem userItem) {
	}

	@Override
	public void OnRecvEMFNotice(String fromId, LiveChatClientListener.TalkEmfNoticeType noticeType) {
	}

	@Override
	public void OnRecvLadyCamStatus(String womanId, LiveChatClient.UserStatusProtocol status) {
	}

	@Override
	public void OnGetChatInvite(ChatInviteItem item) {
	}
}
