package com.quatelin.livechat;

public class LiveChatManager2 {
}
