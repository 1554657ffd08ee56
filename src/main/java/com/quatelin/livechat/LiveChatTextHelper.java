package com.quatelin.livechat;

public class LiveChatTextHelper {
}
