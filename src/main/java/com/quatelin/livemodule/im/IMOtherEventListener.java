package com.quatelin.livemodule.im;

import com.quatelin.livemodule.im.listener.IMClientListener;
import com.quatelin.livemodule.im.listener.IMLoveLeveItem;
import com.quatelin.livemodule.im.listener.IMPackageUpdateItem;

/**
 * 用于im其它事件回调监听
 */
public interface IMOtherEventListener {
    /**
     * 登录回调
     * @param errType
     */
    public void OnLogin(IMClientListener.LCC_ERR_TYPE errType, String errMsg);


    /**
     * 登出回调IM注销
     * @param errType
     */
    public void OnLogout(IMClientListener.LCC_ERR_TYPE errType, String errMsg);

    /**
     * 被踢下线
     * @param errType LCC_ERR_TYPE类型
     */
    public void OnKickOff (IMClientListener.LCC_ERR_TYPE errType, String errMsg);

    // 收到积分更新通知
    public void OnRecvCreditNotice(String userId, double credit);

    //收到余额不足通知
    public void OnRecvLackOfCreditNotice(String userId, String anchorId, double price, IMClientListener.LCC_ERR_TYPE errType);

    //预约邀请信息
    public void OnRecvBookingNotice(String bookId, String anchorId, String anchorNickName, String anchorPhotoUrl, int timeLeft);

    //预约回复信息
    public void OnRecvSendBookingReplyNotice(String bookId, IMClientListener.BookInviteReplyType bookInviteReplyType);

    //收到Anchor邀请我观看视频邀请码
    public void OnRecvAnchoeInviteNotify(String anchorId, String inviteId, String anchorPhotoUrl, String anchorNickName, String inviteMsg);

    //收到预约邀请码
    public void OnRecvScheduledInviteNotify(String anchorId, String anchorId2, String anchorPhotoUrl, String anchorNickName, String inviteMsg);

    //收到等级提升通知(更新用户等级)
    public void OnRecvLevelUpNotice(int newLevel);

    //收到后台背包更新通知
    public void OnRecvBackpackUpdateNotice(IMPackageUpdateItem packageUpdateItem);

    //收到后台LoverLevel等级变更通知
    public void OnRecvLoveLevelUpNotice(IMLoveLeveItem loveLevelItem);
}
