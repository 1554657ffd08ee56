package com.quatelin.livechat;

import com.quatelin.livechat.jni.LiveChatClientListener;

import java.util.ArrayList;

/**
 * Callbacks for text messages: send results, received messages, warnings and system messages.
 */
public interface LiveChatManagerMessageListener {

    public void OnSendMessage(LiveChatClientListener.LiveChatErrType errType, String errMsg, LCMessageItem item);

    public void OnRecvMessage(LCMessageItem item);

    public void OnRecvWarning(LCMessageItem item);

    public void OnRecvEditMsg(String fromId);

    public void OnRecvSystemMsg(LCMessageItem item);

    /**
     * Messages waiting for a session that could not be sent
     */
    public void OnSendMessageListFail(LiveChatClientListener.LiveChatErrType errType, ArrayList<LCMessageItem> msgList);

    public void OnRecvNoMoneyError(LCUserItem userItem, String errMsg);
}
