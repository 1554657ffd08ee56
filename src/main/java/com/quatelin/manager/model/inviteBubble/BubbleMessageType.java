/*
 * Lists the bubble kinds: QN chat and CamShare, invites from CD and LD, and CL chat, one-on-one
 * and Hangout.
 */
package com.quatelin.manager.model.inviteBubble;

/**
 * 气泡类型：QN站内聊天/CamShare、跨站(CharmDate/LatamDate)聊天邀请、直播的聊天/私密直播/Hangout邀请
 */
public enum BubbleMessageType {
    QNLiveChat,
    QNCamShare,
    QNLiveChat_FROM_CD,
    QNLiveChat_FROM_LD,
    CLLiveChat,
    CLOneOnOne,
    CLHangout
}
