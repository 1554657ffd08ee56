/*
 * Photo and video fetches report a LiveChatErrType and a list of message items, while the fee
 * result reports a boolean with errno and errmsg.
 */
package com.quatelin.livechat;

import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.request.RequestJniLiveChat;

import java.util.ArrayList;

/**
 * Callbacks for video messages: video photos, video files and video fees.
 */
public interface LiveChatManagerVideoListener {

    public void OnGetVideoPhoto(LiveChatClientListener.LiveChatErrType errType, String errno, String errmsg, String userId, String inviteId, String videoId, RequestJniLiveChat.VideoPhotoType type, String filePath, ArrayList<LCMessageItem> msgList);

    public void OnVideoFee(boolean isSuccess, String errno, String errmsg, LCMessageItem item);

    /**
     * Carries no result; OnGetVideo has the same ids, path and list plus errType.
     */
    public void OnStartGetVideo(String userId, String videoId, String inviteId, String videoPath, ArrayList<LCMessageItem> msgList);

    public void OnGetVideo(LiveChatClientListener.LiveChatErrType errType, String userId, String videoId, String inviteId, String videoPath, ArrayList<LCMessageItem> msgList);

    public void OnRecvVideo(LCMessageItem item);
}
