/*
 * Answers balance, discount and spending-history requests from LiveState. A discount item is
 * returned only when the broadcaster's discount is above zero. The three history requests share
 * one filter, which keeps the account's entries of one kind from the begin day through the whole
 * end day (UTC), then slices them by start and step and reports the unsliced count.
 */
package serverstub.live;

import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_FAIL;

import com.quatelin.livemodule.httprequest.OnCheckDiscountCallback;
import com.quatelin.livemodule.httprequest.OnGetAccountBalanceCallback;
import com.quatelin.livemodule.httprequest.OnGetConsumptionHistoryCallback;
import com.quatelin.livemodule.httprequest.RequestJniPackage;
import com.quatelin.livemodule.httprequest.item.LSCheckoutDiscountItem;
import com.quatelin.livemodule.httprequest.item.LSConsumptionHistoryItem;
import com.quatelin.livemodule.httprequest.item.LSDiscountType;
import com.quatelin.livemodule.httprequest.item.LSLeftCreditItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import serverstub.Backend;

/**
 * Stand-in for my package: the member's credits, stamps and chat minutes, and what was spent from them.
 */
@Implements(RequestJniPackage.class)
public class ShadowLiveRequestJniPackage {

	@Implementation
	protected static long GetAccountBalance(OnGetAccountBalanceCallback callback) {
		LiveState state = LiveState.get();
		Backend.Member member = state.member();
		if (member == null) {
			return LiveState.answer(() -> callback.onGetAccountBalance(false, LiveState.expired(), LiveState.noSession(), null));
		}
		LSLeftCreditItem item = new LSLeftCreditItem(member.credits, member.stamps, state.account(member.manId).chatMinutes);
		return LiveState.answer(() -> callback.onGetAccountBalance(true, LiveState.ok(), "", item));
	}

	@Implementation
	protected static long CheckDiscount(String anchorId, OnCheckDiscountCallback callback) {
		LiveState state = LiveState.get();
		if (state.account() == null) {
			return LiveState.answer(() -> callback.onCheckDiscount(false, LiveState.expired(), LiveState.noSession(), null));
		}
		LiveState.Broadcaster anchor = state.broadcaster(anchorId);
		if (anchor == null) {
			return LiveState.answer(() -> callback.onCheckDiscount(false, LiveState.err(HTTP_LCC_ERR_FAIL), LiveState.notFound("broadcaster"), null));
		}
		// Without a discount on offer there is no item to hand back.
		LSCheckoutDiscountItem item = anchor.discount <= 0 ? null
				: new LSCheckoutDiscountItem(LSDiscountType.Unknown.ordinal(), "", anchor.discount, "");
		return LiveState.answer(() -> callback.onCheckDiscount(true, LiveState.ok(), "", item));
	}

	@Implementation
	protected static long GetChatMinHistory(int start, int step, int sortType, String beginTime, String endTime,
			OnGetConsumptionHistoryCallback callback) {
		return history("chatMin", start, step, beginTime, endTime, callback);
	}

	@Implementation
	protected static long GetCreditHistory(int start, int step, int sortType, String beginTime, String endTime,
			OnGetConsumptionHistoryCallback callback) {
		return history("credit", start, step, beginTime, endTime, callback);
	}

	@Implementation
	protected static long GetUsePostStampHistory(int start, int step, int sortType, String beginTime, String endTime,
			OnGetConsumptionHistoryCallback callback) {
		return history("stamp", start, step, beginTime, endTime, callback);
	}

	private static long history(String kind, int start, int step, String beginTime, String endTime, OnGetConsumptionHistoryCallback callback) {
		LiveState.Account account = LiveState.get().account();
		if (account == null) {
			return LiveState.answer(() -> callback.onGetConsumptionHistory(false, LiveState.expired(), LiveState.noSession(), null, 0));
		}
		long from = time(beginTime, 0);
		long to = time(endTime, Long.MAX_VALUE - 86400) + 86400;
		List<LSConsumptionHistoryItem> items = new ArrayList<>();
		for (LiveState.History history : account.history) {
			if (history.kind.equals(kind) && history.time >= from && history.time < to) {
				items.add(new LSConsumptionHistoryItem(history.typeText, history.amount, (int) history.time, history.desc, history.refKey,
						history.refValue));
			}
		}
		int total = items.size();
		LSConsumptionHistoryItem[] list = LiveState.slice(items, start, step).toArray(new LSConsumptionHistoryItem[0]);
		return LiveState.answer(() -> callback.onGetConsumptionHistory(true, LiveState.ok(), "", list, total));
	}

	/** A yyyy-MM-dd day in seconds (UTC); the fallback when the day is empty or unreadable. */
	private static long time(String day, long fallback) {
		if (day == null || day.isEmpty()) {
			return fallback;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			return format.parse(day).getTime() / 1000;
		} catch (ParseException e) {
			return fallback;
		}
	}
}
