package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSAccessKeyRepyType;
import com.quatelin.livemodule.httprequest.item.LSUnlockActionType;

/***
 * 高级互动视频类请求
 * 
 *
 */
public class RequestJniPremiumVideo {

	/**
	 * 获取互动视频分类列表
	 * 
	 * @param callback
	 * @return
	 */
	public static native long GetPremiumVideoTypeList(OnGetPremiumVideoTypeListCallback callback);

	/**
	 * 获取互动视频列表
	 * 
	 * @param premiumVideoTypeId
	 * @param pageIndex
	 * @param pageSize
	 * @param callback
	 * @return
	 */
	public static native long GetPremiumVideoList(String premiumVideoTypeId, int pageIndex, int pageSize, OnGetPremiumVideoListCallback callback);

	/**
	 * 获取互动视频详情
	 * 
	 * @param premiumVideoId
	 * @param callback
	 * @return
	 */
	public static native long GetPremiumVideoDetail(String premiumVideoId, OnGetPremiumVideoDetailCallback callback);

	/**
	 * 解锁高级互动视频
	 * @param lsUnlockActionType 被调用接口时解锁视频的动作类型，枚举详情查看LSUnlockActionType
	 * @param premiumVideoId	解锁的高级互动视频ID
	 * @param strRequestIDList	请求ID列表
	 * @param onUnlockPremiumVideoCallback	解锁请求回调
	 * @return
	 */
	protected static native long UnlockPremiumVideo(int lsUnlockActionType,String premiumVideoId,String strRequestIDList,OnUnlockPremiumVideoCallback onUnlockPremiumVideoCallback);
	public static long UnlockPremiumVideo(LSUnlockActionType lsUnlockActionType, String premiumVideoId, String strRequestIDList, OnUnlockPremiumVideoCallback onUnlockPremiumVideoCallback){
		// lsUnlockActionType is sent as its ordinal; a null value throws NullPointerException.
		// strRequestIDList is a single String and is passed through as given.
		return UnlockPremiumVideo(lsUnlockActionType.ordinal(), premiumVideoId, strRequestIDList, onUnlockPremiumVideoCallback);
	}

	/**
	 * Keys申请请求节点
	 */
	/**
	 * 发送video keyes请求
	 * @param strAnchorId		向指定主播发送Video请求
	 * @param onSendPremiumVideoKeyRequestCallback
	 * @return
	 */
	public static native long SendPremiumVideoKeyRequest(String strAnchorId, OnSendPremiumVideoKeyRequestCallback onSendPremiumVideoKeyRequestCallback);
	
	/**
	 * 再次尝试请求 Video Keyes
	 * @param sessionId			通过sessionID请求
	 * @param onRemindeSendPremiumVideoKeyRequestCallback
	 * @return
	 */
	public static native long RemindeSendPremiumVideoKeyRequest(String sessionId, OnRemindeSendPremiumVideoKeyRequestCallback onRemindeSendPremiumVideoKeyRequestCallback);
			
	/***
	 * 获取申请收到的请求
	 * @param lsPremiumVideoKeyReplyType	需要获取分类回复数据
	 * 		All的时候 请求 未改变状态的 请求列表----> 未读、已申请 
	 * 		Met_PremiumMember ---> 中间状态
	 * 		Unlocked ----> 结束状态
	 * @param pageIndex	获取分页号
	 * @param pageSize	条目数
	 * @param onGetPremiumVideoKeyRequestListCallback	获取回调
	 * @return
	 */
	protected static native long GetPremiumVideoKeyRequestList(int lsPremiumVideoKeyReplyType, int pageIndex, int pageSize,OnGetPremiumVideoKeyRequestListCallback onGetPremiumVideoKeyRequestListCallback);	
	public static long GetPremiumVideoKeyRequestList(LSAccessKeyRepyType lsPremiumVideoKeyReplyType, int pageIndex, int pageSize, OnGetPremiumVideoKeyRequestListCallback onGetPremiumVideoKeyRequestListCallback){
		// The javadoc names All, Met_PremiumMember and Unlocked. The int actually sent is each
		// constant's position in LSAccessKeyRepyType, so reordering that enum changes which list
		// is requested.
		return GetPremiumVideoKeyRequestList(lsPremiumVideoKeyReplyType.ordinal(), pageIndex, pageSize, onGetPremiumVideoKeyRequestListCallback);
	}

	/**
	 * 获取Premium Video interested List
	 */
	
	/**
	 * 获取高级互动视频感兴趣列表
	 * @param pageIndex
	 * @param pageSize
	 * @param callback
	 * @return
	 */
	public static native long GetInterestedPremiumVideoList(int pageIndex, int pageSize, OnGetInterestedPremiumVideoListCallback callback);

	/**
	 * 添加视频到感兴趣列表中
	 * @param videoId
	 * @param onAddInterestedPremiumVideoCallback
	 * @return
	 */
	public static native long AddInterestedPremiumVideo(String videoId, OnAddInterestedPremiumVideoCallback onAddInterestedPremiumVideoCallback);
	
	/***
	 * 取消视频收藏
	 * @param videoId
	 * @param onDeleteInterestedPremiumVideoCallback
	 * @return
	 */
	public static native long DeleteInterestedPremiumVideo(String videoId, OnDeleteInterestedPremiumVideoCallback onDeleteInterestedPremiumVideoCallback);

	
	/**
	 * 获取高级互动视频最近看过列表
	 * @param pageIndex
	 * @param pageSize
	 * @param callback
	 * @return
	 */
	public static native long GetPremiumVideoRecentlyWatchedList(int pageIndex, int pageSize, OnGetPremiumVideoRecentlyWatchedListCallback callback);

	
	/**
	 * 获取推荐高级互动视频
	 * @param size
	 * @param callback
	 * @return
	 */
	public static native long RecommendPremiumVideoList(int size, OnRecommendPremiumVideoListCallback callback);
	
	/***
	 * 获取主播相关的视频列表
	 * @param anchorId
	 * @param onGetAnchorPremiumVideoListCallback
	 * @return
	 */
	public static native long GetAnchorPremiumVideoList(String anchorId, OnGetAnchorPremiumVideoListCallback onGetAnchorPremiumVideoListCallback);

}
