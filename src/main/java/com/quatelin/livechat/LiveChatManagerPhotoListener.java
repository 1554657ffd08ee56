package com.quatelin.livechat;

import com.quatelin.livechat.jni.LiveChatClientListener;

/**
 * 图片回调接口
 */
public interface LiveChatManagerPhotoListener {

    /**
     * 发送图片回调
     * @param  errType 错误类型
     * @param  errMsg 错误信息
     * @param  femaleId 女士id
     * @param  block LCMessageItem
     */
	public void OnSendPhoto(LiveChatClientListener.LiveChatErrType errType, String errMsg, String femaleId, LCMessageItem block);

    /**
     * 接收图片回调
     * @param  item LCMessageItem
     */
    public void OnRecvPhoto(LCMessageItem item);
    
    
    /**
     * 图片付费回调
     * @param  IsNormalRequest 是否正常请求
     * @param  femaleId 女士id
     * @param  photoId 图片id
     * @param  item LCMessageItem
     */
    public void OnPhotoFee(boolean IsNormalRequest, String femaleId, String photoId, LCMessageItem item);
    
    
    /**
     * 获取图片回调
     * @param  errType 错误类型
     * @param  errMsg 错误信息
     * @param  femaleId 女士id
     * @param  message LCMessageItem
     */
    public void OnGetPhoto(LiveChatClientListener.LiveChatErrType errType, String errMsg, String femaleId, LCMessageItem message);
    
    
}
