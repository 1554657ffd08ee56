/*
 * Holds the outcome of a live-chat video request as public fields: error type, request id, session
 * key, content text and related message items.
 */
package com.quatelin.dating.livechat.video;

import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.jni.LiveChatClientListener;

import java.util.ArrayList;

public class LiveChatVideoResult {
    public LiveChatClientListener.LiveChatErrType errType;
    public String requestId;
    public String sessionKey;
    public String content ;
    public ArrayList<LCMessageItem> messages;

    public LiveChatVideoResult() {
        messages = new ArrayList<>();
    }

    public LiveChatVideoResult(LiveChatClientListener.LiveChatErrType errType,
                               String requestId,
                               String sessionKey,
                               String content,
                               ArrayList<LCMessageItem> messages) {
        this.errType = errType;
        this.requestId = requestId;
        this.sessionKey = sessionKey;
        this.content = content;
        // A null list is replaced with a new empty one, so both constructors leave messages
        // non-null. A non-null list is stored by reference, not copied, so later changes the
        // caller makes to it show here.
        if (null != messages) {
            this.messages = messages;
        } else {
            this.messages = new ArrayList<>();
        }
    }
}
