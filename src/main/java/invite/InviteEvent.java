/*
 * Mutable record of one invite: a chat invite fills message, a live recommendation fills
 * anchorItem. showBubble defaults to true.
 */
package invite;

import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.jni.LiveChatClient;
import com.quatelin.request.item.BubblingRecommendAnchorItem;

/**
 * 一条邀请：QN聊天邀请带message，直播推荐邀请带anchorItem
 */
public class InviteEvent {
    public LCMessageItem message;
    public LiveChatClient.InviteStatusType inviteType;
    public BubblingRecommendAnchorItem anchorItem;
    public boolean isFree;
    public boolean isContact;
    public boolean showBubble = true;
    /**
     * Stamped in milliseconds when the event object is created, not when the invite was sent.
     */
    public long createTime = System.currentTimeMillis();
}
