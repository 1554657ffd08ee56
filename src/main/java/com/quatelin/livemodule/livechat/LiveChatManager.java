package com.quatelin.livemodule.livechat;

public class LiveChatManager {
}
