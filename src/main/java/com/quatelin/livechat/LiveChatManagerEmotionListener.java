/*
 * Fetch callbacks for the config and the three emotion files report a boolean, while send results
 * report the socket client's LiveChatErrType together with the message item concerned.
 */
package com.quatelin.livechat;

import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.request.item.OtherEmotionConfigItem;

/**
 * Callbacks for the emotion config, emotion images and emotion messages.
 */
public interface LiveChatManagerEmotionListener {

    public void OnGetEmotionConfig(boolean isSuccess, String errno, String errmsg, OtherEmotionConfigItem config);

    public void OnGetEmotionImage(boolean isSuccess, LCEmotionItem emotionItem);

    public void OnGetEmotionPlayImage(boolean isSuccess, LCEmotionItem emotionItem);

    public void OnGetEmotion3gp(boolean isSuccess, LCEmotionItem emotionItem);

    /**
     * errType can be any LiveChatErrType, such as NoMoney or SideOffile, not only Fail or Success.
     */
    public void OnSendEmotion(LiveChatClientListener.LiveChatErrType errType, String errMsg, LCMessageItem item);

    public void OnRecvEmotion(LCMessageItem item);
}
