package com.quatelin.livechat.jni;

public interface LiveChatClientListener {
}
