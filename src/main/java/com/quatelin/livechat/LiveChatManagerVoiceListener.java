package com.quatelin.livechat;

import com.quatelin.livechat.jni.LiveChatClientListener;

/**
 * Callbacks for sending, receiving and getting voice messages. Results for send and get carry an
 * error type and message alongside the affected LCMessageItem.
 */
public interface LiveChatManagerVoiceListener {


    /**
     * 录音发送回调
     * @param  errType 错误类型
     * @param  errMsg 错误信息
     * @param  voiceId Voice Id
     * @param  item LCMessageItem
     */
    public void OnSendVoice(LiveChatClientListener.LiveChatErrType errType, String errMsg, String voiceId, LCMessageItem item);


    /**
     * 接收录音回调
     * @param  item LCMessageItem
     */
    public void OnRecvVoice(LCMessageItem item);
    
    /**
     * 获取语音回调
     * @param  errType 错误类型
     * @param  errMsg String
     * @param  item LCMessageItem
     */
    public void OnGetVoice(LiveChatClientListener.LiveChatErrType errType, String errMsg, LCMessageItem item);

}
