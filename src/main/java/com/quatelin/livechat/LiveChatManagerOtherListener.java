/*
 * Two result shapes are mixed here: socket answers carry a LiveChatErrType and errMsg, while
 * history fetches carry a boolean with errno and errmsg. Several callbacks carry less than their
 * counterparts in LiveChatClientListener: OnLogin has no serverTime, OnGetTalkList has no user,
 * invite or block arrays, and OnGetUsersInfo has no seq. Callbacks with no result parameter, such
 * as OnUpdateStatus or OnRecvKickOffline, report pushes rather than answers.
 */
package com.quatelin.livechat;

import com.quatelin.livechat.jni.LiveChatClient;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.livechat.jni.LiveChatSessionInfoItem;
import com.quatelin.livechat.jni.LiveChatTalkUserListItem;
import com.quatelin.livechat.jni.LiveChatUserCamStatus;
import com.quatelin.request.item.ChatInviteItem;

import java.util.List;

/**
 * Callbacks for the session, talk users, their status and history, and pushes from the server.
 */
public interface LiveChatManagerOtherListener {

    public void OnLogin(LiveChatClientListener.LiveChatErrType errType, String errMsg, boolean isAutoLogin);

    public void OnLogout(LiveChatClientListener.LiveChatErrType errType, String errMsg, boolean isAutoLogin);

    public void OnGetTalkList(LiveChatClientListener.LiveChatErrType errType, String errMsg);

    /**
     * Hands back an LCUserItem rather than the sendTypes, messages and createTimes arrays of the
     * socket answer.
     */
    public void OnGetHistoryMessage(boolean isSuccess, String errno, String errmsg, LCUserItem userItem);

    public void OnGetUsersHistoryMessage(boolean isSuccess, String errno, String errmsg, LCUserItem[] userItems);

    public void OnSetStatus(LiveChatClientListener.LiveChatErrType errType, String errMsg);

    public void OnGetUserStatus(LiveChatClientListener.LiveChatErrType errType, String errMsg, LCUserItem[] userList);

    public void OnGetUserInfo(LiveChatClientListener.LiveChatErrType errType, String errMsg, String userId, LiveChatTalkUserListItem item);

    public void OnGetUsersInfo(LiveChatClientListener.LiveChatErrType errType, String errMsg, String[] userIds, LiveChatTalkUserListItem[] itemList);

    public void OnGetSessionInfo(LiveChatClientListener.LiveChatErrType errType, String errMsg, String userId, LiveChatSessionInfoItem item);

    /**
     * Reduces the cam state to a boolean, whereas OnRecvLadyCamStatus passes the three-valued
     * UserStatusProtocol, which includes an unknown state.
     */
    public void OnGetLadyCamStatus(LiveChatClientListener.LiveChatErrType errType, String errMsg, String womanId, boolean isOpenCam);

    public void OnGetUsersCamStatus(LiveChatClientListener.LiveChatErrType errType, String errMsg, LiveChatUserCamStatus[] userList);

    public void OnGetQuickMessage(String userId, List<String> msgList);

    public void OnUpdateStatus(LCUserItem userItem);

    public void OnChangeOnlineStatus(LCUserItem userItem);

    public void OnRecvKickOffline(LiveChatClientListener.KickOfflineType kickType);

    public void OnRecvEMFNotice(String fromId, LiveChatClientListener.TalkEmfNoticeType noticeType);

    public void OnRecvLadyCamStatus(String womanId, LiveChatClient.UserStatusProtocol status);

    public void OnGetChatInvite(ChatInviteItem item);
}
