/*
 * Holds three keys fixed at construction and the last message passed to playVideo. It asks
 * LiveChatClient to play that message's video at most once per video item.
 */
package com.quatelin.livechat;

import com.quatelin.baselibs.util.Log;
import com.quatelin.livechat.jni.LiveChatClient;

public class PlayVideoTask {
    private LCMessageItem messageItem;
    private String firstKey;
    private String secondKey;
    private String thirdKey;
    
    public PlayVideoTask(String firstKey, String secondKey, String thirdKey) {
        this.firstKey = firstKey;
        this.secondKey = secondKey;
        this.thirdKey = thirdKey;
    }

    public LCMessageItem getMessageItem() {
        return messageItem;
    }

    public String getThirdKey() {
        return thirdKey;
    }

    public String getSecondKey() {
        return secondKey;
    }

    public String getFirstKey() {
        return firstKey;
    }

    public boolean playVideo(LCMessageItem messageItem) {
        boolean result = false;
        // The message is kept even when no request is sent.
        this.messageItem = messageItem;
        LCVideoItem videoItem = messageItem.getVideoItem();
        LCUserItem userItem = messageItem.getUserItem();
        // A request is sent only when the video is not already feeding and charget is false.
        // isVideoFeeding is then set, so a repeat call on the same item returns false.
        if(!videoItem.isVideoFeeding && !videoItem.charget){
            Log.i("Corvin", "LCPlayVideoTask 调用LiveChat服务器接口购买照片（命令:194）:" + messageItem.msgId + ",inviteId:" + messageItem.inviteId + ",videoId:" + videoItem.videoId
                    + ",sendId:" + videoItem.sendId + ",userId:" + userItem.userId);
            LiveChatClient.PlayVideo(userItem.userId, messageItem.inviteId, videoItem.videoId, videoItem.sendId, videoItem.charget, videoItem.videoDesc, messageItem.msgId);            videoItem.isVideoFeeding = true;
            result = true;
        }
        return result;
    }
}
