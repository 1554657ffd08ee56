package serverstub.dating;

import com.quatelin.request.OnAddCallMeAuthrizedCallback;
import com.quatelin.request.OnCheckCallMeAddCallback;
import com.quatelin.request.OnCheckCallMeStatusCallback;
import com.quatelin.request.OnDeleteCallMeAuthrizedCallback;
import com.quatelin.request.OnGetCallMeDetailCallback;
import com.quatelin.request.OnGetCallMeListCallback;
import com.quatelin.request.OnGetCallPhoneListCallback;
import com.quatelin.request.OnMakeCallMeCallback;
import com.quatelin.request.OnModifyCallMeAuthrizedCallback;
import com.quatelin.request.OnNewInstantCallCallback;
import com.quatelin.request.OnQueryLadyCallCallback;
import com.quatelin.request.OnQueryLoveCallListCallback;
import com.quatelin.request.RequestEnum;
import com.quatelin.request.RequestJniLoveCall;
import com.quatelin.request.item.CallInstantItem;
import com.quatelin.request.item.CallMakeErrDataItem;
import com.quatelin.request.item.CallMeDetailItem;
import com.quatelin.request.item.CallMeItem;
import com.quatelin.request.item.CallMeListItem;
import com.quatelin.request.item.CallMeStatusItem;
import com.quatelin.request.item.CallPhoneItem;
import com.quatelin.request.item.CallUseStatusItem;
import com.quatelin.request.item.LadyCall;
import com.quatelin.request.item.LoveCall;
import com.quatelin.request.item.MyTimeZoneItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import serverstub.Backend;
import serverstub.live.LiveState;

/**
 * Stand-in for the native phone call calls: call-me authorisations and instant calls kept in the back end, each call
 * charged the "loveCall" price.
 */
@Implements(RequestJniLoveCall.class)
public class ShadowRequestJniLoveCall {

	static final String ERR_LADY_CALL_NO_MONEY = "MBCE61005";
	static final String ERR_CALLME_NO_ORDER = "MBCE71002";
	static final String ERR_CALLME_NO_MONEY = "MBCE71005";
	static final String ERR_INSTANT_OFFLINE = "MBCE75001";
	static final String ERR_INSTANT_NO_MONEY = "MBCE75004";
	static final String ERR_CALLME_LADY_MISSING = "MBCE76002";
	static final String ERR_CALLME_EXISTS = "MBCE76005";
	/** The number the member dials for the call centre. */
	static final String CENTER_NUMBER = "127001";

	private static CallUseStatusItem useStatus() {
		CallUseStatusItem status = new CallUseStatusItem();
		boolean used = !Dating.backend().instantCalls.isEmpty();
		status.isCallServiceOld = used;
		status.isCallServiceUsed = used;
		status.isCallBtnUsed = used;
		status.callLastUsed = used ? RequestJniLoveCall.CallLastUsedStatus.BtnCall : RequestJniLoveCall.CallLastUsedStatus.Never;
		return status;
	}

	/** Ladies book love calls on their side and none has yet: the requests list holds the member's scheduled-call requests. */
	@Implementation
	protected static long QueryLoveCallList(int pageIndex, int pageSize, int searchType, OnQueryLoveCallListCallback callback) {
		if (Dating.member() == null) {
			return Dating.answer(() -> callback.OnQueryLoveCallList(false, Backend.ERR_NO_SESSION, Dating.noSession(), null, 0, null));
		}
		List<LoveCall> found = loveCalls(searchType);
		LoveCall[] page = Dating.page(found, pageIndex, pageSize).toArray(new LoveCall[0]);
		CallUseStatusItem status = useStatus();
		return Dating.answer(() -> callback.OnQueryLoveCallList(true, Dating.OK, "", page, found.size(), status));
	}

	/** The love calls of a list (RequestJniLoveCall.SearchType ordinal). */
	static List<LoveCall> loveCalls(int searchType) {
		Backend backend = Dating.backend();
		List<LoveCall> found = new ArrayList<>();
		if (searchType == RequestJniLoveCall.SearchType.REQUESTANDDecline.ordinal()) {
			for (Backend.Message request : backend.loveCallRequests) {
				Backend.Lady lady = backend.findLady(request.toId);
				// the time and zone the member chose, as the request mail names them
				Matcher asked = ASKED_TIME.matcher(request.body);
				String[] zone = asked.find() ? zoneOf(asked.group(1), asked.group(2)) : null;
				long time = zone == null ? request.time : bookedTime(asked.group(3), zone[3], request.time);
				found.add(new LoveCall(request.id, CENTER_NUMBER, lady.id, lady.firstName, lady.photoUrl, false, false,
						time, (int) time, zone == null ? null : new MyTimeZoneItem(zone[3])));
			}
		}
		return found;
	}

	/** The "Time zone: country, city" and "Date and time:" lines of a scheduled-call request mail. */
	static final Pattern ASKED_TIME = Pattern.compile("Time zone: ([^,]+), (.+?)\\s*Date and time: (\\d{4}/\\w{3}/\\d{2} \\d{2}:\\d{2})");

	/** The call-me time zone of that id or of that country and city: {id, country, city, hours from GMT}, or null. */
	private static String[] zoneOf(String idOrCountry, String city) {
		for (String line : Dating.backend().lists.get("callMeTimeZones")) {
			String[] zone = line.split("\\|");
			if (city == null ? zone[0].equals(idOrCountry) : zone[1].equals(idOrCountry) && zone[2].equals(city.trim())) {
				return zone;
			}
		}
		return null;
	}

	private static String diffOf(String zoneId) {
		String[] zone = zoneOf(zoneId, null);
		return zone == null ? "" : zone[3];
	}

	/** A "yyyy/MMM/dd HH:mm" time read in a zone so many hours from GMT, in seconds. */
	private static long bookedTime(String time, String diff, long otherwise) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MMM/dd HH:mm", Locale.ENGLISH);
		format.setTimeZone(TimeZone.getTimeZone(diff.startsWith("-") ? "GMT" + diff : "GMT+" + diff.replace("+", "")));
		try {
			return format.parse(time).getTime() / 1000;
		} catch (ParseException e) {
			return otherwise;
		}
	}

	@Implementation
	protected static long QueryLadyCall(String womanId, OnQueryLadyCallCallback callback) {
		Backend backend = Dating.backend();
		Backend.Member member = Dating.member();
		if (member == null) {
			return Dating.answer(() -> callback.OnQueryLadyCall(false, Backend.ERR_NO_SESSION, Dating.noSession(), null));
		}
		if (womanId == null || backend.findLady(womanId) == null) {
			return Dating.answer(() -> callback.OnQueryLadyCall(false, Backend.ERR_NOT_FOUND, Dating.notFound("lady"), null));
		}
		if (member.credits < backend.price("loveCall")) {
			return Dating.answer(() -> callback.OnQueryLadyCall(false, ERR_LADY_CALL_NO_MONEY, Dating.noMoney(), null));
		}
		LadyCall item = new LadyCall(backend.newId("LC"), CENTER_NUMBER);
		return Dating.answer(() -> callback.OnQueryLadyCall(true, Dating.OK, "", item));
	}

	private static Backend.CallMe callMeOf(String womanId) {
		for (Backend.CallMe callMe : Dating.backend().callMes) {
			if (callMe.womanId.equals(womanId)) {
				return callMe;
			}
		}
		return null;
	}

	@Implementation
	protected static long CheckCallMeAdd(String womanId, OnCheckCallMeAddCallback callback) {
		if (Dating.member() == null) {
			return Dating.answer(() -> callback.onCheckCallMeAdd(false, Backend.ERR_NO_SESSION, Dating.noSession(), ""));
		}
		if (womanId == null || Dating.backend().findLady(womanId) == null) {
			return Dating.answer(() -> callback.onCheckCallMeAdd(false, ERR_CALLME_LADY_MISSING, Dating.notFound("lady"), ""));
		}
		Backend.CallMe old = callMeOf(womanId);
		if (old != null) {
			return Dating.answer(() -> callback.onCheckCallMeAdd(false, ERR_CALLME_EXISTS, "You already allowed this lady to call you.", old.id));
		}
		return Dating.answer(() -> callback.onCheckCallMeAdd(true, Dating.OK, "", ""));
	}

	@Implementation
	protected static long CheckCallMeStatus(String callOrderNo, OnCheckCallMeStatusCallback callback) {
		boolean known = callOrderNo != null && (Dating.backend().findCallMe(callOrderNo) != null || Dating.backend().instantCalls.contains(callOrderNo));
		if (!known) {
			return Dating.answer(() -> callback.onCheckCallMeStatus(false, Backend.ERR_NOT_FOUND, Dating.notFound("call"), null));
		}
		// No real call is connected here: every call the member starts has ended by the time he asks.
		return Dating.answer(() -> callback.onCheckCallMeStatus(true, Dating.OK, "", new CallMeStatusItem(true)));
	}

	private static RequestJniLoveCall.CallAuthFlag flag(Backend.CallMe callMe) {
		return RequestJniLoveCall.CallAuthFlag.values()[callMe.authFlag];
	}

	@Implementation
	protected static long GetCallMeDetail(String orderId, String womanId, OnGetCallMeDetailCallback callback) {
		if (Dating.member() == null) {
			return Dating.answer(() -> callback.onGetCallMeDetail(false, Backend.ERR_NO_SESSION, Dating.noSession(), null));
		}
		Backend.CallMe callMe = orderId == null || orderId.isEmpty() ? callMeOf(womanId) : Dating.backend().findCallMe(orderId);
		if (callMe == null) {
			return Dating.answer(() -> callback.onGetCallMeDetail(false, Backend.ERR_NOT_FOUND, Dating.notFound("call-me order"), null));
		}
		Backend.Lady lady = Dating.backend().findLady(callMe.womanId);
		CallMeDetailItem item = new CallMeDetailItem();
		item.orderId = callMe.id;
		item.firstName = lady.firstName;
		item.womanId = lady.id;
		item.age = lady.age;
		item.image = lady.photoUrl;
		item.country = lady.country;
		// the member's verified phone of the kind he chose for the calls
		LiveState.Phone phone = phoneOf(callMe.phoneType);
		item.phoneCC = phone == null ? "" : phone.phoneCC;
		item.phoneAC = phone == null ? "" : areaCode(phone);
		item.phoneNumber = phone == null ? "" : number(phone);
		item.authFlag = flag(callMe);
		item.callMeTimeType = RequestJniLoveCall.CallMeTimeType.values()[callMe.timeType];
		item.callTimeBegin = callMe.start;
		item.callTimeEnd = callMe.end;
		item.callWeek = callMe.week;
		item.timeZoneDiffTime = diffOf(callMe.timeZone);
		item.manTimeZone = callMe.timeZone;
		item.addTime = (int) callMe.addTime;
		item.actionTime = (int) callMe.addTime;
		return Dating.answer(() -> callback.onGetCallMeDetail(true, Dating.OK, "", item));
	}

	@Implementation
	protected static long GetCallMeList(int pageIndex, int pageSize, int listType, OnGetCallMeListCallback callback) {
		if (Dating.member() == null) {
			return Dating.answer(() -> callback.onGetCallMeList(false, Backend.ERR_NO_SESSION, Dating.noSession(), null));
		}
		List<CallMeItem> found = new ArrayList<>();
		for (Backend.CallMe callMe : Dating.backend().callMes) {
			boolean pending = callMe.authFlag == RequestJniLoveCall.CallAuthFlag.ToBeCounfirmed.ordinal();
			if (pending != (listType == RequestJniLoveCall.CallMeListType.ToBeConfirmed.ordinal())) {
				continue;
			}
			Backend.Lady lady = Dating.backend().findLady(callMe.womanId);
			CallMeItem item = new CallMeItem();
			item.orderId = callMe.id;
			item.womanId = lady.id;
			item.image = lady.photoUrl;
			item.firstName = lady.firstName;
			item.callMeTimeType = RequestJniLoveCall.CallMeTimeType.values()[callMe.timeType];
			item.callTimeBegin = callMe.start;
			item.callTimeEnd = callMe.end;
			item.callWeek = callMe.week;
			item.timeZoneDiffTime = diffOf(callMe.timeZone);
			item.authFlag = flag(callMe);
			found.add(item);
		}
		CallMeListItem item = new CallMeListItem(Dating.page(found, pageIndex, pageSize).toArray(new CallMeItem[0]), found.size());
		return Dating.answer(() -> callback.onGetCallMeList(true, Dating.OK, "", item));
	}

	private static LiveState.Phone phoneOf(int phoneType) {
		LiveState.Account account = LiveState.get().account(Dating.member().manId);
		for (LiveState.Phone phone : account == null ? new ArrayList<LiveState.Phone>() : account.phones) {
			if (phone.phoneType == phoneType && phone.isVerified) {
				return phone;
			}
		}
		return null;
	}

	/** A landline's area code stands apart; a mobile's number has none and starts with it. */
	private static String areaCode(LiveState.Phone phone) {
		return phone.phoneType == RequestJniLoveCall.CallPhoneType.Landline.ordinal() ? phone.phoneAC : "";
	}

	private static String number(LiveState.Phone phone) {
		return areaCode(phone).isEmpty() && !phone.phoneAC.isEmpty() ? phone.phoneAC + " " + phone.phone : phone.phone;
	}

	/** The phones the member gave (kept with his account), verified or not. */
	@Implementation
	protected static long GetCallPhoneList(OnGetCallPhoneListCallback callback) {
		if (Dating.member() == null) {
			return Dating.answer(() -> callback.onGetCallPhoneList(false, Backend.ERR_NO_SESSION, Dating.noSession(), null));
		}
		LiveState.Account account = LiveState.get().account(Dating.member().manId);
		List<CallPhoneItem> items = new ArrayList<>();
		for (LiveState.Phone phone : account == null ? new ArrayList<LiveState.Phone>() : account.phones) {
			CallPhoneItem item = new CallPhoneItem();
			item.phoneType = RequestJniLoveCall.CallPhoneType.values()[phone.phoneType];
			item.verifiedStatus = phone.isVerified ? RequestJniLoveCall.CallPhoneVerifyStatus.Verify : RequestJniLoveCall.CallPhoneVerifyStatus.Unverify;
			item.country = RequestEnum.Country.values()[ShadowRequestJniOther.country(phone.phoneCN)];
			item.countryCode = phone.phoneCC;
			item.areaCode = areaCode(phone);
			item.number = number(phone);
			item.isDefault = phone.isDefault;
			items.add(item);
		}
		CallPhoneItem[] list = items.toArray(new CallPhoneItem[0]);
		return Dating.answer(() -> callback.onGetCallPhoneList(true, Dating.OK, "", list));
	}

	@Implementation
	protected static long AddCallMeAuthrized(String timeZone, int timeType, int start, int end, String[] week, int phoneType, String womanId,
			OnAddCallMeAuthrizedCallback callback) {
		Backend backend = Dating.backend();
		if (Dating.member() == null) {
			return Dating.answer(() -> callback.onAddCallMeAuthrized(false, Backend.ERR_NO_SESSION, Dating.noSession(), ""));
		}
		if (womanId == null || backend.findLady(womanId) == null) {
			return Dating.answer(() -> callback.onAddCallMeAuthrized(false, ERR_CALLME_LADY_MISSING, Dating.notFound("lady"), ""));
		}
		if (callMeOf(womanId) != null) {
			return Dating.answer(() -> callback.onAddCallMeAuthrized(false, ERR_CALLME_EXISTS, "You already allowed this lady to call you.", ""));
		}
		Backend.CallMe callMe = new Backend.CallMe();
		callMe.id = backend.newId("CO");
		callMe.womanId = womanId;
		set(callMe, timeZone, timeType, start, end, week, phoneType);
		synchronized (backend) {
			backend.callMes.add(callMe);
		}
		return Dating.answer(() -> callback.onAddCallMeAuthrized(true, Dating.OK, "", ""));
	}

	private static void set(Backend.CallMe callMe, String timeZone, int timeType, int start, int end, String[] week, int phoneType) {
		callMe.timeZone = timeZone;
		callMe.timeType = timeType;
		callMe.start = start;
		callMe.end = end;
		callMe.week = week == null ? new String[0] : week;
		callMe.phoneType = phoneType;
		callMe.addTime = System.currentTimeMillis() / 1000;
		// The lady confirms a new or changed authorisation again.
		callMe.authFlag = RequestJniLoveCall.CallAuthFlag.ToBeCounfirmed.ordinal();
	}

	@Implementation
	protected static long ModifyCallMeAuthrized(String orderId, String timeZone, int timeType, int start, int end, String[] week, int phoneType,
			OnModifyCallMeAuthrizedCallback callback) {
		if (Dating.member() == null) {
			return Dating.answer(() -> callback.onModifyCallMeAuthrized(false, Backend.ERR_NO_SESSION, Dating.noSession(), ""));
		}
		Backend.CallMe callMe = orderId == null ? null : Dating.backend().findCallMe(orderId);
		if (callMe == null) {
			return Dating.answer(() -> callback.onModifyCallMeAuthrized(false, Backend.ERR_NOT_FOUND, Dating.notFound("call-me order"), ""));
		}
		synchronized (Dating.backend()) {
			set(callMe, timeZone, timeType, start, end, week, phoneType);
		}
		return Dating.answer(() -> callback.onModifyCallMeAuthrized(true, Dating.OK, "", ""));
	}

	@Implementation
	protected static long DeleteCallMeAuthrized(String orderId, OnDeleteCallMeAuthrizedCallback callback) {
		if (Dating.member() == null) {
			return Dating.answer(() -> callback.onDeleteCallMeAuthrized(false, Backend.ERR_NO_SESSION, Dating.noSession()));
		}
		Backend.CallMe callMe = orderId == null ? null : Dating.backend().findCallMe(orderId);
		if (callMe == null) {
			return Dating.answer(() -> callback.onDeleteCallMeAuthrized(false, Backend.ERR_NOT_FOUND, Dating.notFound("call-me order")));
		}
		synchronized (Dating.backend()) {
			Dating.backend().callMes.remove(callMe);
		}
		return Dating.answer(() -> callback.onDeleteCallMeAuthrized(true, Dating.OK, ""));
	}

	/** An instant call the member ordered (and paid) is connected; otherwise only an authorisation the lady confirmed can be called, and the call is charged. */
	@Implementation
	protected static long MakeCallMe(String orderNo, boolean isRedial, int phoneType, OnMakeCallMeCallback callback) {
		Backend backend = Dating.backend();
		if (Dating.member() == null) {
			return Dating.answer(() -> callback.onMakeCallMe(false, Backend.ERR_NO_SESSION, Dating.noSession(), null));
		}
		if (orderNo != null && backend.instantCalls.contains(orderNo)) {
			return Dating.answer(() -> callback.onMakeCallMe(true, Dating.OK, "", null));
		}
		Backend.CallMe callMe = orderNo == null ? null : backend.findCallMe(orderNo);
		if (callMe == null || callMe.authFlag != RequestJniLoveCall.CallAuthFlag.Confirmed.ordinal()) {
			return Dating.answer(() -> callback.onMakeCallMe(false, ERR_CALLME_NO_ORDER, "The lady has not confirmed this call.",
					new CallMakeErrDataItem()));
		}
		if (!backend.charge(backend.price("loveCall"))) {
			return Dating.answer(() -> callback.onMakeCallMe(false, ERR_CALLME_NO_MONEY, Dating.noMoney(), new CallMakeErrDataItem()));
		}
		return Dating.answer(() -> callback.onMakeCallMe(true, Dating.OK, "", null));
	}

	/** An instant call needs the lady online and the price of a call; with isCheck only the check is made. */
	@Implementation
	protected static long NewInstantCall(String womanId, boolean isCheck, OnNewInstantCallCallback callback) {
		Backend backend = Dating.backend();
		Backend.Member member = Dating.member();
		if (member == null) {
			return Dating.answer(() -> callback.onNewInstantCall(false, Backend.ERR_NO_SESSION, Dating.noSession(), null));
		}
		Backend.Lady lady = womanId == null ? null : backend.findLady(womanId);
		if (lady == null || !lady.online) {
			return Dating.answer(() -> callback.onNewInstantCall(false, ERR_INSTANT_OFFLINE, "The lady cannot take a call now.", null));
		}
		double price = backend.price("loveCall");
		if (isCheck ? member.credits < price : !backend.charge(price)) {
			return Dating.answer(() -> callback.onNewInstantCall(false, ERR_INSTANT_NO_MONEY, Dating.noMoney(), null));
		}
		CallInstantItem item = new CallInstantItem();
		CallUseStatusItem status = useStatus();
		item.orderId = isCheck ? "" : backend.newId("IC");
		// the code the member keys in at the call centre
		item.loveCallId = isCheck ? backend.newId("CC") : item.orderId;
		item.lcCenterNumber = CENTER_NUMBER;
		item.isCallServiceOld = status.isCallServiceOld;
		item.isCallServiceUsed = status.isCallServiceUsed;
		item.isCallBtnUsed = status.isCallBtnUsed;
		item.callLastUsed = status.callLastUsed;
		if (!isCheck) {
			synchronized (backend) {
				backend.instantCalls.add(item.orderId);
			}
		}
		return Dating.answer(() -> callback.onNewInstantCall(true, Dating.OK, "", item));
	}
}
