package com.quatelin.livemodule.httprequest;

/***
 * Live module: anchors, rooms and user information
 *
 */
public class RequestJniLiveShow {

	/**
	 * Gets the anchors recommended on a page
	 * @param pageType	the page asking, see RecommendPagType
	 * @param anchorId	anchor whose page it is
	 * @param callback
	 * @return
	 */
	protected static native long GetPageRecommendAnchorList(int pageType, String anchorId, OnGetPageRecommendAnchorListCallback callback);
	public static long GetPageRecommendAnchorList(RecommendPagType pageType, String anchorId, OnGetPageRecommendAnchorListCallback callback){
		return GetPageRecommendAnchorList(pageType.ordinal(), anchorId, callback);
	}

	/**
	 * Gets a page of the featured anchors
	 * @param start
	 * @param step
	 * @param callback
	 * @return
	 */
	public static native long GetFeaturedAnchorList(int start, int step, OnGetFeaturedAnchorListCallback callback);

	/**
	 * Gets a page of the followed anchors
	 * @param start
	 * @param step
	 * @param callback
	 * @return
	 */
	public static native long GetFollowingLiveList(int start, int step, OnGetFollowingListCallback callback);

	/**
	 * Gets a page of my contacts
	 * @param start
	 * @param step
	 * @param callback
	 * @return
	 */
	public static native long GetMyContactList(int start, int step, OnGetMyContactListCallback callback);

	/**
	 * Gets the hangout friends of an anchor
	 * @param anchorId
	 * @param callback
	 * @return
	 */
	public static native long GetHangoutFriends(String anchorId, OnGetHangoutFriendsCallback callback);

	/**
	 * Gets the information of a user or anchor
	 * @param userId
	 * @param callback
	 * @return
	 */
	public static native long GetUserInfo(String userId, OnGetUserInfoCallback callback);

	/**
	 * Follows or unfollows an anchor
	 * @param userId	anchor id
	 * @param roomId	room the request comes from, "" if none
	 * @param isFav		true to follow, false to unfollow
	 * @param callback
	 * @return
	 */
	public static native long AddOrCancelFavorite(String userId, String roomId, boolean isFav, OnRequestCallback callback);

	/**
	 * Accepts or declines an anchor's instant invitation
	 * @param invitationId
	 * @param isConfirm
	 * @param callback
	 * @return
	 */
	public static native long AcceptInstanceInvite(String invitationId, boolean isConfirm, OnAcceptInstanceInviteCallback callback);

	/**
	 * Asks the server to upload the pull-stream logs of a room
	 * @param roomId
	 * @param callback
	 * @return
	 */
	public static native long PushPullLogs(String roomId, OnRequestCallback callback);

	/**
	 * Gets the unread numbers of the main page
	 * @param callback
	 * @return
	 */
	public static native long GetMainUnreadNum(OnGetMainUnreadNumCallback callback);

	/**
	 * Page that asks for recommended anchors; sent by ordinal
	 */
	public enum RecommendPagType {
		anchorDataPage
	}
}
