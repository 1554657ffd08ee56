package com.quatelin.livechat;

import com.quatelin.livechat.jni.LiveChatClientListener;

/**
 * Callbacks for try-ticket use and talk events. Each method is handed the LCUserItem of the lady
 * concerned, or the womanId and talkId plus an error type and message for request results.
 */
public interface LiveChatManagerTryTicketListener {

    /**
     * 接收会话事件
     * @param  item LCUserItem
     */
    public void OnRecvTalkEvent(LCUserItem item);
    
    /**
     * 使用试聊券回调
     * @param  errType 错误类型
     * @param  errMsg 错误信息
     * @param  womanId 女士id
     * @param  talkId 会话id
     * @param  eventType TryTicketEventType
     */
    public void OnUseTryTicket(LiveChatClientListener.LiveChatErrType errType, String errMsg, String womanId, String talkId, LiveChatClientListener.TryTicketEventType eventType);
    
    
    /**
     * 接收试聊开始
     * @param  item LCUserItem
     * @param  tryTalkDuration 试聊时长
     */
    public void OnRecvTryTalkBegin(LCUserItem item, int tryTalkDuration);
    
    
    /**
     * 接收试聊结束
     * @param  item LCUserItem
     */
    public void OnRecvTryTalkEnd(LCUserItem item);
    
    
    /**
     * 结束会话回调
     * @param  errType 错误类型
     * @param  errMsg 错误信息
     * @param  item LCUserItem
     */
    public void OnEndTalk(LiveChatClientListener.LiveChatErrType errType, String errMsg, LCUserItem item);
    
    
}
