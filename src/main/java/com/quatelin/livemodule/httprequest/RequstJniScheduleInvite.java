package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSScheduleInviteHandleStatus;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteType;
import com.quatelin.livemodule.httprequest.item.LSScheduleSendFlagType;

/***
 * 预约邀请相关接口
 *
 */
public class RequstJniScheduleInvite {

    /**
     *发起预约邀请
     * @param sendFlag	预约邀请类型，   Text ：// 1:文字  VideoChat：// 2:邀请视频会话	Voice：// 3:邀请语音会话
     * @param contactId 邀请联系人ID
     * @param userId	邀请用户id
     * @param inviteTime 邀请时间戳
     * @param timezone 邀请时区缩写
     * @param duration 预约时长
     * @return
     */
    private static native long SendScheduleInvite(int sendFlag, String contactId, String userId, String inviteTime,
                                                    String timezone, int duration, OnSendScheduleInviteCallback callback);
    public static long SendScheduleInvite(LSScheduleInviteType sendFlag, String contactId, String userId, String inviteTime,
                                          String timezone, int duration, OnSendScheduleInviteCallback callback){
        // sendFlag goes across as its ordinal. The javadoc's Text 1, VideoChat 2, Voice 3 is what
        // gets sent only if LSScheduleInviteType declares exactly one constant before Text.
        return SendScheduleInvite(sendFlag.ordinal(), contactId, userId, inviteTime,  timezone,  duration,callback);
    }

    /**
     * 取消预约邀请
     * @param scheduleId 取消邀约的ID
     * @return
     */
    public static native long  CancelScheduleInvite(String scheduleId, OnRequestCallback callback);

    /**
     * 接受预约邀请
     * @param scheduleId			接受的邀约ID
     * @param duration       接受邀约的预约时长
     * @return
     */
    public static native long AcceptScheduleInvite(String scheduleId, int  duration, OnAcceptScheduleInviteCallback callback);

    /***
     *	拒绝预约邀请
     * @param scheduleId			拒绝的邀约ID
     * @return
     */
    public static native long DeclinedScheduleInvite(String scheduleId, OnDeclinedScheduleInviteCallback callback);

    /***
     * 通过Session请求Invite列表
     * @param sessionType			InviteSession 普通预约邀请会话列表
     *                            RequestSession	请求邀请列表
     * @param sessionId			会话ID
     * @return
     */
    private static native long GetSessionInviteList(int sessionType, String sessionId, OnGetSessionInviteListCallback callback);
    public static long GetSessionInviteList(LSScheduleInviteType sessionType, String sessionId,  OnGetSessionInviteListCallback callback){
        // sessionType also has type LSScheduleInviteType, the same enum as sendFlag above. Its
        // ordinal is what the native side receives as the session type.
        return GetSessionInviteList(sessionType.ordinal(), sessionId, callback);
    }

    /***
     * 通过邀请状态获取列表
     * @param inviteStatus		ALL		0     获取全部  （未读+ 回复）
     *                               READ: 	 1     已读
     *                               ACCEPT: 	 2     接受预约
     *                               DECLINE: 3  	拒绝预约
     *                               CANCEL: 	 4 	 取消预约
     *                               EXPIRED: 5     超时预约
     * @param sendFlagType 		Text ：// 1:文字  VideoChat：// 2:邀请视频会话	Voice：// 3:邀请语音会话
     * @param switchAnchorId 	预约用户切换本地switch主播Id，用于过滤 默认""-0
     * @param pageIndex			分页页号
     * @param pageSize			页大小
     * @return
     */
    private static native long GetScheduleLiveInviteList(int inviteStatus, int sendFlagType,
                                                           String switchAnchorId, int pageIndex,
                                                           int pageSize, OnGetScheduleLiveInviteListCallback callback);
    public static long GetScheduleLiveInviteList(LSScheduleInviteHandleStatus inviteStatus, LSScheduleSendFlagType sendFlagType,
                                                 String switchAnchorId, int pageIndex,
                                                 int pageSize, OnGetScheduleLiveInviteListCallback callback){
        // Both enums are sent by ordinal. The javadoc's ALL 0 through EXPIRED 5 holds only while
        // LSScheduleInviteHandleStatus keeps that order. switchAnchorId, pageIndex and pageSize
        // pass through unchanged.
        return GetScheduleLiveInviteList(inviteStatus.ordinal(), sendFlagType.ordinal(), switchAnchorId,
                pageIndex, pageSize, callback);
    }

    /***
     * 获取预约邀请详情
     * @param scheduleId		邀约详情
     * @return
     */
    public static native long GetScheduleLiveInviteDetail(String scheduleId, OnGetScheduleLiveInviteDetailCallback callback);

    /**
     * 获取女士预约邀约状态：主播英文名，主播时区，有效预约机会还剩余次数
     * @return
     */
    public static native long GetScheduleInviteStatus(OnGetScheduleInviteStatusCallback callback);

    /***
     * 获取主播时间列表
     * @return
     */
    public static native long GetActivityTime(OnGetActivityTimeCallback callback);

    /***
     * 获取时长类型列表
     * @return
     */
    public static native long GetScheduleDurationList(OnGetScheduleDurationListCallback callback);

    /***
     * 获取国家和时区列表
     * @return
     */
    public static native long GetCountryTimeZoneList(OnGetCountryTimeZoneListCallback callback);
}
