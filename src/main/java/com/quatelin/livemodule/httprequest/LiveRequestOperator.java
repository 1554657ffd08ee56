/*
 * Sends each live-module request to one of several native request classes through one lazily built
 * shared instance. The classes are RequestJniAuthorization, RequestJniLiveShow, RequestJni,
 * RequestJniFlowerGift, RequestJniPackage, RequestJniPayment, RequestJniLoiLetter,
 * RequestJniPremiumVideo, RequestJniScheduleCall, RequstJniScheduleInvite and RequestJniSayHi.
 * Beyond that instance the operator holds no state: no method checks, defaults or retries its
 * arguments, and each returns the target's id untouched. Nothing here records those ids.
 */
package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.RequestJniLoiLetter.LetterCommsumeType;
import com.quatelin.livemodule.httprequest.RequestJniLoiLetter.LetterTag;
import com.quatelin.livemodule.httprequest.RequestJniLoiLetter.LetterType;
import com.quatelin.livemodule.httprequest.RequestJniPackage.LSConsumeTimeSortType;
import com.quatelin.livemodule.httprequest.item.LSAccessKeyRepyType;
import com.quatelin.livemodule.httprequest.item.LSCallMeAutorizationListType;
import com.quatelin.livemodule.httprequest.item.LSCallMeTimeType;
import com.quatelin.livemodule.httprequest.item.LSPaidCallType;
import com.quatelin.livemodule.httprequest.item.LSPhoneActionType;
import com.quatelin.livemodule.httprequest.item.LSPhoneType;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteHandleStatus;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteType;
import com.quatelin.livemodule.httprequest.item.LSScheduleSendFlagType;
import com.quatelin.livemodule.httprequest.item.LSUnlockActionType;
import com.quatelin.livemodule.httprequest.item.OrderExpiredItem;

/**
 * Requests of the live module. Each method starts the matching RequestJni* request and returns
 * its request id; the callback given is the one the request answers, once.
 */
public class LiveRequestOperator {

	private static LiveRequestOperator gRequestOperator;

	/**
	 * Synchronized on the class so two threads calling at once cannot build two instances; every
	 * later call still takes the lock and only returns the stored one.
	 */
	public static synchronized LiveRequestOperator getInstance() {
		if (gRequestOperator == null) {
			gRequestOperator = new LiveRequestOperator();
		}
		return gRequestOperator;
	}

	/**
	 * Private, so getInstance is the only way to obtain an operator; there is nothing to set up.
	 */
	private LiveRequestOperator() {
	}

	/******************************** session and user ********************************/
	public long GetAuthToken(int siteId, OnRequestSidCallback callback) {
		// The only method routed to RequestJniAuthorization; siteId is passed as given.
		return RequestJniAuthorization.GetAuthToken(siteId, callback);
	}

	public long GetUserInfo(String userId, OnGetUserInfoCallback callback) {
		// userId is handed to RequestJniLiveShow with no null or empty check here.
		return RequestJniLiveShow.GetUserInfo(userId, callback);
	}

	public long GetMainUnreadNum(OnGetMainUnreadNumCallback callback) {
		return RequestJniLiveShow.GetMainUnreadNum(callback);
	}

	public long ServerSpeed(String serverId, int speedMillis, String loginId, OnRequestCallback callback) {
		// Goes to the general RequestJni class rather than RequestJniLiveShow; speedMillis is not
		// range-checked.
		return RequestJni.ServerSpeed(serverId, speedMillis, loginId, callback);
	}

	/******************************** anchors and rooms ********************************/
	public long GetFeaturedAnchorList(int start, int step, OnGetFeaturedAnchorListCallback callback) {
		// start and step go through unchecked, so a zero or negative step reaches the request as
		// given; the next two list methods take the same pair.
		return RequestJniLiveShow.GetFeaturedAnchorList(start, step, callback);
	}

	public long GetFollowingLiveList(int start, int step, OnGetFollowingListCallback callback) {
		return RequestJniLiveShow.GetFollowingLiveList(start, step, callback);
	}

	public long GetMyContactList(int start, int step, OnGetMyContactListCallback callback) {
		return RequestJniLiveShow.GetMyContactList(start, step, callback);
	}

	public long GetHangoutFriends(String anchorId, OnGetHangoutFriendsCallback callback) {
		return RequestJniLiveShow.GetHangoutFriends(anchorId, callback);
	}

	public long AddOrCancelFavorite(String userId, String roomId, boolean isFav, OnRequestCallback callback) {
		// One request covers both directions, chosen by isFav; userId and roomId are passed
		// together without checks.
		return RequestJniLiveShow.AddOrCancelFavorite(userId, roomId, isFav, callback);
	}

	public long AcceptInstanceInvite(String invitationId, boolean isConfirm, OnAcceptInstanceInviteCallback callback) {
		// A true and a false isConfirm both go through this one request.
		return RequestJniLiveShow.AcceptInstanceInvite(invitationId, isConfirm, callback);
	}

	public long PushPullLogs(String roomId, OnRequestCallback callback) {
		// Uses the plain OnRequestCallback type, shared with ServerSpeed, AddOrCancelFavorite,
		// AddCartGift and OperatePhoneVerify.
		return RequestJniLiveShow.PushPullLogs(roomId, callback);
	}

	/******************************** flower gift store ********************************/
	public long GetStoreGiftList(String anchorId, OnGetStoreGiftListCallback callback) {
		// Gift store calls go to RequestJniFlowerGift, and the store list is requested per anchor
		// id.
		return RequestJniFlowerGift.GetStoreGiftList(anchorId, callback);
	}

	public long AddCartGift(String anchorId, String giftId, OnRequestCallback callback) {
		// Both ids are strings sent in the order anchor then gift, so a swap at the call site
		// would compile and pass through unnoticed.
		return RequestJniFlowerGift.AddCartGift(anchorId, giftId, callback);
	}

	public long GetDeliveryList(OnGetDeliveryListCallback callback) {
		return RequestJniFlowerGift.GetDeliveryList(callback);
	}

	/******************************** package ********************************/
	public long GetAccountBalance(OnGetAccountBalanceCallback callback) {
		// Package calls go to RequestJniPackage, which also defines the LSConsumeTimeSortType used
		// by the three history requests below.
		return RequestJniPackage.GetAccountBalance(callback);
	}

	public long CheckDiscount(String anchorId, OnCheckDiscountCallback callback) {
		return RequestJniPackage.CheckDiscount(anchorId, callback);
	}

	public long GetChatMinHistory(int start, int step, LSConsumeTimeSortType sortType, String beginTime, String endTime,
								  OnGetConsumptionHistoryCallback callback) {
		// The three history requests share one signature and the OnGetConsumptionHistoryCallback
		// type, differing only in the RequestJniPackage method they call; beginTime and endTime
		// are passed as strings without parsing.
		return RequestJniPackage.GetChatMinHistory(start, step, sortType, beginTime, endTime, callback);
	}

	public long GetCreditHistory(int start, int step, LSConsumeTimeSortType sortType, String beginTime, String endTime,
								 OnGetConsumptionHistoryCallback callback) {
		return RequestJniPackage.GetCreditHistory(start, step, sortType, beginTime, endTime, callback);
	}

	public long GetUsePostStampHistory(int start, int step, LSConsumeTimeSortType sortType, String beginTime, String endTime,
									   OnGetConsumptionHistoryCallback callback) {
		return RequestJniPackage.GetUsePostStampHistory(start, step, sortType, beginTime, endTime, callback);
	}

	/******************************** payment ********************************/
	public long GetPostStampsPriceList(OnGetPostStampsPriceListCallback callback) {
		// Payment calls go to RequestJniPayment, the same class LiveDomainRequestOperator uses for
		// membership and app purchase.
		return RequestJniPayment.GetPostStampsPriceList(callback);
	}

	public long CheckAndroidPayment(LSPaidCallType paidCallType, String manId, String orderNo, String productId, String token,
									String orderDetail, OnPaymentRequestCallback callback) {
		// token and orderDetail are adjacent strings, so their order is held only by position.
		return RequestJniPayment.CheckAndroidPayment(paidCallType, manId, orderNo, productId, token, orderDetail, callback);
	}

	public long UploadFailPayInfo(String manId, String orderNo, String purchaseToken, String errCode, String errTips,
								  OnPaymentRequestCallback callback) {
		// Shares OnPaymentRequestCallback with CheckAndroidPayment; errCode and errTips are
		// strings passed as given.
		return RequestJniPayment.UploadFailPayInfo(manId, orderNo, purchaseToken, errCode, errTips, callback);
	}

	public long OrderExpiredReport(String manId, String deviceId, String manufacturer, String model, String osVersion,
								   OrderExpiredItem[] orders, OnOrderExpiredReportCallback callback) {
		// The four device strings come before the orders array, whose length and contents are not
		// checked here.
		return RequestJniPayment.OrderExpiredReport(manId, deviceId, manufacturer, model, osVersion, orders, callback);
	}

	/******************************** letters and LOI ********************************/
	public long GetLetterBoxList(LetterType type, LetterTag tag, int pageIndex, int pageSize, OnGetLetterBoxListCallback callback) {
		// Letter calls go to RequestJniLoiLetter, which also defines LetterType, LetterTag and
		// LetterCommsumeType; pageIndex and pageSize are not range-checked.
		return RequestJniLoiLetter.GetLetterBoxList(type, tag, pageIndex, pageSize, callback);
	}

	public long GetLetterDetail(String letterId, OnGetLetterDetailCallback callback) {
		return RequestJniLoiLetter.GetLetterDetail(letterId, callback);
	}

	public long GetLoiList(LetterTag tag, int pageIndex, int pageSize, OnGetLoiListCallback callback) {
		// Takes a LetterTag but no LetterType, unlike GetLetterBoxList.
		return RequestJniLoiLetter.GetLoiList(tag, pageIndex, pageSize, callback);
	}

	public long GetLoiDetail(String loiId, OnGetLoiDetailCallback callback) {
		return RequestJniLoiLetter.GetLoiDetail(loiId, callback);
	}

	public long GetConfig(OnGetConfigCallback callback) {
		// Sits among the letter calls but goes to the general RequestJni class.
		return RequestJni.GetConfig(callback);
	}

	public long GetSendMailPrice(int letterType, OnGetSendMailPriceCallback callback) {
		// letterType is a plain int here, not the LetterType enum that GetLetterBoxList takes.
		return RequestJniLoiLetter.GetSendMailPrice(letterType, callback);
	}

	public long SendEmf(String userId, String subject, String content, String openPhotoOrVideoId, String[] photoIds,
						LetterCommsumeType consumeType, String oneLocalPhotoPath, boolean isSchedule, String requestId,
						String queryString, int interId, boolean isDraft, OnSendEmfCallback callback) {
		// Twelve values and the callback keep their declared order; adjacent same-typed pairs such
		// as subject and content could be swapped by a caller without any compile error.
		return RequestJniLoiLetter.SendEmf(userId, subject, content, openPhotoOrVideoId, photoIds, consumeType, oneLocalPhotoPath,
				isSchedule, requestId, queryString, interId, isDraft, callback);
	}

	public long BuyPrivatePhotoVideo(String emfId, String resourceId, LetterCommsumeType consumeType, OnBuyPrivatePhotoVideoCallback callback) {
		// consumeType uses the same LetterCommsumeType as SendEmf.
		return RequestJniLoiLetter.BuyPrivatePhotoVideo(emfId, resourceId, consumeType, callback);
	}

	public long GetEmfStatus(String emfId, OnGetEmfStatusCallback callback) {
		return RequestJniLoiLetter.GetEmfStatus(emfId, callback);
	}

	public long UploadLetterPhoto(String filePath, String fileName, OnUploadLetterPhotoCallback callback) {
		// filePath and fileName are separate strings; nothing here checks that the file exists.
		return RequestJniLoiLetter.UploadLetterPhoto(filePath, fileName, callback);
	}

	/******************************** premium videos ********************************/
	public long GetPremiumVideoTypeList(OnGetPremiumVideoTypeListCallback callback) {
		// Premium video calls go to RequestJniPremiumVideo; most list calls in this group take
		// pageIndex and pageSize.
		return RequestJniPremiumVideo.GetPremiumVideoTypeList(callback);
	}

	public long GetPremiumVideoList(String typeId, int pageIndex, int pageSize, OnGetPremiumVideoListCallback callback) {
		return RequestJniPremiumVideo.GetPremiumVideoList(typeId, pageIndex, pageSize, callback);
	}

	public long GetPremiumVideoDetail(String videoId, OnGetPremiumVideoDetailCallback callback) {
		return RequestJniPremiumVideo.GetPremiumVideoDetail(videoId, callback);
	}

	/**
	 * Callers give the access key before the video id; the request takes the video id first.
	 */
	public long UnlockPremiumVideo(LSUnlockActionType actionType, String accessKey, String videoId, OnUnlockPremiumVideoCallback callback) {
		// Both ids are strings, so if either signature changes this swap must be kept by hand; a
		// mismatch still compiles.
		return RequestJniPremiumVideo.UnlockPremiumVideo(actionType, videoId, accessKey, callback);
	}

	public long SendPremiumVideoKeyRequest(String videoId, OnSendPremiumVideoKeyRequestCallback callback) {
		return RequestJniPremiumVideo.SendPremiumVideoKeyRequest(videoId, callback);
	}

	public long RemindeSendPremiumVideoKeyRequest(String requestId, OnRemindeSendPremiumVideoKeyRequestCallback callback) {
		// Takes a requestId rather than the videoId that SendPremiumVideoKeyRequest takes.
		return RequestJniPremiumVideo.RemindeSendPremiumVideoKeyRequest(requestId, callback);
	}

	public long GetPremiumVideoKeyRequestList(LSAccessKeyRepyType replyType, int pageIndex, int pageSize,
											  OnGetPremiumVideoKeyRequestListCallback callback) {
		// replyType is an LSAccessKeyRepyType value forwarded together with the page pair.
		return RequestJniPremiumVideo.GetPremiumVideoKeyRequestList(replyType, pageIndex, pageSize, callback);
	}

	public long GetInterestedPremiumVideoList(int pageIndex, int pageSize, OnGetInterestedPremiumVideoListCallback callback) {
		return RequestJniPremiumVideo.GetInterestedPremiumVideoList(pageIndex, pageSize, callback);
	}

	public long AddInterestedPremiumVideo(String videoId, OnAddInterestedPremiumVideoCallback callback) {
		// Add and delete take the same videoId and differ only in the target method and callback
		// type.
		return RequestJniPremiumVideo.AddInterestedPremiumVideo(videoId, callback);
	}

	public long DeleteInterestedPremiumVideo(String videoId, OnDeleteInterestedPremiumVideoCallback callback) {
		return RequestJniPremiumVideo.DeleteInterestedPremiumVideo(videoId, callback);
	}

	public long GetPremiumVideoRecentlyWatchedList(int pageIndex, int pageSize, OnGetPremiumVideoRecentlyWatchedListCallback callback) {
		return RequestJniPremiumVideo.GetPremiumVideoRecentlyWatchedList(pageIndex, pageSize, callback);
	}

	public long RecommendPremiumVideoList(int size, OnRecommendPremiumVideoListCallback callback) {
		// size is the only value besides the callback and is not checked for zero or negative
		// numbers.
		return RequestJniPremiumVideo.RecommendPremiumVideoList(size, callback);
	}

	public long GetAnchorPremiumVideoList(String anchorId, OnGetAnchorPremiumVideoListCallback callback) {
		// Takes no paging values, unlike the other premium video list calls.
		return RequestJniPremiumVideo.GetAnchorPremiumVideoList(anchorId, callback);
	}

	/******************************** calls ********************************/
	public long GetPhoneList(OnGetPhoneListCallback callback) {
		// Call requests go to RequestJniScheduleCall, and many of them are keyed by a refNo
		// string.
		return RequestJniScheduleCall.GetPhoneList(callback);
	}

	public long SendInstantCall(String anchorId, OnSendInstantCallCallback callback) {
		return RequestJniScheduleCall.SendInstantCall(anchorId, callback);
	}

	public long CheckAddCallMeAuthorization(String anchorId, OnCheckAddCallMeAuthorizationCallback callback) {
		return RequestJniScheduleCall.CheckAddCallMeAuthorization(anchorId, callback);
	}

	public long SetCallMeAuthorization(String refNo, String anchorId, String zoneId, LSPhoneType phoneType, LSCallMeTimeType timeType,
									   String scheduleDate, int startTime, int endTime, OnSetCallMeAuthorizationCallback callback) {
		// startTime and endTime are ints and scheduleDate is a string; none are checked against
		// each other here, so an end before the start reaches the request as given.
		return RequestJniScheduleCall.SetCallMeAuthorization(refNo, anchorId, zoneId, phoneType, timeType, scheduleDate,
				startTime, endTime, callback);
	}

	public long RemoveCallMeAuthorization(String refNo, OnRemoveCallMeAuthorizationCallback callback) {
		return RequestJniScheduleCall.RemoveCallMeAuthorization(refNo, callback);
	}

	public long GetCallMeAuthorizationList(LSCallMeAutorizationListType listType, int pageIndex, int pageSize,
										   OnGetCallMeAuthorizationListCallback callback) {
		// listType is an LSCallMeAutorizationListType value sent together with the page pair.
		return RequestJniScheduleCall.GetCallMeAuthorizationList(listType, pageIndex, pageSize, callback);
	}

	public long GetCallMeAuthorizationDetail(String refNo, OnGetCallMeAuthorizationDetailCallback callback) {
		return RequestJniScheduleCall.GetCallMeAuthorizationDetail(refNo, callback);
	}

	public long GetScheduledCallDetail(String refNo, OnGetScheduledCallDetailCallback callback) {
		return RequestJniScheduleCall.GetScheduledCallDetail(refNo, callback);
	}

	public long AcceptScheduledCallRequest(String refNo, OnAcceptScheduledCallRequestCallback callback) {
		return RequestJniScheduleCall.AcceptScheduledCallRequest(refNo, callback);
	}

	public long DeclineScheduledRequest(String refNo, OnDeclineScheduledRequestCallback callback) {
		// Takes only refNo, like AcceptScheduledCallRequest.
		return RequestJniScheduleCall.DeclineScheduledRequest(refNo, callback);
	}

	public long AddScheduledCallMessage(String refNo, String message, OnAddScheduledCallMessageCallback callback) {
		return RequestJniScheduleCall.AddScheduledCallMessage(refNo, message, callback);
	}

	public long GetCallStatus(String refNo, OnGetCallStatusCallback callback) {
		return RequestJniScheduleCall.GetCallStatus(refNo, callback);
	}

	public long MakeCall(LSPhoneType phoneType, String callId, boolean isClosePageAfterReq, OnMakeCallCallback callback) {
		// isClosePageAfterReq is forwarded as given; this layer does not act on it.
		return RequestJniScheduleCall.MakeCall(phoneType, callId, isClosePageAfterReq, callback);
	}

	public long SendPhoneCode(LSPhoneActionType actionType, LSPhoneType phoneType, String countryCode, String areaCode,
							  String phoneNum, OnSendPhoneCodeCallback callback) {
		// SendPhoneCode and OperatePhoneVerify take the same five leading values in the same
		// order; OperatePhoneVerify adds verifyCode.
		return RequestJniScheduleCall.SendPhoneCode(actionType, phoneType, countryCode, areaCode, phoneNum, callback);
	}

	public long OperatePhoneVerify(LSPhoneActionType actionType, LSPhoneType phoneType, String countryCode, String areaCode,
								   String phoneNum, String verifyCode, OnRequestCallback callback) {
		return RequestJniScheduleCall.OperatePhoneVerify(actionType, phoneType, countryCode, areaCode, phoneNum, verifyCode, callback);
	}

	public long GetCountryPhoneCodeList(OnGetCountryPhoneCodeListCallback callback) {
		return RequestJniScheduleCall.GetCountryPhoneCodeList(callback);
	}

	/******************************** schedule invites ********************************/
	public long SendScheduleInvite(LSScheduleInviteType inviteType, String anchorId, String userId, String startTime,
								   String timeZone, int duration, OnSendScheduleInviteCallback callback) {
		// Schedule invite calls go to RequstJniScheduleInvite; startTime and timeZone are strings
		// and duration is an int, all passed unchecked.
		return RequstJniScheduleInvite.SendScheduleInvite(inviteType, anchorId, userId, startTime, timeZone, duration, callback);
	}

	public long AcceptScheduleInvite(String inviteId, int duration, OnAcceptScheduleInviteCallback callback) {
		// Carries its own duration int, separate from the one passed to SendScheduleInvite.
		return RequstJniScheduleInvite.AcceptScheduleInvite(inviteId, duration, callback);
	}

	public long DeclinedScheduleInvite(String inviteId, OnDeclinedScheduleInviteCallback callback) {
		return RequstJniScheduleInvite.DeclinedScheduleInvite(inviteId, callback);
	}

	public long GetSessionInviteList(LSScheduleInviteType sessionType, String sessionId, OnGetSessionInviteListCallback callback) {
		// sessionType reuses LSScheduleInviteType, the enum SendScheduleInvite takes as
		// inviteType.
		return RequstJniScheduleInvite.GetSessionInviteList(sessionType, sessionId, callback);
	}

	public long GetScheduleLiveInviteList(LSScheduleInviteHandleStatus status, LSScheduleSendFlagType sendFlag, String anchorId,
										  int pageIndex, int pageSize, OnGetScheduleLiveInviteListCallback callback) {
		// anchorId is passed with no null or empty check, alongside two enum filters and the page
		// pair.
		return RequstJniScheduleInvite.GetScheduleLiveInviteList(status, sendFlag, anchorId, pageIndex, pageSize, callback);
	}

	public long GetScheduleInviteStatus(OnGetScheduleInviteStatusCallback callback) {
		return RequstJniScheduleInvite.GetScheduleInviteStatus(callback);
	}

	public long GetActivityTime(OnGetActivityTimeCallback callback) {
		// This call, GetScheduleDurationList and GetCountryTimeZoneList take only a callback.
		return RequstJniScheduleInvite.GetActivityTime(callback);
	}

	public long GetScheduleDurationList(OnGetScheduleDurationListCallback callback) {
		return RequstJniScheduleInvite.GetScheduleDurationList(callback);
	}

	public long GetCountryTimeZoneList(OnGetCountryTimeZoneListCallback callback) {
		return RequstJniScheduleInvite.GetCountryTimeZoneList(callback);
	}

	public long GetSayHiResourceConfig(OnGetSayHiResourceConfigCallback callback) {
		// The Say Hi calls sit under the schedule invites heading but go to RequestJniSayHi.
		return RequestJniSayHi.GetSayHiResourceConfig(callback);
	}

	public long SendSayHi(String anchorId, String themeId, String textId, OnSendSayHiCallback callback) {
		// anchorId, themeId and textId are all strings, forwarded in that order.
		return RequestJniSayHi.SendSayHi(anchorId, themeId, textId, callback);
	}
}
