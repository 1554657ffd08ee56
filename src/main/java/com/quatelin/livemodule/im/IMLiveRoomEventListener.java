/*
 * Receives events of an ordinary live room. These include answers to entering, leaving, stream
 * control, messages, gifts, barrages and talent requests. It also gets pushes about the room
 * closing, users coming and going, rebates, kick-off, stream changes, messages, talents, honors
 * and the live start. Each method matches an IMClientListener callback by name and signature.
 */
package com.quatelin.livemodule.im;

import com.quatelin.livemodule.im.listener.IMAuthorityItem;
import com.quatelin.livemodule.im.listener.IMClientListener;
import com.quatelin.livemodule.im.listener.IMMessageItem;
import com.quatelin.livemodule.im.listener.IMRebateItem;
import com.quatelin.livemodule.im.listener.IMRoomInItem;

/**
 * 直播间事件回调监听
 */
public interface IMLiveRoomEventListener {

    /**
     * The entry answer pairs the room details with an IMAuthorityItem holding the man's one-on-one
     * and booking flags.
     */
    public void OnRoomIn(int seq, boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg, IMRoomInItem roomInfo, IMAuthorityItem authorityItem);

    public void OnRoomOut(int seq, boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg);

    public void OnControlManPush(int seq, boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg, String[] manPushUrl);

    public void OnSendRoomMsg(boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg, IMMessageItem msgItem);

    /**
     * Gift and barrage answers report both credit and rebateCredit, unlike the hangout gift
     * answer.
     */
    public void OnSendGift(boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg, IMMessageItem msgItem, double credit, double rebateCredit);

    public void OnSendBarrage(boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg, IMMessageItem msgItem, double credit, double rebateCredit);

    public void OnSendTalent(int seq, boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg, String talentInviteId, String talentId);

    /**
     * The close, leaving-public and kick-off pushes each pass an IMAuthorityItem together with the
     * error kind and message.
     */
    public void OnRecvRoomCloseNotice(String roomId, IMClientListener.LCC_ERR_TYPE errType, String errMsg, IMAuthorityItem authorityItem);

    /**
     * The entering user's details arrive as separate arguments rather than as one item; fansNum
     * and isHasTicket come last.
     */
    public void OnRecvEnterRoomNotice(String roomId, String userId, String nickName, String photoUrl, String riderId, String riderName,
            String riderUrl, int fansNum, String honorImg, boolean isHasTicket);

    public void OnRecvLeaveRoomNotice(String roomId, String userId, String nickName, String photoUrl, int fansNum);

    public void OnRecvRebateInfoNotice(String roomId, IMRebateItem item);

    public void OnRecvLeavingPublicRoomNotice(String roomId, int leftSeconds, IMClientListener.LCC_ERR_TYPE errType, String errMsg, IMAuthorityItem authorityItem);

    public void OnRecvRoomKickoffNotice(String roomId, IMClientListener.LCC_ERR_TYPE errType, String errMsg, double credit, IMAuthorityItem authorityItem);

    public void OnRecvChangeVideoUrl(String roomId, boolean isAnchor, String[] playUrls, String userId);

    public void OnRecvRoomMsg(IMMessageItem msgItem);

    public void OnRecvRoomGiftNotice(IMMessageItem msgItem);

    public void OnRecvRoomToastNotice(IMMessageItem msgItem);

    public void OnRecvSendSystemNotice(IMMessageItem msgItem);

    public void OnRecvTalentPromptNotice(String roomId, String introduction);

    /**
     * The talent result gives status as TalentInviteStatus, plus the gift id, name and count that
     * go with it.
     */
    public void OnRecvSendTalentNotice(String roomId, String talentInviteId, String talentId, String name, double credit,
            IMClientListener.TalentInviteStatus status, double rebateCredit, String giftId, String giftName, int giftNum);

    public void OnRecvHonorNotice(String honorId, String honorUrl);

    /**
     * Gives leftSeconds and the playUrls array of the room that started.
     */
    public void OnRecvLiveStart(String roomId, int leftSeconds, String[] playUrls);

    public void OnRecvPublicRoomFreeMsgNotice(String roomId, String message);
}
