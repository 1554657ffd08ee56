/*
 * Keeps one process-wide RequestOperator and exposes the app's server calls through it, grouped by
 * area: authorization, profile, tickets, adverts, ladies, mail, live chat, calls, video show,
 * greetings, gift cart and payments. Each instance method is a one-line forward to a static method
 * of a RequestJni class and adds no checks, caching or state of its own, so the argument rules are
 * those of the target method. The only shared state is the static instance, which newInstance sets
 * and getInstance reads.
 */
package com.quatelin.request;

import android.content.Context;

import com.quatelin.request.item.AddCartGiftItem;
import com.quatelin.request.item.CookiesItem;
import com.quatelin.request.item.QNOrderExpiredItem;

/**
 * The app's single entry to the dating server calls. Each method starts the matching RequestJni*
 * request and hands the callback to it unchanged, so the caller receives the result on the thread
 * the request layer answers on (callers move to the main thread themselves). Enum arguments are
 * passed to the enum overloads of the RequestJni* classes. Every method returns the request id.
 */
public class RequestOperator {

	/**
	 * Written and read only inside the two static synchronized methods, so both lock on the class
	 * and a thread calling getInstance after newInstance has returned sees the created instance.
	 */
	private static RequestOperator gRequestOperator;

	/**
	 * Creates the instance on the first call; later calls return the same instance.
	 */
	public static synchronized RequestOperator newInstance(Context context) {
		// Lazy creation under the class lock means threads racing into newInstance still create
		// only one instance, and every later call returns that same one.
		if (gRequestOperator == null) {
			gRequestOperator = new RequestOperator();
		}
		return gRequestOperator;
	}

	/**
	 * Returns null until newInstance has run once; callers reached before that point get no
	 * operator.
	 */
	public static synchronized RequestOperator getInstance() {
		return gRequestOperator;
	}

	/**
	 * Private, so newInstance is the only way to obtain an instance.
	 */
	private RequestOperator() {
	}

	/*********************** Authorization *************************/

	public long ActivateEmail(RequestEnum.HandleEmailType type, String email, String password, OnRequestCallback callback) {
		// type stays a RequestEnum.HandleEmailType here; any conversion to a number happens inside
		// RequestJniAuthorization.
		return RequestJniAuthorization.ActivateEmail(type, email, password, callback);
	}

	public long GetWebsiteUrlToken(int siteId, OnGetWebsiteUrlTokenCallback callback) {
		return RequestJniAuthorization.GetWebsiteUrlToken(siteId, callback);
	}

	/*********************** Profile / Other *************************/

	public long GetMyProfile(OnGetMyProfileCallback callback) {
		return RequestJniOther.GetMyProfile(callback);
	}

	/**
	 * Fifteen parameters are forwarded positionally in the same order; ethnicity and religion are
	 * plain ints while the other profile choices are RequestEnum values, so only those two are not
	 * limited by the compiler to a fixed set.
	 */
	public long UpdateProfile(RequestEnum.Weight weight, RequestEnum.Height height, RequestEnum.Language language, int ethnicity, int religion,
			RequestEnum.Education education, RequestEnum.Profession profession, RequestEnum.Income income, RequestEnum.Children children,
			RequestEnum.Smoke smoke, RequestEnum.Drink drink, String resume, String[] interests, RequestEnum.Zodiac zodiac, OnUpdateMyProfileCallback callback) {
		return RequestJniOther.UpdateProfile(weight, height, language, ethnicity, religion, education, profession, income, children, smoke, drink,
				resume, interests, zodiac, callback);
	}

	public long StartEditResume(OnRequestCallback callback) {
		return RequestJniOther.StartEditResume(callback);
	}

	public long UploadHeaderPhoto(String filePath, OnRequestCallback callback) {
		return RequestJniOther.UploadHeaderPhoto(filePath, callback);
	}

	/**
	 * The sixteen flags go to RequestJniOther.GetCount in the same positions; because all are
	 * boolean, swapping two of them compiles without error and silently asks for different
	 * counters, so keep callers aligned with this signature.
	 */
	public long GetCount(boolean money, boolean coupon, boolean regStep, boolean allowAlbum, boolean admirerUr, boolean integral,
			boolean voucher, boolean sayHiCanSend, boolean emfUnread, boolean sayHiUnread, boolean loveCallUnread, boolean callMeUnread,
			boolean scheduledCall, boolean postStamp, boolean videoReplyUr, boolean camShareCoupon, OnOtherGetCountCallback callback) {
		return RequestJniOther.GetCount(money, coupon, regStep, allowAlbum, admirerUr, integral, voucher, sayHiCanSend, emfUnread, sayHiUnread,
				loveCallUnread, callMeUnread, scheduledCall, postStamp, videoReplyUr, camShareCoupon, callback);
	}

	/**
	 * Although listed with the profile calls, this one is served by RequestJniMonthlyFee rather
	 * than RequestJniOther.
	 */
	public long QueryMemberType(OnQueryMemberTypeCallback callback) {
		return RequestJniMonthlyFee.QueryMemberType(callback);
	}

	public long EmotionConfig(OnOtherEmotionConfigCallback callback) {
		return RequestJniOther.EmotionConfig(callback);
	}

	public long IntegralCheck(String womanId, OnOtherIntegralCheckCallback callback) {
		return RequestJniOther.IntegralCheck(womanId, callback);
	}

	public long GetVoucherList(OnGetVoucherListCallback callback) {
		return RequestJniOther.GetVoucherList(callback);
	}

	/*********************** Ticket *************************/

	public long AddTicket(int typeId, String title, String message, String filePath, RequestJniTicket.TicketFromIdType fromId, OnRequestCallback callback) {
		// Resolves to the enum overload of RequestJniTicket.AddTicket, which sends
		// fromId.ordinal(); with TicketFromIdType holding only IGNORE that value is 0, and a null
		// fromId throws NullPointerException before the native call. Per the target's
		// documentation filePath is empty when there is no attachment.
		return RequestJniTicket.AddTicket(typeId, title, message, filePath, fromId, callback);
	}

	/**
	 * Pages count from 1 according to RequestJniTicket, and the list covers tickets that are not
	 * closed.
	 */
	public long GetTicketList(int pageIndex, int pageSize, OnGetTicketListCallback callback) {
		return RequestJniTicket.GetTicketList(pageIndex, pageSize, callback);
	}

	public long GetTicketDetail(String ticketId, OnGetTicketDetailCallback callback) {
		return RequestJniTicket.GetTicketDetail(ticketId, callback);
	}

	/**
	 * Sends the account password with the account deletion request; the outcome comes back through
	 * the generic OnRequestCallback.
	 */
	public long DeleteTicketAccount(String password, OnRequestCallback callback) {
		return RequestJniTicket.DeleteTicketAccount(password, callback);
	}

	/*********************** Advert *************************/

	public long AppPromotionAdvert(String deviceId, OnAppPromotionAdvertCallback callback) {
		// All four advert calls send deviceId; GetToBeUsedTips also sends the CookiesItem array as
		// given.
		return RequestJniAdvert.AppPromotionAdvert(deviceId, callback);
	}

	public long PopNoticeAdvert(String deviceId, OnPopNoticeAdvertCallback callback) {
		return RequestJniAdvert.PopNoticeAdvert(deviceId, callback);
	}

	public long GetCDBannerAdvert(String deviceId, OnGetCDBannerAdvertCallback callback) {
		return RequestJniAdvert.GetCDBannerAdvert(deviceId, callback);
	}

	public long GetToBeUsedTips(String deviceId, CookiesItem[] cookies, OnGetToBeUsedTipsCallback callback) {
		return RequestJniAdvert.GetToBeUsedTips(deviceId, cookies, callback);
	}

	/*********************** Lady *************************/

	public long GetFavoriteList(int pageIndex, int pageSize, String womanId, RequestEnum.FindFavLadyOnlineType onlineType, OnGetFavoriteListCallback callback) {
		// onlineType is passed as the RequestEnum value itself; how it becomes a request value is
		// up to RequestJniLady.
		return RequestJniLady.GetFavoriteList(pageIndex, pageSize, womanId, onlineType, callback);
	}

	public long GetSmartMatches(int count, OnGetSmartMatchesCallback callback) {
		return RequestJniLady.GetSmartMatches(count, callback);
	}

	public long QueryLadyDetail(String womanId, OnQueryLadyDetailCallback callback) {
		return RequestJniLady.QueryLadyDetail(womanId, callback);
	}

	/**
	 * Uses the same callback type as QueryLadyDetail, so one handler can serve both lookups.
	 */
	public long QueryLadyInvitePirvDetail(String womanId, OnQueryLadyDetailCallback callback) {
		return RequestJniLady.QueryLadyInvitePirvDetail(womanId, callback);
	}

	public long GetCDOtherOnline(int count, OnGetCDOtherOnlineCallback callback) {
		return RequestJniLady.GetCDOtherOnline(count, callback);
	}

	public long GetCDOtherAdmirer(int count, OnGetCDOtherAdmirerCallback callback) {
		return RequestJniLady.GetCDOtherAdmirer(count, callback);
	}

	/*********************** EMF *************************/

	public long InboxList(int pageIndex, int pageSize, OnEMFInboxListCallback callback) {
		// The mail list calls page by pageIndex and pageSize, while BlockList takes no paging
		// arguments.
		return RequestJniEMF.InboxList(pageIndex, pageSize, callback);
	}

	public long OutboxList(int pageIndex, int pageSize, OnEMFOutboxListCallback callback) {
		return RequestJniEMF.OutboxList(pageIndex, pageSize, callback);
	}

	public long AdmirerList(int pageIndex, int pageSize, OnEMFAdmirerListCallback callback) {
		return RequestJniEMF.AdmirerList(pageIndex, pageSize, callback);
	}

	public long BlockList(OnEMFBlockListCallback callback) {
		return RequestJniEMF.BlockList(callback);
	}

	public long Unblock(String womanId, OnRequestCallback callback) {
		return RequestJniEMF.Unblock(womanId, callback);
	}

	public long InboxMsg(String messageId, OnEMFInboxMsgCallback callback) {
		return RequestJniEMF.InboxMsg(messageId, callback);
	}

	public long OutboxMsg(String messageId, OnEMFOutboxMsgCallback callback) {
		return RequestJniEMF.OutboxMsg(messageId, callback);
	}

	public long DeleteMsg(String messageId, RequestJniEMF.MailType mailType, OnEMFDeleteMsgCallback callback) {
		return RequestJniEMF.DeleteMsg(messageId, mailType, callback);
	}

	public long ForwardEmail(String messageId, OnForwardEmailCallback callback) {
		return RequestJniEMF.ForwardEmail(messageId, callback);
	}

	public long UploadAttach(RequestJniEMF.UploadAttachType type, String filePath, String womanId, String[] extras, OnEMFUploadAttachCallback callback) {
		return RequestJniEMF.UploadAttach(type, filePath, womanId, extras, callback);
	}

	public long DeleteAttach(String attachId, boolean deleteAll, String womanId, OnDeleteAttachCallback callback) {
		return RequestJniEMF.DeleteAttach(attachId, deleteAll, womanId, callback);
	}

	public long SendLoveCallMsg(String womanId, String body, boolean useIntegral, RequestJniEMF.ReplyType replyType, String mtab, String[] gifts,
			String[] attachs, String replyId, String replyBody, OnEMFSendMsgCallback callback) {
		// Shorter overload for callers without a scene or a say-hi response: it fills sceneId and
		// sayHiResponseId with empty strings and defers to the full overload, so both paths reach
		// RequestJniEMF.SendLoveCallMsg with eleven values plus the callback.
		return SendLoveCallMsg(womanId, body, useIntegral, replyType, mtab, gifts, attachs, replyId, replyBody, "", "", callback);
	}

	public long SendLoveCallMsg(String womanId, String body, boolean useIntegral, RequestJniEMF.ReplyType replyType, String mtab, String[] gifts,
			String[] attachs, String replyId, String replyBody, String sceneId, String sayHiResponseId, OnEMFSendMsgCallback callback) {
		return RequestJniEMF.SendLoveCallMsg(womanId, body, useIntegral, replyType, mtab, gifts, attachs, replyId, replyBody, sceneId, sayHiResponseId, callback);
	}

	/*********************** LiveChat *************************/

	public long CheckCoupon(String womanId, RequestJniLiveChat.ServiceType serviceType, OnCheckCouponCallCallback callback) {
		// serviceType here, and toFlag and useType below, are RequestJniLiveChat enums forwarded
		// as enums.
		return RequestJniLiveChat.CheckCoupon(womanId, serviceType, callback);
	}

	public long GetVideo(String sessionKey, String userKey, String videoId, String sendId, String inviteId, RequestJniLiveChat.VideoToFlagType toFlag,
			String videoSendId, OnGetVideoCallback callback) {
		return RequestJniLiveChat.GetVideo(sessionKey, userKey, videoId, sendId, inviteId, toFlag, videoSendId, callback);
	}

	public long SendGift(String womanId, String giftId, String deviceId, String chatId, RequestJniLiveChat.UseType useType, String sessionId, String userId,
			OnRequestCallback callback) {
		// The order is womanId, giftId, deviceId, chatId, useType, sessionId, userId; most are
		// Strings, so mixing up two of them still compiles.
		return RequestJniLiveChat.SendGift(womanId, giftId, deviceId, chatId, useType, sessionId, userId, callback);
	}

	/**
	 * siteId is a String here but an int in GetChatInvite and GetWebsiteUrlToken; each is
	 * forwarded in the type its target method declares.
	 */
	public long QueryRecentVideo(String siteId, String sessionId, String userId, OnQueryRecentVideoListCallback callback) {
		return RequestJniLiveChat.QueryRecentVideo(siteId, sessionId, userId, callback);
	}

	public long GetChatInvite(int siteId, int count, String sessionId, String userId, String[] cachedIds, OnGetChatInviteCallback callback) {
		return RequestJniLiveChat.GetChatInvite(siteId, count, sessionId, userId, cachedIds, callback);
	}

	/*********************** LoveCall / CallMe *************************/

	public long QueryLoveCallList(int pageIndex, int pageSize, RequestJniLoveCall.SearchType searchType, OnQueryLoveCallListCallback callback) {
		// searchType here and listType in GetCallMeList are RequestJniLoveCall enums forwarded
		// unchanged.
		return RequestJniLoveCall.QueryLoveCallList(pageIndex, pageSize, searchType, callback);
	}

	public long QueryLadyCall(String womanId, OnQueryLadyCallCallback callback) {
		return RequestJniLoveCall.QueryLadyCall(womanId, callback);
	}

	public long CheckCallMeAdd(String womanId, OnCheckCallMeAddCallback callback) {
		return RequestJniLoveCall.CheckCallMeAdd(womanId, callback);
	}

	public long CheckCallMeStatus(String callOrderNo, OnCheckCallMeStatusCallback callback) {
		return RequestJniLoveCall.CheckCallMeStatus(callOrderNo, callback);
	}

	public long GetCallMeDetail(String orderId, String womanId, OnGetCallMeDetailCallback callback) {
		return RequestJniLoveCall.GetCallMeDetail(orderId, womanId, callback);
	}

	public long GetCallMeList(int pageIndex, int pageSize, RequestJniLoveCall.CallMeListType listType, OnGetCallMeListCallback callback) {
		return RequestJniLoveCall.GetCallMeList(pageIndex, pageSize, listType, callback);
	}

	public long GetCallPhoneList(OnGetCallPhoneListCallback callback) {
		return RequestJniLoveCall.GetCallPhoneList(callback);
	}

	/**
	 * start, end and week are forwarded without any check here, for example that start is below
	 * end, so validation rests with the caller or RequestJniLoveCall.
	 */
	public long AddCallMeAuthrized(String timeZone, RequestJniLoveCall.CallMeTimeType timeType, int start, int end, String[] week,
			RequestJniLoveCall.CallPhoneType phoneType, String womanId, OnAddCallMeAuthrizedCallback callback) {
		return RequestJniLoveCall.AddCallMeAuthrized(timeZone, timeType, start, end, week, phoneType, womanId, callback);
	}

	/**
	 * Same parameters as AddCallMeAuthrized except that orderId takes the place of womanId and
	 * comes first.
	 */
	public long ModifyCallMeAuthrized(String orderId, String timeZone, RequestJniLoveCall.CallMeTimeType timeType, int start, int end, String[] week,
			RequestJniLoveCall.CallPhoneType phoneType, OnModifyCallMeAuthrizedCallback callback) {
		return RequestJniLoveCall.ModifyCallMeAuthrized(orderId, timeZone, timeType, start, end, week, phoneType, callback);
	}

	public long DeleteCallMeAuthrized(String orderId, OnDeleteCallMeAuthrizedCallback callback) {
		return RequestJniLoveCall.DeleteCallMeAuthrized(orderId, callback);
	}

	public long MakeCallMe(String orderNo, boolean isRedial, RequestJniLoveCall.CallPhoneType phoneType, OnMakeCallMeCallback callback) {
		return RequestJniLoveCall.MakeCallMe(orderNo, isRedial, phoneType, callback);
	}

	public long NewInstantCall(String womanId, boolean isCheck, OnNewInstantCallCallback callback) {
		return RequestJniLoveCall.NewInstantCall(womanId, isCheck, callback);
	}

	/*********************** VideoShow *************************/

	public long VideoList(int start, int step, String type, String womanId, OnVSVideoListCallback callback) {
		// Pages by a start offset and a step count instead of page index and size; per
		// RequestJniVideoShow an empty womanId leaves the list unrestricted by lady.
		return RequestJniVideoShow.VideoList(start, step, type, womanId, callback);
	}

	public long GetVideoShowTypeList(OnGetVideoShowTypeListCallback callback) {
		return RequestJniVideoShow.GetVideoShowTypeList(callback);
	}

	public long RecommendVideoShowVideoList(int count, OnRecommendVideoShowVideoListCallback callback) {
		return RequestJniVideoShow.RecommendVideoShowVideoList(count, callback);
	}

	public long GetVideoShowVideoInfo(String videoId, String womanId, OnGetVideoShowVideoInfoCallback callback) {
		return RequestJniVideoShow.GetVideoShowVideoInfo(videoId, womanId, callback);
	}

	public long WatchedVideoList(int start, int step, OnVSWatchedVideoListCallback callback) {
		return RequestJniVideoShow.WatchedVideoList(start, step, callback);
	}

	public long SaveVideo(String videoId, OnVSSaveVideoCallback callback) {
		return RequestJniVideoShow.SaveVideo(videoId, callback);
	}

	public long RemoveVideo(String videoId, OnVSRemoveVideoCallback callback) {
		return RequestJniVideoShow.RemoveVideo(videoId, callback);
	}

	/**
	 * accessKey carries the unlock code, per RequestJniVideoShow, while BuyVideoShowVideo below
	 * takes no code.
	 */
	public long UnlockVideoShowVideo(String videoId, String accessKey, String womanId, OnUnlockVideoShowVideoCallback callback) {
		return RequestJniVideoShow.UnlockVideoShowVideo(videoId, accessKey, womanId, callback);
	}

	public long BuyVideoShowVideo(String videoId, String womanId, OnBuyVideoShowVideoCallback callback) {
		return RequestJniVideoShow.BuyVideoShowVideo(videoId, womanId, callback);
	}

	public long SendVideoShowUnlockRequest(String videoId, String womanId, OnSendVideoShowUnlockRequestCallback callback) {
		return RequestJniVideoShow.SendVideoShowUnlockRequest(videoId, womanId, callback);
	}

	public long SendVideoShowUnlockRequestReminder(String requestId, String videoId, String womanId, OnSendVideoShowUnlockRequestReminderCallback callback) {
		return RequestJniVideoShow.SendVideoShowUnlockRequestReminder(requestId, videoId, womanId, callback);
	}

	public long GetVideoShowUnlockRequestList(RequestJniVideoShow.UnlockRequestReplyType replyType, int pageIndex, int pageSize,
			OnGetVideoShowUnlockRequestListCallback callback) {
		// Goes through the enum overload of RequestJniVideoShow.GetVideoShowUnlockRequestList,
		// which sends replyType.ordinal(), so REPLY becomes 0 and UNREPLY 1, and a null replyType
		// throws NullPointerException.
		return RequestJniVideoShow.GetVideoShowUnlockRequestList(replyType, pageIndex, pageSize, callback);
	}

	/*********************** SayHi *************************/

	public long SendSayHi(String womanId, String content, String templateId, OnSendSayHiCallback callback) {
		return RequestJniSayHi.SendSayHi(womanId, content, templateId, callback);
	}

	/**
	 * The say-hi list calls take their order type before the page arguments, unlike
	 * GetFavoriteList, QueryLoveCallList and GetCallMeList, where pageIndex comes first.
	 */
	public long GetSayHiList(RequestJniSayHi.SayHiOrderType orderType, int pageIndex, int pageSize, OnGetSayHiListCallback callback) {
		return RequestJniSayHi.GetSayHiList(orderType, pageIndex, pageSize, callback);
	}

	public long GetSayHiResponseList(RequestJniSayHi.SayHiResponseOrderType orderType, String sayHiId, int pageIndex, int pageSize,
			OnGetSayHiResponseListCallback callback) {
		return RequestJniSayHi.GetSayHiResponseList(orderType, sayHiId, pageIndex, pageSize, callback);
	}

	public long GetSayHiDetail(String sayHiId, OnGetSayHiDetailCallback callback) {
		return RequestJniSayHi.GetSayHiDetail(sayHiId, callback);
	}

	public long ReadFeeSayHi(String sayHiId, String responseId, OnReadFeeSayHiCallback callback) {
		return RequestJniSayHi.ReadFeeSayHi(sayHiId, responseId, callback);
	}

	/*********************** Gift Flower *************************/

	public long GetFlowerGiftList(String sessionId, OnGetFlowerGiftListCallback callback) {
		// The flower gift list and the cart type count are keyed by sessionId; the other cart
		// calls take womanId or no key at all.
		return RequestJniGift.GetFlowerGiftList(sessionId, callback);
	}

	/**
	 * Adds a single gift with a count, while AddBatchCartGift below takes an AddCartGiftItem array
	 * for one woman.
	 */
	public long AddCartGift(String womanId, String giftId, int number, OnAddCartGiftCallback callback) {
		return RequestJniGift.AddCartGift(womanId, giftId, number, callback);
	}

	public long AddBatchCartGift(String womanId, AddCartGiftItem[] cartGiftInfos, OnAddBatchCartGiftCallback callback) {
		return RequestJniGift.AddBatchCartGift(womanId, cartGiftInfos, callback);
	}

	public long GetCartGiftTypeNum(String sessionId, OnGetCartGiftTypeNumCallback callback) {
		return RequestJniGift.GetCartGiftTypeNum(sessionId, callback);
	}

	/**
	 * RemoveCartGift and ChangeCartGiftNumber both name the cart entry by womanId plus giftId and
	 * report through the generic OnRequestCallback.
	 */
	public long RemoveCartGift(String womanId, String giftId, OnRequestCallback callback) {
		return RequestJniGift.RemoveCartGift(womanId, giftId, callback);
	}

	public long ChangeCartGiftNumber(String womanId, String giftId, int number, OnRequestCallback callback) {
		return RequestJniGift.ChangeCartGiftNumber(womanId, giftId, number, callback);
	}

	public long GetMyCartList(OnGetMyCartListCallback callback) {
		return RequestJniGift.GetMyCartList(callback);
	}

	public long CheckOutCartGift(String womanId, OnCheckOutCartGiftCallback callback) {
		return RequestJniGift.CheckOutCartGift(womanId, callback);
	}

	public long GetMyDeliveryList(OnGetMyDeliveryListCallback callback) {
		return RequestJniGift.GetMyDeliveryList(callback);
	}

	public long CreateGiftOrder(String womanId, String message, String specialRequest, OnCreateGiftOrderCallback callback) {
		return RequestJniGift.CreateGiftOrder(womanId, message, specialRequest, callback);
	}

	public long CheckOrderTips(String womanId, OnCheckOrderTipsCallback callback) {
		return RequestJniGift.CheckOrderTips(womanId, callback);
	}

	public long CheckIsSuccessOrder(String womanId, String orderId, OnCheckIsSuccessOrderCallback callback) {
		return RequestJniGift.CheckIsSuccessOrder(womanId, orderId, callback);
	}

	/*********************** Paid *************************/

	public long GetAppPay(String payParam, OnGetAppPayCallback callback) {
		return RequestJniPaid.GetAppPay(payParam, callback);
	}

	/**
	 * The identifiers come in the order manId, orderNo, productId, while UploadFailPayInfo below
	 * uses manId, productId, orderNo; all are Strings, so copying arguments between the two calls
	 * without reordering compiles but swaps order and product.
	 */
	public long CheckAndroidPayment(RequestJniPaid.PaidCallType payType, String manId, String orderNo, String productId, String token, String purchaseJson,
			OnRequestCallback callback) {
		return RequestJniPaid.CheckAndroidPayment(payType, manId, orderNo, productId, token, purchaseJson, callback);
	}

	public long UploadFailPayInfo(String manId, String productId, String orderNo, String errNo, String errMsg, String token, String purchaseJson,
			OnRequestCallback callback) {
		// errNo and errMsg sit between orderNo and token; token and purchaseJson keep the same
		// relative order as in CheckAndroidPayment.
		return RequestJniPaid.UploadFailPayInfo(manId, productId, orderNo, errNo, errMsg, token, purchaseJson, callback);
	}

	public long OrderExpiredReport(String manId, String deviceId, String manufacturer, String model, String osVersion, QNOrderExpiredItem[] orderItems,
			OnRequestCallback callback) {
		// The device fields and the QNOrderExpiredItem array are forwarded as given; nothing here
		// checks the array for null or empty.
		return RequestJniPaid.OrderExpiredReport(manId, deviceId, manufacturer, model, osVersion, orderItems, callback);
	}
}
