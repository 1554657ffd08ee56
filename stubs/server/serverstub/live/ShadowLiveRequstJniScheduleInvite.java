package serverstub.live;

import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_FAIL;
import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_SCHEDULE_ACCEPTED_LESS_OR_EXPIRED;
import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_SCHEDULE_ANCHOR_NO_PRIV;
import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_SCHEDULE_CANCEL_LESS_OR_EXPIRED;
import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_SCHEDULE_HAS_ACCEPTED;
import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_SCHEDULE_HAS_DECLINED;
import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_SCHEDULE_NOTENOUGH_OR_OVER_TIEM;
import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_SCHEDULE_NO_CREDIT;

import com.quatelin.livemodule.httprequest.OnAcceptScheduleInviteCallback;
import com.quatelin.livemodule.httprequest.OnDeclinedScheduleInviteCallback;
import com.quatelin.livemodule.httprequest.OnGetActivityTimeCallback;
import com.quatelin.livemodule.httprequest.OnGetCountryTimeZoneListCallback;
import com.quatelin.livemodule.httprequest.OnGetScheduleDurationListCallback;
import com.quatelin.livemodule.httprequest.OnGetScheduleInviteStatusCallback;
import com.quatelin.livemodule.httprequest.OnGetScheduleLiveInviteDetailCallback;
import com.quatelin.livemodule.httprequest.OnGetScheduleLiveInviteListCallback;
import com.quatelin.livemodule.httprequest.OnGetSessionInviteListCallback;
import com.quatelin.livemodule.httprequest.OnRequestCallback;
import com.quatelin.livemodule.httprequest.OnSendScheduleInviteCallback;
import com.quatelin.livemodule.httprequest.RequstJniScheduleInvite;
import com.quatelin.livemodule.httprequest.item.LSCountryTimeZoneItem;
import com.quatelin.livemodule.httprequest.item.LSScheduleAnchorItem;
import com.quatelin.livemodule.httprequest.item.LSScheduleDurationItem;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteDetailItem;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteHandleStatus;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteItem;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteStatusItem;
import com.quatelin.livemodule.httprequest.item.LSScheduleSendFlagType;
import com.quatelin.livemodule.httprequest.item.LSScheduleSessionItem;
import com.quatelin.livemodule.httprequest.item.LSSendScheduleInviteItem;
import com.quatelin.livemodule.httprequest.item.LSTimeZoneItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for schedule invites: the member's invites to broadcasters and theirs to him, accepted, declined and
 * cancelled in the back end, and the durations and time zones they are made with.
 */
@Implements(RequstJniScheduleInvite.class)
public class ShadowLiveRequstJniScheduleInvite {

	private static final int PENDING = LSScheduleInviteHandleStatus.Pending.ordinal();
	private static final int CONFIRMED = LSScheduleInviteHandleStatus.Confirmed.ordinal();
	private static final int DECLINED = LSScheduleInviteHandleStatus.Declined.ordinal();
	private static final int CANCELED = LSScheduleInviteHandleStatus.Canceled.ordinal();
	private static final int EXPIRED = LSScheduleInviteHandleStatus.Expired.ordinal();
	private static final int COMPLETED = LSScheduleInviteHandleStatus.Completed.ordinal();

	/**
	 * A new invite from the member to a broadcaster; of the two texts one is the zone id and the other the start time
	 * ("yyyy-MM-dd HH:mm:ss" in that zone). Null when the start is not in the future or the duration is not offered.
	 */
	static LiveState.ScheduleInvite newInvite(LiveState state, LiveState.Broadcaster anchor, int type,
			String text1, String text2, int duration) {
		LiveState.Zone zone = state.zone(text1);
		String time = text2;
		if (zone == null) {
			zone = state.zone(text2);
			time = text1;
		}
		long start = LiveState.parseTime(time, zone);
		if (start <= LiveState.now() || state.duration(duration) == null) {
			return null;
		}
		LiveState.ScheduleInvite invite = new LiveState.ScheduleInvite();
		invite.id = state.newId("SI");
		invite.anchorId = anchor.id;
		invite.type = type;
		invite.startTime = start;
		invite.duration = duration;
		invite.zoneValue = zone == null ? "+00:00" : zone.zoneValue;
		invite.cityCode = zone == null ? "" : zone.cityCode;
		invite.status = PENDING;
		invite.sendFlag = LSScheduleSendFlagType.Man.ordinal();
		invite.sendTime = LiveState.now();
		invite.statusUpdateTime = invite.sendTime;
		invite.hasRead = true;
		invite.refId = "";
		return invite;
	}

	/** Pending invites whose start has passed expire; confirmed ones whose end has passed are completed. */
	static void refresh(LiveState.Account account) {
		long now = LiveState.now();
		for (LiveState.ScheduleInvite invite : account.scheduleInvites) {
			if (invite.status == PENDING && invite.startTime < now) {
				invite.status = EXPIRED;
				invite.statusUpdateTime = now;
			} else if (invite.status == CONFIRMED && invite.startTime + invite.duration * 60L < now) {
				invite.status = COMPLETED;
				invite.statusUpdateTime = now;
			}
		}
	}

	static boolean isActive(LiveState.ScheduleInvite invite) {
		long now = LiveState.now();
		return invite.status == CONFIRMED && now >= invite.startTime - LiveState.get().data.activityTime * 60L
				&& now < invite.startTime + invite.duration * 60L;
	}

	static LSScheduleInviteDetailItem detail(LiveState.ScheduleInvite invite) {
		return new LSScheduleInviteDetailItem(invite.id, invite.anchorId, invite.sendFlag, invite.summerTime, (int) invite.startTime,
				(int) (invite.startTime + invite.duration * 60L), (int) invite.sendTime, (int) invite.statusUpdateTime, invite.zoneValue,
				invite.cityCode, invite.duration, invite.status, invite.type, invite.refId, invite.status == CANCELED ? "You" : "",
				isActive(invite));
	}

	private static LSScheduleInviteItem item(LiveState state, LiveState.ScheduleInvite invite) {
		LiveState.Broadcaster anchor = state.broadcaster(invite.anchorId);
		LSScheduleAnchorItem anchorItem = new LSScheduleAnchorItem(anchor.id, anchor.nickName, anchor.photoUrl,
				ShadowLiveRequestJniLiveShow.onlineStatus(anchor), anchor.age, anchor.country);
		return new LSScheduleInviteItem(anchorItem, invite.id, invite.sendFlag, invite.summerTime, (int) invite.startTime,
				(int) (invite.startTime + invite.duration * 60L), invite.zoneValue, invite.cityCode, invite.duration, invite.status, invite.type,
				invite.refId, invite.hasRead, isActive(invite));
	}

	private static int count(LiveState.Account account, int status) {
		int count = 0;
		for (LiveState.ScheduleInvite invite : account.scheduleInvites) {
			if (invite.status == status) {
				count++;
			}
		}
		return count;
	}

	@Implementation
	protected static long SendScheduleInvite(int sendFlag, String contactId, String userId, String inviteTime, String timezone, int duration,
			OnSendScheduleInviteCallback callback) {
		LiveState state = LiveState.get();
		LiveState.Account account = state.account();
		if (account == null) {
			return LiveState.answer(() -> callback.onSendScheduleInvite(false, LiveState.expired(), LiveState.noSession(), null, 0));
		}
		LiveState.Broadcaster anchor = state.broadcaster(contactId);
		if (anchor == null || !anchor.priv.schedule) {
			return LiveState.answer(() -> callback.onSendScheduleInvite(false, LiveState.err(HTTP_LCC_ERR_SCHEDULE_ANCHOR_NO_PRIV),
					"This broadcaster does not take schedule invites.", null, 0));
		}
		LiveState.Duration price = state.duration(duration);
		if (price != null && state.member().credits < price.credit) {
			return LiveState.answer(() -> callback.onSendScheduleInvite(false, LiveState.err(HTTP_LCC_ERR_SCHEDULE_NO_CREDIT), LiveState.noCredit(), null, 0));
		}
		LiveState.ScheduleInvite invite = newInvite(state, anchor, sendFlag, inviteTime, timezone, duration);
		if (invite == null) {
			return LiveState.answer(() -> callback.onSendScheduleInvite(false, LiveState.err(HTTP_LCC_ERR_SCHEDULE_NOTENOUGH_OR_OVER_TIEM),
					"Please choose a start time in the future and one of the durations offered.", null, 0));
		}
		account.scheduleInvites.add(invite);
		int sendIndex = 0;
		for (LiveState.ScheduleInvite sent : account.scheduleInvites) {
			if (sent.anchorId.equals(anchor.id) && sent.sendFlag == invite.sendFlag) {
				sendIndex++;
			}
		}
		int index = sendIndex;
		LSSendScheduleInviteItem item = new LSSendScheduleInviteItem(invite.id, invite.summerTime, (int) invite.startTime, (int) invite.sendTime);
		return LiveState.answer(() -> callback.onSendScheduleInvite(true, LiveState.ok(), "", item, index));
	}

	@Implementation
	protected static long CancelScheduleInvite(String scheduleId, OnRequestCallback callback) {
		LiveState state = LiveState.get();
		LiveState.Account account = state.account();
		LiveState.ScheduleInvite invite = account == null ? null : state.invite(account, scheduleId);
		if (invite == null || invite.sendFlag != LSScheduleSendFlagType.Man.ordinal()) {
			return LiveState.answer(() -> callback.onRequest(false, LiveState.err(HTTP_LCC_ERR_FAIL),
					account == null ? LiveState.noSession() : LiveState.notFound("invite")));
		}
		refresh(account);
		if (invite.status != PENDING && invite.status != CONFIRMED) {
			return LiveState.answer(() -> callback.onRequest(false, LiveState.err(HTTP_LCC_ERR_SCHEDULE_CANCEL_LESS_OR_EXPIRED),
					"This invite can no longer be cancelled."));
		}
		invite.status = CANCELED;
		invite.statusUpdateTime = LiveState.now();
		return LiveState.answer(() -> callback.onRequest(true, LiveState.ok(), ""));
	}

	@Implementation
	protected static long AcceptScheduleInvite(String scheduleId, int duration, OnAcceptScheduleInviteCallback callback) {
		LiveState state = LiveState.get();
		LiveState.Account account = state.account();
		LiveState.ScheduleInvite invite = account == null ? null : state.invite(account, scheduleId);
		if (invite == null || invite.sendFlag != LSScheduleSendFlagType.Anchor.ordinal()) {
			return LiveState.answer(() -> callback.onAcceptScheduleInvite(false, LiveState.err(HTTP_LCC_ERR_FAIL),
					account == null ? LiveState.noSession() : LiveState.notFound("invite"), 0, 0));
		}
		refresh(account);
		int error = -1;
		if (invite.status == CONFIRMED) {
			error = HTTP_LCC_ERR_SCHEDULE_HAS_ACCEPTED.ordinal();
		} else if (invite.status == DECLINED) {
			error = HTTP_LCC_ERR_SCHEDULE_HAS_DECLINED.ordinal();
		} else if (invite.status != PENDING) {
			error = HTTP_LCC_ERR_SCHEDULE_ACCEPTED_LESS_OR_EXPIRED.ordinal();
		}
		LiveState.Duration price = state.duration(duration > 0 ? duration : invite.duration);
		if (error < 0 && price == null) {
			error = HTTP_LCC_ERR_SCHEDULE_NOTENOUGH_OR_OVER_TIEM.ordinal();
		} else if (error < 0 && state.member().credits < price.credit) {
			error = HTTP_LCC_ERR_SCHEDULE_NO_CREDIT.ordinal();
		}
		if (error >= 0) {
			int code = error;
			return LiveState.answer(() -> callback.onAcceptScheduleInvite(false, code,
					code == HTTP_LCC_ERR_SCHEDULE_NO_CREDIT.ordinal() ? LiveState.noCredit() : "This invite can no longer be accepted.", 0, 0));
		}
		invite.status = CONFIRMED;
		invite.duration = price.duration;
		invite.hasRead = true;
		invite.statusUpdateTime = LiveState.now();
		int confirmed = count(account, CONFIRMED);
		int pending = count(account, PENDING);
		return LiveState.answer(() -> callback.onAcceptScheduleInvite(true, LiveState.ok(), "", confirmed, pending));
	}

	@Implementation
	protected static long DeclinedScheduleInvite(String scheduleId, OnDeclinedScheduleInviteCallback callback) {
		LiveState state = LiveState.get();
		LiveState.Account account = state.account();
		LiveState.ScheduleInvite invite = account == null ? null : state.invite(account, scheduleId);
		if (invite == null || invite.sendFlag != LSScheduleSendFlagType.Anchor.ordinal()) {
			return LiveState.answer(() -> callback.onDeclinedScheduleInvite(false, LiveState.err(HTTP_LCC_ERR_FAIL),
					account == null ? LiveState.noSession() : LiveState.notFound("invite"), 0));
		}
		refresh(account);
		if (invite.status != PENDING) {
			int code = (invite.status == CONFIRMED ? HTTP_LCC_ERR_SCHEDULE_HAS_ACCEPTED
					: invite.status == DECLINED ? HTTP_LCC_ERR_SCHEDULE_HAS_DECLINED : HTTP_LCC_ERR_SCHEDULE_ACCEPTED_LESS_OR_EXPIRED).ordinal();
			int status = invite.status;
			return LiveState.answer(() -> callback.onDeclinedScheduleInvite(false, code, "This invite can no longer be declined.", status));
		}
		invite.status = DECLINED;
		invite.hasRead = true;
		invite.statusUpdateTime = LiveState.now();
		return LiveState.answer(() -> callback.onDeclinedScheduleInvite(true, LiveState.ok(), "", DECLINED));
	}

	/** The invites of one conversation: those sent with the letter (or to the broadcaster) named by sessionId. */
	@Implementation
	protected static long GetSessionInviteList(int sessionType, String sessionId, OnGetSessionInviteListCallback callback) {
		LiveState state = LiveState.get();
		LiveState.Account account = state.account();
		if (account == null) {
			return LiveState.answer(() -> callback.onGetSessionInviteList(false, LiveState.expired(), LiveState.noSession(), null));
		}
		refresh(account);
		List<LSScheduleSessionItem> items = new ArrayList<>();
		for (LiveState.ScheduleInvite invite : account.scheduleInvites) {
			if ((sessionType == 0 || invite.type == sessionType) && (invite.anchorId.equals(sessionId) || invite.refId.equals(sessionId))) {
				items.add(new LSScheduleSessionItem(invite.id, invite.sendFlag, invite.summerTime, (int) invite.startTime,
						(int) (invite.startTime + invite.duration * 60L), (int) invite.sendTime, (int) invite.statusUpdateTime, invite.zoneValue,
						invite.cityCode, invite.duration, invite.status));
			}
		}
		LSScheduleSessionItem[] list = items.toArray(new LSScheduleSessionItem[0]);
		return LiveState.answer(() -> callback.onGetSessionInviteList(true, LiveState.ok(), "", list));
	}

	@Implementation
	protected static long GetScheduleLiveInviteList(int inviteStatus, int sendFlagType, String switchAnchorId, int pageIndex, int pageSize,
			OnGetScheduleLiveInviteListCallback callback) {
		LiveState state = LiveState.get();
		LiveState.Account account = state.account();
		if (account == null) {
			return LiveState.answer(() -> callback.onGetScheduleLiveInviteList(false, LiveState.expired(), LiveState.noSession(), null));
		}
		refresh(account);
		List<LiveState.ScheduleInvite> found = new ArrayList<>();
		for (LiveState.ScheduleInvite invite : account.scheduleInvites) {
			if ((inviteStatus == 0 || invite.status == inviteStatus) && (sendFlagType == 0 || invite.sendFlag == sendFlagType)
					&& (switchAnchorId == null || switchAnchorId.isEmpty() || switchAnchorId.equals(invite.anchorId))) {
				found.add(invite);
			}
		}
		found.sort((a, b) -> Long.compare(a.startTime, b.startTime));
		List<LSScheduleInviteItem> items = new ArrayList<>();
		for (LiveState.ScheduleInvite invite : LiveState.page(found, pageIndex, pageSize)) {
			items.add(item(state, invite));
		}
		LSScheduleInviteItem[] list = items.toArray(new LSScheduleInviteItem[0]);
		return LiveState.answer(() -> callback.onGetScheduleLiveInviteList(true, LiveState.ok(), "", list));
	}

	@Implementation
	protected static long GetScheduleLiveInviteDetail(String scheduleId, OnGetScheduleLiveInviteDetailCallback callback) {
		LiveState state = LiveState.get();
		LiveState.Account account = state.account();
		LiveState.ScheduleInvite invite = account == null ? null : state.invite(account, scheduleId);
		if (invite == null) {
			return LiveState.answer(() -> callback.onGetScheduleLiveInviteDetail(false, LiveState.err(HTTP_LCC_ERR_FAIL),
					account == null ? LiveState.noSession() : LiveState.notFound("invite"), null));
		}
		refresh(account);
		invite.hasRead = true;
		LSScheduleInviteDetailItem item = detail(invite);
		return LiveState.answer(() -> callback.onGetScheduleLiveInviteDetail(true, LiveState.ok(), "", item));
	}

	/** How many confirmed schedules can start now, how many are still to come and the seconds to the next one. */
	@Implementation
	protected static long GetScheduleInviteStatus(OnGetScheduleInviteStatusCallback callback) {
		LiveState state = LiveState.get();
		LiveState.Account account = state.account();
		if (account == null) {
			return LiveState.answer(() -> callback.onGetScheduleInviteStatus(false, LiveState.expired(), LiveState.noSession(), null));
		}
		refresh(account);
		long now = LiveState.now();
		int needStart = 0;
		int toStart = 0;
		long next = -1;
		for (LiveState.ScheduleInvite invite : account.scheduleInvites) {
			if (isActive(invite)) {
				needStart++;
			} else if (invite.status == CONFIRMED && invite.startTime > now) {
				toStart++;
				if (next < 0 || invite.startTime - now < next) {
					next = invite.startTime - now;
				}
			}
		}
		LSScheduleInviteStatusItem item = new LSScheduleInviteStatusItem(needStart, toStart, (int) Math.max(0, next));
		return LiveState.answer(() -> callback.onGetScheduleInviteStatus(true, LiveState.ok(), "", item));
	}

	@Implementation
	protected static long GetActivityTime(OnGetActivityTimeCallback callback) {
		// The server's current time in seconds: the date and time pickers start from it.
		int now = (int) LiveState.now();
		return LiveState.answer(() -> callback.onGetActivityTime(true, LiveState.ok(), "", now));
	}

	@Implementation
	protected static long GetScheduleDurationList(OnGetScheduleDurationListCallback callback) {
		List<LSScheduleDurationItem> items = new ArrayList<>();
		for (LiveState.Duration duration : LiveState.get().data.scheduleDurations) {
			items.add(new LSScheduleDurationItem(duration.duration, duration.isDefault, duration.credit, duration.originalCredit));
		}
		LSScheduleDurationItem[] list = items.toArray(new LSScheduleDurationItem[0]);
		return LiveState.answer(() -> callback.onGetScheduleDurationList(true, LiveState.ok(), "", list));
	}

	@Implementation
	protected static long GetCountryTimeZoneList(OnGetCountryTimeZoneListCallback callback) {
		List<LSCountryTimeZoneItem> items = new ArrayList<>();
		for (LiveState.CountryZones country : LiveState.get().data.countryTimeZones) {
			List<LSTimeZoneItem> zones = new ArrayList<>();
			for (LiveState.Zone zone : country.timeZoneList) {
				zones.add(new LSTimeZoneItem(zone.zoneId, zone.zoneValue, zone.city, zone.cityCode, 0, 0));
			}
			items.add(new LSCountryTimeZoneItem(country.countryName, country.isDefault, zones.toArray(new LSTimeZoneItem[0])));
		}
		LSCountryTimeZoneItem[] list = items.toArray(new LSCountryTimeZoneItem[0]);
		return LiveState.answer(() -> callback.onGetCountryTimeZoneList(true, LiveState.ok(), "", list));
	}
}
