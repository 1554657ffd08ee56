/*
 * Routes live-chat invites between a queue of auto invites and a normal-invite manager, which the
 * constructor builds around the same user manager. Incoming invites go to the manager through
 * dispatchInvite, handleInvite and updateInviteState, while queueAutoInvite feeds the queue. Both
 * polling methods check the queue first. When they take an auto invite from it, they report it to
 * the server through LiveChatClient, and they fall back to the manager only when the queue is
 * empty. reset clears both sources.
 */
package com.quatelin.livechat;

import com.quatelin.livechat.jni.LCInviteLadyInfoItem;
import com.quatelin.livechat.jni.LiveChatClient;
import com.quatelin.livechat.jni.LiveChatClientListener;

public class InviteCoordinator {
    private PendingMessageQueue messageQueue;
    private LCNormalInviteManager normalInviteManager;
    
    /**
     * Zero means getNextInviteThrottled has not yet taken an auto invite, so its first call is
     * never throttled.
     */
    private long lastUploadTime = 0;
    /**
     * Minimum gap in milliseconds after an auto invite is taken before getNextInviteThrottled
     * polls again.
     */
    private final long timeoutMillis = 8 * 1000; // 8 seconds
    
    public InviteCoordinator(UserManager userManager,
                             TalkUserFilter talkUserFilter,
                             RoomEventReporter roomEventReporter,
                             LadyInfoCache ladyInfoCache) {
        this.messageQueue = new PendingMessageQueue(userManager);
        this.normalInviteManager = new LCNormalInviteManager();
        // The manager receives its collaborators here, before any invite can reach it through the
        // methods below.
        this.normalInviteManager.init(userManager, talkUserFilter, roomEventReporter, ladyInfoCache);
    }
    
    public void dispatchInvite(String nickName, String manId, String womanId, LCMessageItem message) {
        if (normalInviteManager != null) {
            normalInviteManager.onInviteMessage(nickName, manId, womanId, message);
        }
    }
    
    public LCNormalInviteManager.HandleInviteMsgType handleInvite(String womanId, 
                                                    boolean isEnterRoom, 
                                                    LiveChatClientListener.TalkMsgType talkMsgType, 
                                                    LCInviteLadyInfoItem inviteInfo) {
        if (normalInviteManager != null) {
            return normalInviteManager.handleInviteMessage(womanId, isEnterRoom, talkMsgType, inviteInfo);
        }
        // Without a manager, every invite is answered with PASS.
        return LCNormalInviteManager.HandleInviteMsgType.PASS;
    }
    
    public void updateInviteState(String id, int state) {
        if (normalInviteManager != null) {
            normalInviteManager.updateInviteStatus(id, state);
        }
    }
    
    public void reset() {
        if (messageQueue != null) {
            messageQueue.clearMessages();
        }
        if (normalInviteManager != null) {
            normalInviteManager.reset();
        }
    }
    
    public LCMessageItem getNextInvite() {
        // Queued auto invites take priority over normal invites.
        LCMessageItem autoInvite = messageQueue.pollOtherMessage();
        if (autoInvite == null) {
            // No queued auto invite, fall back to the normal invites
            autoInvite = normalInviteManager.pollInviteMessage();
        } else {
            // Send auto invite callback to server
            LCAutoInviteItem inviteItem = autoInvite.getAutoInviteItem();
            // The upload happens only when the message carries an auto-invite item, and it sends
            // the text item's message as the invite text.
            if (inviteItem != null) {
                LiveChatClient.UploadPopLadyAutoInvite(inviteItem.womanId, 
                                                       autoInvite.getTextItem().message, 
                                                       inviteItem.identifyKey);
            }
        }
        return autoInvite;
    }
    
    public LCMessageItem getNextInviteThrottled() {
        // Example: if the last upload was at 100000 ms, calls before 108000 return null without
        // touching either source. At exactly 108000 the sum is no longer greater than the clock,
        // so polling resumes.
        if (lastUploadTime != 0 && (lastUploadTime + timeoutMillis) > System.currentTimeMillis()) {
            return null; // Throttled
        }
        
        LCMessageItem autoInvite = messageQueue.pollOtherMessage();
        if (autoInvite == null) {
            // No queued auto invite, fall back to the normal invites
            autoInvite = normalInviteManager.pollInviteMessage();
        } else {
            // Send auto invite callback to server
            LCAutoInviteItem inviteItem = autoInvite.getAutoInviteItem();
            if (inviteItem != null) {
                LiveChatClient.UploadPopLadyAutoInvite(inviteItem.womanId, 
                                                       autoInvite.getTextItem().message, 
                                                       inviteItem.identifyKey);
            }
            // Only a queued auto invite starts the throttle window, even one without an invite
            // item. Normal invites taken from the manager never do.
            lastUploadTime = System.currentTimeMillis();
        }
        return autoInvite;
    }
    
    public void queueAutoInvite(int autoInviteIndex, LCAutoInviteItem inviteInfo, String womanNickName) {
        if (messageQueue != null) {
            messageQueue.addAutoInviteMessage(autoInviteIndex, inviteInfo, womanNickName);
        }
    }
}
