/*
 * Fetches of the config and of the Src and Thumb images report a boolean, while a sent magic icon
 * reports a LiveChatErrType with its message item.
 */
package com.quatelin.livechat;

import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.request.item.MagicIconConfig;

/**
 * Callbacks for the magic icon config, magic icon images and magic icon messages.
 */
public interface LiveChatManagerMagicIconListener {

    public void OnGetMagicIconConfig(boolean isSuccess, String errno, String errmsg, MagicIconConfig config);

    /**
     * Src and Thumb fetches arrive through separate callbacks carrying the same LCMagicIconItem
     * type.
     */
    public void OnGetMagicIconSrcImage(boolean isSuccess, LCMagicIconItem item);

    public void OnGetMagicIconThumbImage(boolean isSuccess, LCMagicIconItem item);

    public void OnSendMagicIcon(LiveChatClientListener.LiveChatErrType errType, String errMsg, LCMessageItem item);

    public void OnRecvMagicIcon(LCMessageItem item);
}
