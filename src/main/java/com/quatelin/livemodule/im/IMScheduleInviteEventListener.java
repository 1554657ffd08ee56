package com.quatelin.livemodule.im;

import com.quatelin.livemodule.im.listener.IMClientListener;
import com.quatelin.livemodule.im.listener.IMMessageItem;
import com.quatelin.livemodule.im.listener.IMScheduleInviteInfoItem;
import com.quatelin.livemodule.im.listener.IMScheduleStartInfoItem;

/**
 * 预约邀请回调监听接口
 */
public interface IMScheduleInviteEventListener {

    //接收预约邀请结果
    public void onRecvScheduleAccept(IMScheduleInviteInfoItem inviteInfoItem);

    //发送预约邀请回调
    public void onSendScheduleInvite(boolean isSuccess, IMClientListener.LCC_ERR_TYPE errType, String errMsg, IMMessageItem messageItem);

    //收到预约邀请通知
    public void onRecvScheduleInvite(IMMessageItem messageItem);

    //处理预约邀请结果回调
    public void onAcceptScheduleInivite(boolean isSuccess, IMClientListener.LCC_ERR_TYPE errType, String errMsg, String inviteId, IMMessageItem messageItem);

    //接收预约邀请拒绝
    public void onRecvScheduleDecline(IMScheduleInviteInfoItem inviteInfoItem);

    //处理预约邀请拒绝
    public void onDeclineScheduleInvite(boolean isSuccess, IMClientListener.LCC_ERR_TYPE errType, String errMsg, String inviteId, IMMessageItem messageItem);

    //对方处理预约邀请结果通知
    public void onScheduleInviteHandleResultNotice(IMMessageItem messageItem);

    //预约节目开始
    public void OnRecvScheduleStartNotice(IMScheduleStartInfoItem scheduleStartInfoItem);

    //预约节目开始中
    public void OnRecvScheduleStartingNotice(IMScheduleStartInfoItem scheduleStartInfoItem);
}
