package com.quatelin.livemodule.liveshow.livechat;

import com.quatelin.livemodule.framework.base.BaseFragment;
import com.quatelin.livemodule.livechat.LCMessageItem;

/**
 * A page of the live chat previewer: one photo or video message of the chat with anchorId
 */
public abstract class LiveChatBasePreviewFragment extends BaseFragment {

    protected String anchorId;
    protected LCMessageItem messageItem;

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public void setMessageItem(LCMessageItem messageItem) {
        this.messageItem = messageItem;
    }
}
