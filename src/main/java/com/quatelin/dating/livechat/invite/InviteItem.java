package com.quatelin.dating.livechat.invite;

import com.quatelin.livechat.jni.LiveChatClient;

/**
 * 邀请: a lady's chat or CamShare invite that the member has not answered
 */
public class InviteItem {
    public String userId = "";
    public String userName = "";
    public String imgUrl = "";
    public String photoUrl = "";
    /**
     * the invite's message
     */
    public String signature = "";
    /**
     * true until the invite has been seen
     */
    public boolean showFlag = true;
    public LiveChatClient.InviteStatusType inviteStatusType = LiveChatClient.InviteStatusType.INVITE_TYPE_CHAT;

    public InviteItem() {
    }
}
