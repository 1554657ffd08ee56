/*
 * Runs a three-step check on whether a chat with one user can go ahead, and reports the outcome
 * once to an OnCheckListener. startCheck registers the task as a LiveChatManager2 listener and
 * asks for the user's info. Each reply callback is accepted only when it matches the current
 * CheckStep and targetUserId. An accepted reply is wrapped in an HttpRespObject and posted to a
 * main-looper Handler, which decides between finishing and issuing the next request (session info,
 * then history). finishCheck unregisters the task and resets the step to NONE, so the same
 * instance can be started again.
 */
package com.quatelin.dating.livechat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quatelin.baselibs.util.Log;
import com.quatelin.dating.contacts.ContactsManager;
import com.quatelin.livechat.LCUserItem;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livechat.LiveChatManagerOtherListener;
import com.quatelin.livechat.jni.LiveChatClient.UserStatusProtocol;
import com.quatelin.livechat.jni.LiveChatClient.UserStatusType;
import com.quatelin.livechat.jni.LiveChatClientListener.KickOfflineType;
import com.quatelin.livechat.jni.LiveChatClientListener.LiveChatErrType;
import com.quatelin.livechat.jni.LiveChatClientListener.TalkEmfNoticeType;
import com.quatelin.livechat.jni.LiveChatSessionInfoItem;
import com.quatelin.livechat.jni.LiveChatTalkUserListItem;
import com.quatelin.livechat.jni.LiveChatUserCamStatus;
import com.quatelin.request.item.ChatInviteItem;
import com.quatelin.request.item.HttpRespObject;

import java.util.List;

/**
 * 女士聊天消息前置检测
 *   先获取女士信息, 女士离线或为联系人则直接结束
 *      女士在线且非联系人则查询会话信息
 *      会话存在则获取历史消息后结束, 否则直接结束
 */
public class ChatMessagePreCheckTask implements LiveChatManagerOtherListener {
    private static final String TAG = ChatMessagePreCheckTask.class.getSimpleName();

    /**
     * Message.what codes used between the reply callbacks and the handler, one for each
     * asynchronous request.
     */
    private static final int MSG_USER_INFO = 10;
    private static final int MSG_SESSION_INFO = 11;
    private static final int MSG_HISTORY_MESSAGE = 12;

    /**
     * Steps of the check; the current step filters incoming callbacks, so a reply arriving while a
     * different step is active is ignored.
     */
    private enum CheckStep {
        NONE,
        GET_USER_INFO,//获取女士信息
        GET_SESSION_INFO,//获取会话信息
        GET_HISTORY_MESSAGE//获取历史消息
    }

    private LiveChatManager2 liveChatManager;
    private OnCheckListener listener;

    /**
     * NONE means idle. startCheck runs only from NONE, and finishCheck returns here.
     */
    private CheckStep state;
    private String targetUserId;//女士id
    private Handler handler;

    public interface OnCheckListener {
        void onCheckResult(boolean isChatting, UserStatusType statusType);
    }

    public ChatMessagePreCheckTask(String targetUserId, LiveChatManager2 liveChatManager) {
        this.targetUserId = targetUserId;
        this.liveChatManager = liveChatManager;

        this.state = CheckStep.NONE;

        // Bound to the main looper, so every step change, follow-up request and listener call in
        // handleMessage runs on the main thread, whatever thread delivered the callback.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // Each posted message carries an HttpRespObject, and only its isSuccess flag and
                // data payload are read here.
                HttpRespObject object = (HttpRespObject)msg.obj;
                switch (msg.what) {
                    case MSG_USER_INFO: {
                        LiveChatTalkUserListItem item = (LiveChatTalkUserListItem)object.data;
                        if(object.isSuccess){
                            // Only USTATUS_ONLINE continues. Every other status ends the check
                            // with isChatting true and OFFLINE_OR_HIDDEN.
                            if(item.statusType == UserStatusType.USTATUS_ONLINE) {
                                //女士在线, 先判断是否为联系人
                                if(isNotContact(item.userId)) {
                                    //非联系人, 查询会话信息
                                    state = CheckStep.GET_SESSION_INFO;
                                    // The step is changed before the request, so OnGetSessionInfo
                                    // accepts the reply.
                                    liveChatManager.getSessionInfo(targetUserId);
                                }else{
                                    //联系人直接结束流程
                                    finishCheck(true, UserStatusType.USTATUS_ONLINE);
                                    return;
                                }
                            }else{
                                //女士不在线
                                finishCheck(true, UserStatusType.USTATUS_OFFLINE_OR_HIDDEN);
                                return ;
                            }
                        }else{
                            //查询出错
                            finishCheck(false, UserStatusType.USTATUS_UNKNOW);
                            return ;
                        }
                    } break;
                    case MSG_SESSION_INFO: {//cid查询
                        LiveChatSessionInfoItem item = (LiveChatSessionInfoItem)object.data;
                        if(object.isSuccess){
                            // A null item or an empty inviteId both count as "no session", and
                            // both end the check as online.
                            if(item == null || TextUtils.isEmpty(item.inviteId)){
                                //获取出错, 或者cid为空未建立会话, 直接结束我们继续走流程
                                finishCheck(true, UserStatusType.USTATUS_ONLINE);
                                return ;
                            }else{
                                //cid存在, 获取对应会话的历史消息
                                state = CheckStep.GET_HISTORY_MESSAGE;
                                // A non-empty inviteId leads to the last step. The step is updated
                                // first so OnGetHistoryMessage accepts the reply.
                                liveChatManager.getHistoryMessage(targetUserId);
                            }
                            return ;
                        }else{
                            //CID查询出错, 直接结束我们继续走流程
                            finishCheck(true, UserStatusType.USTATUS_ONLINE);
                            return ;
                        }
                    }
                    case MSG_HISTORY_MESSAGE: {
                        //获取到历史记录, 直接结束我们继续走流程
                        finishCheck(true, UserStatusType.USTATUS_ONLINE);
                        return ;
                    }
                }
            }
        };
    }

    /**
     * 判断是否非联系人
     */
    private boolean isNotContact(String userId){
        // Negates the ContactsManager singleton's answer, so true means the user is not a contact.
        return !ContactsManager.getInstance().isContact(userId);
    }

    /**
     * 结束检测
     */
    private void finishCheck(boolean isChatting, UserStatusType statusType){
        // Unregisters the task first, so later callbacks from the manager no longer reach it.
        liveChatManager.removeOtherListener(this);//取消监听
        // Resetting to NONE lets startCheck run again and makes any late callback fail the state
        // check.
        state = CheckStep.NONE;

        // With no listener set, the check still finishes and cleans up, but the result is dropped.
        if(listener != null){
            listener.onCheckResult(isChatting, statusType);
        }
    }

    @Override
    public void OnChangeOnlineStatus(LCUserItem userItem) {

    }

    @Override
    public void OnGetChatInvite(ChatInviteItem item) {

    }

    @Override
    public void OnGetHistoryMessage(boolean isSuccess, String errno, String errmsg, LCUserItem userItem) {
        // Accepts the reply only while waiting for history, and only for targetUserId. A null
        // userItem is ignored.
        if(state == CheckStep.GET_HISTORY_MESSAGE && userItem != null && targetUserId.equals(userItem.userId)) {
            Log.i(TAG, "----OnGetHistoryMessage----");
            // The whole LCUserItem is passed as the data, but the handler ignores the payload for
            // this step.
            HttpRespObject object = new HttpRespObject(isSuccess, errno, errmsg, userItem);
            Message msg = Message.obtain();
            msg.what = MSG_HISTORY_MESSAGE;
            msg.obj = object;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void OnGetLadyCamStatus(LiveChatErrType result, String errno, String ladyId, boolean camOpen) {

    }

    @Override
    public void OnGetQuickMessage(String ladyId, List<String> list) {

    }

    @Override
    public void OnGetSessionInfo(LiveChatErrType result, String errno, String userId, LiveChatSessionInfoItem item) {
        // Replies for other users, or replies arriving outside the session step, are dropped.
        if(state == CheckStep.GET_SESSION_INFO && targetUserId.equals(userId)) {
            Log.i(TAG, "----OnGetSessionInfo----");
            // Success means result equals LiveChatErrType.Success. The enum name and errno are
            // passed along with the session item.
            HttpRespObject object = new HttpRespObject(
                    result == LiveChatErrType.Success
                    , result.name()
                    , errno
                    , item);
            Message msg = Message.obtain();
            msg.what = MSG_SESSION_INFO;
            msg.obj = object;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void OnGetTalkList(LiveChatErrType result, String errno) {

    }

    @Override
    public void OnGetUserInfo(LiveChatErrType result, String errno, String userId, LiveChatTalkUserListItem item) {
        // This filter is the reason startCheck sets GET_USER_INFO before sending the request.
        if(state == CheckStep.GET_USER_INFO && targetUserId.equals(userId)) {
            Log.i(TAG, "----OnGetUserInfo----");
            HttpRespObject object = new HttpRespObject(
                    result == LiveChatErrType.Success
                    , result.name()
                    , errno
                    , item);
            Message msg = Message.obtain();
            msg.what = MSG_USER_INFO;
            msg.obj = object;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void OnGetUserStatus(LiveChatErrType result, String errno, LCUserItem[] itemList) {

    }

    @Override
    public void OnGetUsersCamStatus(LiveChatErrType result, String errno, LiveChatUserCamStatus[] itemList) {

    }

    @Override
    public void OnGetUsersHistoryMessage(boolean isSuccess, String errno, String errmsg, LCUserItem[] itemList) {

    }

    @Override
    public void OnGetUsersInfo(LiveChatErrType result, String errno, String[] userIds, LiveChatTalkUserListItem[] itemList) {

    }

    @Override
    public void OnLogin(LiveChatErrType resultType, String errno, boolean AlreadyOnline) {

    }

    @Override
    public void OnLogout(LiveChatErrType resultType, String errno, boolean AlreadyOffline) {

    }

    @Override
    public void OnRecvEMFNotice(String ladyId, TalkEmfNoticeType noticeType) {

    }

    @Override
    public void OnRecvKickOffline(KickOfflineType type) {

    }

    @Override
    public void OnRecvLadyCamStatus(String ladyId, UserStatusProtocol status) {

    }

    @Override
    public void OnSetStatus(LiveChatErrType operateResultType, String errno) {

    }

    @Override
    public void OnUpdateStatus(LCUserItem userItem) {

    }

    /**
     * 设置检测结果监听器
     */
    public void setOnCheckListener(OnCheckListener listener) {
        this.listener = listener;
    }

    /**
     * 开始检测
     */
    public void startCheck(){
        // A call while a check is already running is ignored, so only one request chain is active
        // per instance.
        if(state == CheckStep.NONE){
            state = CheckStep.GET_USER_INFO;

            // The task is registered before the request is sent, so the manager can deliver the
            // reply to it.
            liveChatManager.addOtherListener(this);
            liveChatManager.getUserInfo(targetUserId);
        }
    }
}
