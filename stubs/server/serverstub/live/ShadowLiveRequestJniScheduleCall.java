package serverstub.live;

import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_ANCHOR_NOPRIV_MOMENT;
import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_CALLME_ANCHOR_NO_PRIV;
import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_CALLME_AUTHORIZATION_NO_FOUND;
import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_CALLME_HAS_ADD_ANCHOR_AUTHORIZATION;
import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_FAIL;
import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_INSTANTCALL_HAS_EXPIRED;
import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_MAKECALL_MAN_PHONE_NOT_REACHED;
import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_SCHEDULECALL_ANCHORID_INVALID;
import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_SCHEDULECALL_HAS_ACCEPTED;
import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_SCHEDULECALL_HAS_ACCEPTED_CANNOT_DECLINE;
import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_SCHEDULECALL_HAS_DECLINE;
import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_SCHEDULECALL_HAS_EXPIRED;
import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_SCHEDULECALL_NOT_ACCEPTED;
import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_SCHEDULE_NO_CREDIT;

import com.quatelin.livemodule.httprequest.OnAcceptScheduledCallRequestCallback;
import com.quatelin.livemodule.httprequest.OnAddScheduledCallMessageCallback;
import com.quatelin.livemodule.httprequest.OnCheckAddCallMeAuthorizationCallback;
import com.quatelin.livemodule.httprequest.OnDeclineScheduledRequestCallback;
import com.quatelin.livemodule.httprequest.OnGetCallMeAuthorizationDetailCallback;
import com.quatelin.livemodule.httprequest.OnGetCallMeAuthorizationListCallback;
import com.quatelin.livemodule.httprequest.OnGetCallStatusCallback;
import com.quatelin.livemodule.httprequest.OnGetCountryPhoneCodeListCallback;
import com.quatelin.livemodule.httprequest.OnGetPhoneListCallback;
import com.quatelin.livemodule.httprequest.OnGetScheduledCallDetailCallback;
import com.quatelin.livemodule.httprequest.OnGetScheduledCallListCallback;
import com.quatelin.livemodule.httprequest.OnMakeCallCallback;
import com.quatelin.livemodule.httprequest.OnRemoveCallMeAuthorizationCallback;
import com.quatelin.livemodule.httprequest.OnRequestCallback;
import com.quatelin.livemodule.httprequest.OnSendInstantCallCallback;
import com.quatelin.livemodule.httprequest.OnSendPhoneCodeCallback;
import com.quatelin.livemodule.httprequest.OnSetCallMeAuthorizationCallback;
import com.quatelin.livemodule.httprequest.RequestJniScheduleCall;
import com.quatelin.livemodule.httprequest.RequestJniScheduleCall.LSScheduleCallListType;
import com.quatelin.livemodule.httprequest.item.LSCallMeAuthFlag;
import com.quatelin.livemodule.httprequest.item.LSCallMeAuthorizationDetailItem;
import com.quatelin.livemodule.httprequest.item.LSCallMeAuthorizationItem;
import com.quatelin.livemodule.httprequest.item.LSCallMeAutorizationListType;
import com.quatelin.livemodule.httprequest.item.LSCallMeTimeType;
import com.quatelin.livemodule.httprequest.item.LSCallStatusItem;
import com.quatelin.livemodule.httprequest.item.LSCountryPhoneCodeItem;
import com.quatelin.livemodule.httprequest.item.LSPhoneActionType;
import com.quatelin.livemodule.httprequest.item.LSPhoneItem;
import com.quatelin.livemodule.httprequest.item.LSScheduledCallDetailItem;
import com.quatelin.livemodule.httprequest.item.LSScheduledCallItem;
import com.quatelin.livemodule.httprequest.item.LSScheduledCallStatus;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

import serverstub.Backend;

/**
 * Stand-in for phone calls with broadcasters: the member's phones and their verification codes, his call-me
 * authorisations, the calls broadcasters asked for and his instant calls, and making a call, which takes credits.
 */
@Implements(RequestJniScheduleCall.class)
public class ShadowLiveRequestJniScheduleCall {

	/** An instant call has to be made within this time. */
	static final int INSTANT_CALL_SECONDS = 600;

	private static final int TO_BE_CONFIRMED = LSScheduledCallStatus.toBeConfirmed.ordinal();
	private static final int CONFIRMED = LSScheduledCallStatus.confirmed.ordinal();
	private static final int DECLINE = LSScheduledCallStatus.decline.ordinal();

	static LiveState.Phone phone(LiveState.Account account, int phoneType) {
		LiveState.Phone found = null;
		for (LiveState.Phone phone : account.phones) {
			if (phone.phoneType == phoneType && phone.isVerified && (found == null || phone.isDefault)) {
				found = phone;
			}
		}
		return found;
	}

	@Implementation
	protected static long GetPhoneList(OnGetPhoneListCallback listener) {
		LiveState.Account account = LiveState.get().account();
		if (account == null) {
			return LiveState.answer(() -> listener.onGetPhoneList(false, LiveState.expired(), LiveState.noSession(), null));
		}
		List<LSPhoneItem> items = new ArrayList<>();
		for (LiveState.Phone phone : account.phones) {
			items.add(new LSPhoneItem(phone.phoneType, phone.phoneCC, phone.phoneCN, phone.phoneAC, phone.phone, phone.isVerified, phone.isDefault));
		}
		LSPhoneItem[] list = items.toArray(new LSPhoneItem[0]);
		return LiveState.answer(() -> listener.onGetPhoneList(true, LiveState.ok(), "", list));
	}

	/** As the app calls it, with the broadcaster's id: a call to her now, to be made within ten minutes. */
	@Implementation
	protected static long SendInstantCall(String phoneid, OnSendInstantCallCallback listener) {
		LiveState state = LiveState.get();
		LiveState.Account account = state.account();
		if (account == null) {
			return LiveState.answer(() -> listener.onSendInstantCall(false, LiveState.expired(), LiveState.noSession(), ""));
		}
		LiveState.Broadcaster anchor = state.broadcaster(phoneid);
		if (anchor == null || !anchor.priv.callInstant || !anchor.online) {
			return LiveState.answer(() -> listener.onSendInstantCall(false, LiveState.err(HTTP_LCC_ERR_ANCHOR_NOPRIV_MOMENT),
					"The broadcaster cannot take a call now.", ""));
		}
		if (state.member().credits < state.price("callMinute")) {
			return LiveState.answer(() -> listener.onSendInstantCall(false, LiveState.err(HTTP_LCC_ERR_SCHEDULE_NO_CREDIT), LiveState.noCredit(), ""));
		}
		LiveState.ScheduledCall call = new LiveState.ScheduledCall();
		call.refNo = state.newId("IC");
		call.anchorId = anchor.id;
		call.instant = true;
		call.status = CONFIRMED;
		call.addTime = LiveState.now();
		call.actionTime = call.addTime;
		call.scheduledTime = call.addTime;
		call.timeZone = anchor.timeZoneId;
		call.message = "";
		account.scheduledCalls.add(call);
		return LiveState.answer(() -> listener.onSendInstantCall(true, LiveState.ok(), "", call.refNo));
	}

	private static LiveState.CallMe callMeOf(LiveState.Account account, String anchorId) {
		for (LiveState.CallMe callMe : account.callMes) {
			if (callMe.anchorId.equals(anchorId)) {
				return callMe;
			}
		}
		return null;
	}

	/** As the app calls it, with the broadcaster's id; answers her id and the reference of an authorisation she already has. */
	@Implementation
	protected static long CheckAddCallMeAuthorization(String callID, OnCheckAddCallMeAuthorizationCallback listener) {
		LiveState state = LiveState.get();
		LiveState.Account account = state.account();
		if (account == null) {
			return LiveState.answer(() -> listener.onCheckAddCallMeAuthorization(false, LiveState.expired(), LiveState.noSession(), "", ""));
		}
		int error = checkAdd(state, account, callID);
		if (error >= 0) {
			LiveState.CallMe old = callMeOf(account, callID);
			String refNo = old == null ? "" : old.refNo;
			return LiveState.answer(() -> listener.onCheckAddCallMeAuthorization(false, error, message(error), callID, refNo));
		}
		return LiveState.answer(() -> listener.onCheckAddCallMeAuthorization(true, LiveState.ok(), "", callID, ""));
	}

	private static int checkAdd(LiveState state, LiveState.Account account, String anchorId) {
		LiveState.Broadcaster anchor = state.broadcaster(anchorId);
		if (anchor == null || !anchor.priv.callSchedule) {
			return HTTP_LCC_ERR_CALLME_ANCHOR_NO_PRIV.ordinal();
		} else if (callMeOf(account, anchorId) != null) {
			return HTTP_LCC_ERR_CALLME_HAS_ADD_ANCHOR_AUTHORIZATION.ordinal();
		} else if (state.member().credits < state.price("callMeCredit")) {
			return HTTP_LCC_ERR_SCHEDULE_NO_CREDIT.ordinal();
		}
		return -1;
	}

	private static String message(int error) {
		if (error == HTTP_LCC_ERR_CALLME_ANCHOR_NO_PRIV.ordinal()) {
			return "The broadcaster does not take calls.";
		} else if (error == HTTP_LCC_ERR_CALLME_HAS_ADD_ANCHOR_AUTHORIZATION.ordinal()) {
			return "You have already allowed this broadcaster to call you.";
		} else if (error == HTTP_LCC_ERR_SCHEDULE_NO_CREDIT.ordinal()) {
			return LiveState.noCredit();
		}
		return "";
	}

	/**
	 * As the app calls it: the authorisation's reference ("" for a new one), the broadcaster, the zone id, the phone
	 * type, the time type, the week days ("1,3,") and the hours.
	 */
	@Implementation
	protected static long SetCallMeAuthorization(String callingCode, String contactid, String scheduleId, int phoneType, int daytimeType,
			String phoneCountryCode, int startTime, int endTime, OnSetCallMeAuthorizationCallback listener) {
		LiveState state = LiveState.get();
		LiveState.Account account = state.account();
		if (account == null) {
			return LiveState.answer(() -> listener.onSetCallMeAuthorization(false, LiveState.expired(), LiveState.noSession(), "", ""));
		}
		LiveState.CallMe callMe;
		if (callingCode == null || callingCode.isEmpty()) {
			int error = checkAdd(state, account, contactid);
			if (error >= 0) {
				return LiveState.answer(() -> listener.onSetCallMeAuthorization(false, error, message(error), "", ""));
			}
			callMe = new LiveState.CallMe();
			callMe.refNo = state.newId("CA");
			callMe.anchorId = contactid;
			callMe.addTime = LiveState.now();
		} else {
			callMe = state.callMe(account, callingCode);
			if (callMe == null) {
				return LiveState.answer(() -> listener.onSetCallMeAuthorization(false, LiveState.err(HTTP_LCC_ERR_CALLME_AUTHORIZATION_NO_FOUND),
						LiveState.notFound("authorization"), "", ""));
			}
		}
		if (phone(account, phoneType) == null) {
			return LiveState.answer(() -> listener.onSetCallMeAuthorization(false, LiveState.err(HTTP_LCC_ERR_MAKECALL_MAN_PHONE_NOT_REACHED),
					"Please add and verify a phone first.", "", ""));
		}
		boolean appoint = daytimeType == LSCallMeTimeType.appoint.ordinal();
		if (appoint && (startTime < 0 || endTime > 24 || startTime >= endTime)) {
			return LiveState.answer(() -> listener.onSetCallMeAuthorization(false, LiveState.err(HTTP_LCC_ERR_FAIL), "Please choose the hours.", "", ""));
		}
		callMe.zoneId = scheduleId;
		callMe.phoneType = phoneType;
		callMe.timeType = daytimeType;
		callMe.dateOn = appoint && phoneCountryCode != null ? splitDays(phoneCountryCode) : new String[0];
		callMe.startHour = appoint ? startTime : 0;
		callMe.endHour = appoint ? endTime : 0;
		callMe.authStatus = LSCallMeAuthFlag.confirmed.ordinal();
		callMe.actionTime = LiveState.now();
		if (!account.callMes.contains(callMe)) {
			account.callMes.add(callMe);
		}
		return LiveState.answer(() -> listener.onSetCallMeAuthorization(true, LiveState.ok(), "", "", ""));
	}

	private static String[] splitDays(String days) {
		List<String> list = new ArrayList<>();
		for (String day : days.split(",")) {
			if (!day.trim().isEmpty()) {
				list.add(day.trim());
			}
		}
		return list.toArray(new String[0]);
	}

	@Implementation
	protected static long RemoveCallMeAuthorization(String scheduleId, OnRemoveCallMeAuthorizationCallback onRemoveCallMeAuthorizationCallback) {
		OnRemoveCallMeAuthorizationCallback callback = onRemoveCallMeAuthorizationCallback;
		LiveState state = LiveState.get();
		LiveState.Account account = state.account();
		LiveState.CallMe callMe = account == null ? null : state.callMe(account, scheduleId);
		if (callMe == null) {
			return LiveState.answer(() -> callback.onRemoveCallMeAuthorization(false,
					LiveState.err(account == null ? HTTP_LCC_ERR_FAIL : HTTP_LCC_ERR_CALLME_AUTHORIZATION_NO_FOUND),
					account == null ? LiveState.noSession() : LiveState.notFound("authorization"), scheduleId));
		}
		account.callMes.remove(callMe);
		return LiveState.answer(() -> callback.onRemoveCallMeAuthorization(true, LiveState.ok(), "", scheduleId));
	}

	@Implementation
	protected static long GetCallMeAuthorizationList(int lsCallMeType, int pageIndex, int pageSize,
			OnGetCallMeAuthorizationListCallback onGetCallMeAuthorizationListCallback) {
		OnGetCallMeAuthorizationListCallback callback = onGetCallMeAuthorizationListCallback;
		LiveState state = LiveState.get();
		LiveState.Account account = state.account();
		if (account == null) {
			return LiveState.answer(() -> callback.onGetCallMeAuthorizationList(false, LiveState.expired(), LiveState.noSession(), 0, null));
		}
		int status = lsCallMeType == LSCallMeAutorizationListType.toBeConfirmed.ordinal()
				? LSCallMeAuthFlag.toBeConfirmed.ordinal() : LSCallMeAuthFlag.confirmed.ordinal();
		List<LiveState.CallMe> found = new ArrayList<>();
		for (LiveState.CallMe callMe : account.callMes) {
			if (callMe.authStatus == status) {
				found.add(0, callMe);
			}
		}
		List<LSCallMeAuthorizationItem> items = new ArrayList<>();
		for (LiveState.CallMe callMe : LiveState.slice(found, pageIndex, pageSize)) {
			LiveState.Broadcaster anchor = state.broadcaster(callMe.anchorId);
			LiveState.Zone zone = state.zone(callMe.zoneId);
			items.add(new LSCallMeAuthorizationItem(callMe.refNo, anchor.id, anchor.nickName, anchor.photoUrl, callMe.timeType, callMe.dateOn,
					zone == null ? "" : zone.zoneValue, zone == null ? "" : zone.city, callMe.startHour, callMe.endHour));
		}
		int total = found.size();
		LSCallMeAuthorizationItem[] list = items.toArray(new LSCallMeAuthorizationItem[0]);
		return LiveState.answer(() -> callback.onGetCallMeAuthorizationList(true, LiveState.ok(), "", total, list));
	}

	@Implementation
	protected static long GetCallMeAuthorizationDetail(String scheduleId, OnGetCallMeAuthorizationDetailCallback onGetCallMeAuthorizationDetailCallback) {
		OnGetCallMeAuthorizationDetailCallback callback = onGetCallMeAuthorizationDetailCallback;
		LiveState state = LiveState.get();
		LiveState.Account account = state.account();
		LiveState.CallMe callMe = account == null ? null : state.callMe(account, scheduleId);
		if (callMe == null) {
			return LiveState.answer(() -> callback.onGetCallMeAuthorizationDetail(false,
					LiveState.err(account == null ? HTTP_LCC_ERR_FAIL : HTTP_LCC_ERR_CALLME_AUTHORIZATION_NO_FOUND),
					account == null ? LiveState.noSession() : LiveState.notFound("authorization"), null));
		}
		LiveState.Broadcaster anchor = state.broadcaster(callMe.anchorId);
		LiveState.Zone zone = state.zone(callMe.zoneId);
		String country = "";
		for (LiveState.CountryZones countryZones : state.data.countryTimeZones) {
			if (countryZones.timeZoneList.contains(zone)) {
				country = countryZones.countryName;
			}
		}
		LiveState.Phone phone = phone(account, callMe.phoneType);
		LSCallMeAuthorizationDetailItem item = new LSCallMeAuthorizationDetailItem(callMe.refNo, anchor.id, anchor.nickName, anchor.photoUrl,
				ShadowLiveRequestJniLiveShow.onlineStatus(anchor), anchor.age, anchor.country, anchor.timeZoneId, callMe.authStatus,
				(int) callMe.addTime, (int) callMe.actionTime, false, callMe.timeType, callMe.dateOn, callMe.zoneId,
				zone == null ? "" : zone.zoneValue, zone == null ? "" : zone.city, callMe.startHour, callMe.endHour,
				phone == null ? "" : phone.phoneCN, phone == null ? "" : phone.phoneAC, phone == null ? "" : phone.phone, country);
		return LiveState.answer(() -> callback.onGetCallMeAuthorizationDetail(true, LiveState.ok(), "", item));
	}

	/** ScheduleCalls: the member's instant calls; RequestCalls: the calls broadcasters asked him for. */
	@Implementation
	protected static long GetScheduledCallList(int addCallType, int pageIndex, int pageSize, OnGetScheduledCallListCallback listener) {
		LiveState state = LiveState.get();
		LiveState.Account account = state.account();
		if (account == null) {
			return LiveState.answer(() -> listener.onGetScheduledCallList(false, LiveState.expired(), LiveState.noSession(), 0, null));
		}
		List<LiveState.ScheduledCall> found = new ArrayList<>();
		for (LiveState.ScheduledCall call : account.scheduledCalls) {
			if (addCallType == LSScheduleCallListType.Unkown.ordinal()
					|| call.instant == (addCallType == LSScheduleCallListType.ScheduleCalls.ordinal())) {
				found.add(0, call);
			}
		}
		List<LSScheduledCallItem> items = new ArrayList<>();
		for (LiveState.ScheduledCall call : LiveState.slice(found, pageIndex, pageSize)) {
			LiveState.Broadcaster anchor = state.broadcaster(call.anchorId);
			items.add(new LSScheduledCallItem(call.refNo, anchor.id, anchor.nickName, anchor.photoUrl, call.status, (int) call.actionTime,
					(int) call.addTime, call.timeZone, (int) call.scheduledTime, (int) call.lastCallTime));
		}
		int total = found.size();
		LSScheduledCallItem[] list = items.toArray(new LSScheduledCallItem[0]);
		return LiveState.answer(() -> listener.onGetScheduledCallList(true, LiveState.ok(), "", total, list));
	}

	@Implementation
	protected static long GetScheduledCallDetail(String callId, OnGetScheduledCallDetailCallback listener) {
		LiveState state = LiveState.get();
		LiveState.Account account = state.account();
		LiveState.ScheduledCall call = account == null ? null : state.call(account, callId);
		if (call == null) {
			return LiveState.answer(() -> listener.onGetScheduledCallDetail(false, LiveState.err(HTTP_LCC_ERR_FAIL),
					account == null ? LiveState.noSession() : LiveState.notFound("call"), null));
		}
		LiveState.Broadcaster anchor = state.broadcaster(call.anchorId);
		String message = call.messages.isEmpty() ? "" : call.messages.get(call.messages.size() - 1);
		LSScheduledCallDetailItem item = new LSScheduledCallDetailItem(call.refNo, anchor.id, anchor.nickName, anchor.photoUrl,
				ShadowLiveRequestJniLiveShow.onlineStatus(anchor), anchor.age, anchor.country, call.status, (int) call.addTime,
				(int) call.actionTime, (int) call.lastCallTime, false, message, call.timeZone, (int) call.scheduledTime,
				(int) call.scheduledTime, (int) (call.scheduledTime + 3600));
		return LiveState.answer(() -> listener.onGetScheduledCallDetail(true, LiveState.ok(), "", item));
	}

	private static int answerable(LiveState.ScheduledCall call) {
		if (call.status == CONFIRMED) {
			return HTTP_LCC_ERR_SCHEDULECALL_HAS_ACCEPTED.ordinal();
		} else if (call.status != TO_BE_CONFIRMED) {
			return HTTP_LCC_ERR_SCHEDULECALL_HAS_DECLINE.ordinal();
		} else if (call.scheduledTime < LiveState.now()) {
			return HTTP_LCC_ERR_SCHEDULECALL_HAS_EXPIRED.ordinal();
		}
		return -1;
	}

	@Implementation
	protected static long AcceptScheduledCallRequest(String callId, OnAcceptScheduledCallRequestCallback listener) {
		LiveState state = LiveState.get();
		LiveState.Account account = state.account();
		LiveState.ScheduledCall call = account == null ? null : state.call(account, callId);
		if (call == null) {
			return LiveState.answer(() -> listener.onAcceptScheduledCallRequest(false, LiveState.err(HTTP_LCC_ERR_FAIL),
					account == null ? LiveState.noSession() : LiveState.notFound("call"), ""));
		}
		int error = answerable(call);
		if (error >= 0) {
			return LiveState.answer(() -> listener.onAcceptScheduledCallRequest(false, error, "This call can no longer be accepted.", ""));
		}
		call.status = CONFIRMED;
		call.actionTime = LiveState.now();
		String logId = state.newId("CL");
		return LiveState.answer(() -> listener.onAcceptScheduledCallRequest(true, LiveState.ok(), "", logId));
	}

	@Implementation
	protected static long DeclineScheduledRequest(String callId, OnDeclineScheduledRequestCallback listener) {
		LiveState state = LiveState.get();
		LiveState.Account account = state.account();
		LiveState.ScheduledCall call = account == null ? null : state.call(account, callId);
		if (call == null) {
			return LiveState.answer(() -> listener.onDeclineScheduledRequest(false, LiveState.err(HTTP_LCC_ERR_FAIL),
					account == null ? LiveState.noSession() : LiveState.notFound("call"), ""));
		}
		int answerable = answerable(call);
		int error = answerable == HTTP_LCC_ERR_SCHEDULECALL_HAS_ACCEPTED.ordinal()
				? HTTP_LCC_ERR_SCHEDULECALL_HAS_ACCEPTED_CANNOT_DECLINE.ordinal() : answerable;
		if (error >= 0) {
			return LiveState.answer(() -> listener.onDeclineScheduledRequest(false, error, "This call can no longer be declined.", ""));
		}
		call.status = DECLINE;
		call.actionTime = LiveState.now();
		String logId = state.newId("CL");
		return LiveState.answer(() -> listener.onDeclineScheduledRequest(true, LiveState.ok(), "", logId));
	}

	@Implementation
	protected static long AddScheduledCallMessage(String callId, String strMessage, OnAddScheduledCallMessageCallback listener) {
		LiveState state = LiveState.get();
		LiveState.Account account = state.account();
		LiveState.ScheduledCall call = account == null ? null : state.call(account, callId);
		if (call == null) {
			return LiveState.answer(() -> listener.onAddScheduledCallMessage(false, LiveState.err(HTTP_LCC_ERR_FAIL),
					account == null ? LiveState.noSession() : LiveState.notFound("call"), ""));
		}
		if (strMessage == null || strMessage.trim().isEmpty()) {
			return LiveState.answer(() -> listener.onAddScheduledCallMessage(false, LiveState.err(HTTP_LCC_ERR_FAIL), "Please write a message.", ""));
		}
		call.messages.add(strMessage.trim());
		String logId = state.newId("CL");
		return LiveState.answer(() -> listener.onAddScheduledCallMessage(true, LiveState.ok(), "", logId));
	}

	/** A call has ended once it was made or declined, or when an instant call was not made in time. */
	@Implementation
	protected static long GetCallStatus(String callId, OnGetCallStatusCallback listener) {
		LiveState state = LiveState.get();
		LiveState.Account account = state.account();
		LiveState.ScheduledCall call = account == null ? null : state.call(account, callId);
		if (call == null) {
			return LiveState.answer(() -> listener.onGetCallStatus(false, LiveState.err(HTTP_LCC_ERR_FAIL),
					account == null ? LiveState.noSession() : LiveState.notFound("call"), null, ""));
		}
		boolean ended = call.lastCallTime > 0 || call.status >= DECLINE
				|| call.instant && LiveState.now() > call.addTime + INSTANT_CALL_SECONDS;
		LSCallStatusItem item = new LSCallStatusItem(ended);
		return LiveState.answer(() -> listener.onGetCallStatus(true, LiveState.ok(), "", item, ""));
	}

	/** As the app calls it: the phone type and the call's reference. The first minute is paid when the call is put through. */
	@Implementation
	protected static long MakeCall(int phoneVerifyType, String phoneNum, boolean isClosePageAfterReq, OnMakeCallCallback listener) {
		LiveState state = LiveState.get();
		LiveState.Account account = state.account();
		if (account == null) {
			return LiveState.answer(() -> listener.onMakeCall(false, LiveState.expired(), LiveState.noSession(), "", ""));
		}
		LiveState.ScheduledCall call = state.call(account, phoneNum);
		int error = -1;
		if (call == null) {
			error = HTTP_LCC_ERR_SCHEDULECALL_ANCHORID_INVALID.ordinal();
		} else if (call.status == TO_BE_CONFIRMED) {
			error = HTTP_LCC_ERR_SCHEDULECALL_NOT_ACCEPTED.ordinal();
		} else if (call.status != CONFIRMED) {
			error = HTTP_LCC_ERR_SCHEDULECALL_HAS_DECLINE.ordinal();
		} else if (call.instant && LiveState.now() > call.addTime + INSTANT_CALL_SECONDS) {
			error = HTTP_LCC_ERR_INSTANTCALL_HAS_EXPIRED.ordinal();
		} else if (phone(account, phoneVerifyType) == null) {
			error = HTTP_LCC_ERR_MAKECALL_MAN_PHONE_NOT_REACHED.ordinal();
		} else if (!state.chargeCredits(state.price("callMinute"), "Call", call.anchorId)) {
			error = HTTP_LCC_ERR_SCHEDULE_NO_CREDIT.ordinal();
		}
		if (error >= 0) {
			int code = error;
			String errno = LiveState.errName(code);
			return LiveState.answer(() -> listener.onMakeCall(false, code, code == HTTP_LCC_ERR_SCHEDULE_NO_CREDIT.ordinal() ? LiveState.noCredit()
					: "The call cannot be made.", "", errno));
		}
		call.lastCallTime = LiveState.now();
		String reserveId = state.newId("RV");
		return LiveState.answer(() -> listener.onMakeCall(true, LiveState.ok(), "", reserveId, ""));
	}

	/** As the app calls it: the country code, the area code and the number; the code sent is kept in Backend.phoneCodes. */
	@Implementation
	protected static long SendPhoneCode(int phoneSmsRequestCode, int requestType, String strRequestId, String countryCode, String phoneNum,
			OnSendPhoneCodeCallback listener) {
		LiveState state = LiveState.get();
		LiveState.Account account = state.account();
		if (account == null) {
			return LiveState.answer(() -> listener.onSendPhoneCode(false, LiveState.expired(), LiveState.noSession(), ""));
		}
		if (phoneNum == null || !phoneNum.matches("[0-9]{4,15}")) {
			return LiveState.answer(() -> listener.onSendPhoneCode(false, LiveState.err(HTTP_LCC_ERR_FAIL), "Please enter a valid phone number.", ""));
		}
		Backend.get().phoneCodes.put(phoneNum, state.newCode());
		return LiveState.answer(() -> listener.onSendPhoneCode(true, LiveState.ok(), "", ""));
	}

	/** As the app calls it: the country code, the area code, the number and the code it was sent. */
	@Implementation
	protected static long OperatePhoneVerify(int lsActionType, int lsPhoneType, String phoneCountryCode, String smsCode, String callId,
			String fireBaseSrceenName, OnRequestCallback callback) {
		LiveState state = LiveState.get();
		LiveState.Account account = state.account();
		if (account == null) {
			return LiveState.answer(() -> callback.onRequest(false, LiveState.expired(), LiveState.noSession()));
		}
		String code = callId == null ? null : Backend.get().phoneCodes.get(callId);
		if (code == null || !code.equals(fireBaseSrceenName)) {
			return LiveState.answer(() -> callback.onRequest(false, LiveState.err(HTTP_LCC_ERR_FAIL), "The verification code is wrong."));
		}
		Backend.get().phoneCodes.remove(callId);
		LiveState.Phone phone = null;
		for (LiveState.Phone old : account.phones) {
			if (old.phone.equals(callId) || lsActionType == LSPhoneActionType.change.ordinal() && old.phoneType == lsPhoneType) {
				phone = old;
			}
		}
		if (phone == null) {
			phone = new LiveState.Phone();
			phone.isDefault = account.phones.isEmpty();
			account.phones.add(phone);
		}
		phone.phoneType = lsPhoneType;
		phone.phoneCN = phoneCountryCode;
		phone.phoneCC = phoneCountryCode;
		for (LiveState.PhoneCode country : state.data.countryPhoneCodes) {
			if (country.countryCode.equals(phoneCountryCode) || country.countryPhoneCode.equals(phoneCountryCode)) {
				phone.phoneCN = country.countryCode;
				phone.phoneCC = country.countryPhoneCode;
			}
		}
		phone.phoneAC = smsCode == null ? "" : smsCode;
		phone.phone = callId;
		phone.isVerified = true;
		return LiveState.answer(() -> callback.onRequest(true, LiveState.ok(), ""));
	}

	@Implementation
	protected static long GetCountryPhoneCodeList(OnGetCountryPhoneCodeListCallback listener) {
		if (LiveState.get().account() == null) {
			return LiveState.answer(() -> listener.onGetCountryPhoneCodeList(false, LiveState.expired(), LiveState.noSession(), null));
		}
		List<LSCountryPhoneCodeItem> items = new ArrayList<>();
		for (LiveState.PhoneCode code : LiveState.get().data.countryPhoneCodes) {
			items.add(new LSCountryPhoneCodeItem(code.countryCode, code.countryName, code.countryPhoneCode));
		}
		LSCountryPhoneCodeItem[] list = items.toArray(new LSCountryPhoneCodeItem[0]);
		return LiveState.answer(() -> listener.onGetCountryPhoneCodeList(true, LiveState.ok(), "", list));
	}
}
