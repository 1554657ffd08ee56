/*
 * Carries a live-chat video photo's receiver and sender ids, session key, photo type, content and
 * related message items as public fields, with no logic beyond the constructors.
 */
package com.quatelin.dating.livechat.video;

import com.quatelin.livechat.LCMessageItem;
import com.quatelin.request.RequestJniLiveChat;

import java.util.ArrayList;

public class VideoPhotoInfo {
    public String receiverId;
    public String senderId;
    public String sessionKey;

    public RequestJniLiveChat.VideoPhotoType photoType;
    public String content;
    public ArrayList<LCMessageItem> messages;

    public VideoPhotoInfo() {
        messages = new ArrayList<>();
    }

    public VideoPhotoInfo(String receiverId,
                          String senderId,
                          String sessionKey,
                          RequestJniLiveChat.VideoPhotoType photoType,
                          String content,
                          ArrayList<LCMessageItem> messages) {
        this.receiverId = receiverId;
        this.senderId = senderId;
        this.sessionKey = sessionKey;
        this.photoType = photoType;
        this.content = content;
        // As with the no-argument constructor, messages is not left null: a null argument becomes
        // an empty list, while a given list is kept by reference rather than copied.
        if (null != messages) {
            this.messages = messages;
        } else {
            this.messages = new ArrayList<>();
        }
    }
}
