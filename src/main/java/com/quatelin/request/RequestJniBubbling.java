package com.quatelin.request;

/**
 * JNI层冒泡邀请相关接口
 */
public class RequestJniBubbling {

	/**
	 * 获取LiveChat推荐主播
	 * @param userId	用户id
	 * @param siteId	站点id
	 */
	public static native long GetRecommendAnchorLiveChat(String userId, int siteId, OnGetRecommendAnchorCallback callback);

	/**
	 * 获取OneOnOne推荐主播
	 */
	public static native long GetRecommendAnchorOneOnOne(String userId, int siteId, OnGetRecommendAnchorCallback callback);

	/**
	 * 获取HangOut推荐主播
	 */
	public static native long GetRecommendAnchorHangOut(String userId, int siteId, OnGetRecommendAnchorCallback callback);

	/**
	 * 点击LiveChat邀请
	 * @param userId	用户id
	 * @param roomId	邀请的直播间/会话id
	 */
	public static native long ClickInviteLiveChat(String userId, String roomId, OnClickInviteAnchorCallback callback);

	/**
	 * 点击OneOnOne邀请
	 */
	public static native long ClickInviteOneOnOne(String userId, String roomId, OnClickInviteAnchorCallback callback);

	/**
	 * 点击HangOut邀请
	 */
	public static native long ClickInviteHangOut(String userId, String roomId, OnClickInviteAnchorCallback callback);

	/**
	 * 获取直播表情列表
	 */
	public static native long GetLiveEmotionList(OnGetLiveEmotionListCallback callback);
}
