package com.quatelin.dating.livechat;

import com.quatelin.request.item.ChatTips;

/**
 * 检测聊天消息通知
 */
public interface CheckLiveChatStatusCallback {
    /**
     * 检测到聊天请求列表结果
     */
    void OnGetRecentTitle(String userId, String title);

    /**
     * 检测到相应检测项
     */
    void OnGetTextTips(String userId, ChatTips type);
}
