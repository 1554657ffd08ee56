/*
 * Receives events of a multi-person hangout room. These include answers to enter, leave,
 * stream-control, gift and message requests, and pushes about recommendations, invitations, people
 * coming or going, gifts, knocks, countdowns, running-out credit and messages. Each method has the
 * same name and signature as a hangout callback of IMClientListener, so an IMClientListener
 * implementation can forward each call unchanged.
 */
package com.quatelin.livemodule.im;

import com.quatelin.livemodule.im.listener.IMClientListener;
import com.quatelin.livemodule.im.listener.IMDealInviteItem;
import com.quatelin.livemodule.im.listener.IMHangoutCountDownItem;
import com.quatelin.livemodule.im.listener.IMHangoutInviteItem;
import com.quatelin.livemodule.im.listener.IMHangoutRecommendItem;
import com.quatelin.livemodule.im.listener.IMHangoutRoomItem;
import com.quatelin.livemodule.im.listener.IMMessageItem;
import com.quatelin.livemodule.im.listener.IMRecvEnterRoomItem;
import com.quatelin.livemodule.im.listener.IMRecvKnockRequestItem;
import com.quatelin.livemodule.im.listener.IMRecvLeaveRoomItem;

/**
 * 多人互动直播间事件回调监听
 */
public interface IMHangoutEventListener {

    /**
     * hangoutRoomItem carries the room id and manUploadRtmpUrls, an array that defaults to empty.
     */
    public void OnEnterHangoutRoom(int seq, boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg, IMHangoutRoomItem hangoutRoomItem);

    public void OnLeaveHangoutRoom(int seq, boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg);

    public void OnControlManPushHangout(int seq, boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg, String[] manPushUrl);

    /**
     * Neither this nor OnSendHangoutRoomMsg takes a seq; the returned msgItem stands for the send,
     * and credit is a single value with no rebate part, unlike the live room OnSendGift.
     */
    public void OnSendHangoutGift(boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg, IMMessageItem msgItem, double credit);

    public void OnSendHangoutRoomMsg(boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg, IMMessageItem msgItem);

    public void OnRecvRecommendHangoutNotice(IMHangoutRecommendItem item);

    public void OnRecvDealInvitationHangoutNotice(IMDealInviteItem item);

    public void OnRecvEnterHangoutRoomNotice(IMRecvEnterRoomItem item);

    public void OnRecvLeaveHangoutRoomNotice(IMRecvLeaveRoomItem item);

    public void OnRecvHangoutGiftNotice(IMMessageItem msgItem);

    public void OnRecvKnockRequestNotice(IMRecvKnockRequestItem item);

    /**
     * Takes IMRecvLeaveRoomItem, the same type as the leave notice, so this push arrives shaped
     * like someone leaving: room, user id and nickname.
     */
    public void OnRecvLackCreditHangoutNotice(IMRecvLeaveRoomItem item);

    public void OnRecvAnchorCountDownEnterHangoutRoomNotice(IMHangoutCountDownItem item);

    /**
     * IMHangoutInviteItem holds the same four fields as IMDealInviteItem: invite, room, anchor and
     * nickname.
     */
    public void OnRecvHandoutInviteNotice(IMHangoutInviteItem item);

    public void OnRecvHangoutCreditRunningOutNotice(String roomId, IMClientListener.LCC_ERR_TYPE errType, String errMsg);

    public void OnRecvHangoutRoomMsg(IMMessageItem msgItem);
}
