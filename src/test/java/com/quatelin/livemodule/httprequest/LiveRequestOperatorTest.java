/*
 * Uses RecordingNatives in place of the native request methods. The tests check that the request
 * operators put each argument in the native's slot, pass enums as int codes and return the id the
 * native gave. They also check that the native's callback result reaches the caller unchanged.
 * Tests play the native's answer by taking the recorded callback from its slot and calling it.
 * setUp empties the shared call log and resets the counter, so the first request of every test
 * gets id 101.
 */
package com.quatelin.livemodule.httprequest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.quatelin.livemodule.httprequest.RequestJniLoiLetter.LetterTag;
import com.quatelin.livemodule.httprequest.RequestJniLoiLetter.LetterType;
import com.quatelin.livemodule.httprequest.RequestJniPackage.LSConsumeTimeSortType;
import com.quatelin.livemodule.httprequest.item.GooglePayOrderItem;
import com.quatelin.livemodule.httprequest.item.LSLeftCreditItem;
import com.quatelin.livemodule.httprequest.item.LSPhoneActionType;
import com.quatelin.livemodule.httprequest.item.LSPhoneType;
import com.quatelin.livemodule.httprequest.item.LSReportType;
import com.quatelin.livemodule.httprequest.item.LSRequestEnum;
import com.quatelin.livemodule.httprequest.item.LSUnlockActionType;
import com.quatelin.livemodule.livechathttprequest.LCRequestJniLiveChat;
import com.quatelin.livemodule.livechathttprequest.LivechatRequestOperator;
import com.quatelin.livemodule.livechathttprequest.OnCheckCouponCallCallback;
import com.quatelin.livemodule.livechathttprequest.item.Coupon;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Every shadowed class lives in one of the two instrumented packages, which Robolectric must
 * instrument for the shadows to replace their static methods.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = {"com.quatelin.livemodule.httprequest", "com.quatelin.livemodule.livechathttprequest"},
		shadows = {RecordingNatives.Package.class, RecordingNatives.Common.class, RecordingNatives.AnchorDetail.class,
				RecordingNatives.LoiLetter.class, RecordingNatives.ScheduleCall.class, RecordingNatives.PremiumVideo.class,
				RecordingNatives.Payment.class, RecordingNatives.LiveChat.class})
public class LiveRequestOperatorTest {

	@Before
	public void setUp() {
		RecordingNatives.calls.clear();
		RecordingNatives.nextId = 100;
	}

	@Test
	public void eachOperatorReturnsTheRequestIdAndItsCallerGetsTheResult() {
		List<Object> results = new ArrayList<>();

		// The native's callback sits in slot 0 here, in slot 1 for GetAppPay after the product id,
		// and in slot 2 for CheckCoupon after the woman id and service type.
		long balanceId = LiveRequestOperator.getInstance().GetAccountBalance(
				(isSuccess, errCode, errMsg, item) -> results.add(item));
		LSLeftCreditItem credit = new LSLeftCreditItem(12.5, 3, 40);
		((OnGetAccountBalanceCallback) RecordingNatives.last("GetAccountBalance")[0]).onGetAccountBalance(true, 0, "", credit);

		long payId = LiveDomainRequestOperator.getInstance().GetAppPay("SKU_1",
				(isSuccess, errCode, errMsg, errno, orderItem) -> results.add(orderItem));
		Object[] pay = RecordingNatives.last("GetAppPay");
		GooglePayOrderItem order = new GooglePayOrderItem("O1", "SKU_1", 1, 2);
		((OnGetAppPayCallback) pay[1]).OnGetAppPay(true, 0, "", "", order);

		long couponId = LivechatRequestOperator.getInstance().CheckCoupon("W1", LCRequestJniLiveChat.ServiceType.LiveChat,
				(requestId, isSuccess, errno, errmsg, coupon) -> results.add(coupon));
		Object[] check = RecordingNatives.last("CheckCoupon");
		Coupon coupon = new Coupon();
		((OnCheckCouponCallCallback) check[2]).OnCheckCoupon(couponId, true, "", "", coupon);

		// There is exactly one native call per operator call. The ids 101 to 103 follow from
		// record raising the counter from 100 before returning it. The service type reaches the
		// native as its ordinal.
		assertEquals(3, RecordingNatives.calls.size());
		assertArrayEquals(new long[]{101, 102, 103}, new long[]{balanceId, payId, couponId});
		assertEquals("SKU_1", pay[0]);
		assertEquals("W1", check[0]);
		assertEquals(LCRequestJniLiveChat.ServiceType.LiveChat.ordinal(), check[1]);
		// assertSame shows each result object is handed to the caller's callback as the same
		// instance.
		assertEquals(3, results.size());
		assertSame(credit, results.get(0));
		assertSame(order, results.get(1));
		assertSame(coupon, results.get(2));
	}

	@Test
	public void enumsReachTheNativeAsOrdinalsInTheirOwnSlots() {
		LiveRequestOperator op = LiveRequestOperator.getInstance();
		// The box type and tag reach the native as the ints 2 and 2, followed by page index 3 and
		// page size 20.
		op.GetLetterBoxList(LetterType.OutBox, LetterTag.UnRead, 3, 20, (isSuccess, errCode, errMsg, items) -> { });
		assertArrayEquals(new Object[]{2, 2, 3, 20}, head(RecordingNatives.last("GetLetterBoxList"), 4));

		op.SendPhoneCode(LSPhoneActionType.verify, LSPhoneType.landLine, "R1", "86", "5551234",
				(isSuccess, errCode, errMsg, extData) -> { });
		assertArrayEquals(new Object[]{LSPhoneActionType.verify.ordinal(), LSPhoneType.landLine.ordinal(), "R1", "86", "5551234"},
				head(RecordingNatives.last("SendPhoneCode"), 5));

		// GetCreditHistory must go to the credit native and not the chat-minutes one, which takes
		// the same arguments. The shadow does not record the two time strings, so only start, step
		// and sort are compared.
		op.GetCreditHistory(40, 20, LSConsumeTimeSortType.Recently, "", "", (isSuccess, errCode, errMsg, list, count) -> { });
		assertEquals(1, count("GetCreditHistory"));
		assertEquals(0, count("GetChatMinHistory"));
		assertArrayEquals(new Object[]{40, 20, LSConsumeTimeSortType.Recently.ordinal()}, head(RecordingNatives.last("GetCreditHistory"), 3));

		// Using the last report type checks that the highest ordinal arrives unchanged.
		RequestJniAnchorDetail.MemberReport("M1", "A1", LSReportType.values()[LSReportType.values().length - 1], (isSuccess, errCode, errMsg) -> { });
		assertEquals(LSReportType.values().length - 1, RecordingNatives.last("MemberReport")[2]);

		// Each enum gets a different index, clamped by pick to its last value. Two profile fields
		// swapped in the call would then likely carry different numbers and fail the check.
		LSRequestEnum.Weight weight = pick(LSRequestEnum.Weight.values(), 7);
		LSRequestEnum.Height height = pick(LSRequestEnum.Height.values(), 6);
		LSRequestEnum.Language language = pick(LSRequestEnum.Language.values(), 8);
		LSRequestEnum.Ethnicity ethnicity = pick(LSRequestEnum.Ethnicity.values(), 5);
		LSRequestEnum.Religion religion = pick(LSRequestEnum.Religion.values(), 4);
		LSRequestEnum.Education education = pick(LSRequestEnum.Education.values(), 3);
		LSRequestEnum.Profession profession = pick(LSRequestEnum.Profession.values(), 2);
		LSRequestEnum.Income income = pick(LSRequestEnum.Income.values(), 1);
		LSRequestEnum.Children children = pick(LSRequestEnum.Children.values(), 0);
		LSRequestEnum.Smoke smoke = pick(LSRequestEnum.Smoke.values(), 2);
		LSRequestEnum.Drink drink = pick(LSRequestEnum.Drink.values(), 3);
		LSRequestEnum.Zodiac zodiac = pick(LSRequestEnum.Zodiac.values(), 11);
		String[] interests = {"music"};
		LiveDomainRequestOperator.getInstance().UpdateProfile(weight, height, language, ethnicity, religion, education, profession,
				income, children, smoke, drink, "about me", interests, zodiac, (isSuccess, errCode, errMsg, isModify) -> { });
		// There are fourteen slots: eleven ordinals, the resume text, the interests array, and the
		// zodiac ordinal last, with the callback after them.
		assertArrayEquals(new Object[]{weight.ordinal(), height.ordinal(), language.ordinal(), ethnicity.ordinal(),
						religion.ordinal(), education.ordinal(), profession.ordinal(), income.ordinal(), children.ordinal(),
						smoke.ordinal(), drink.ordinal(), "about me", interests, zodiac.ordinal()},
				head(RecordingNatives.last("UpdateProfile"), 14));
	}

	@Test
	public void unlockPremiumVideoSendsTheVideoIdBeforeTheAccessKey() {
		// The operator takes the access key before the video id, but the native must receive the
		// video id first.
		LiveRequestOperator.getInstance().UnlockPremiumVideo(LSUnlockActionType.key, "KEY9", "V1",
				(isSuccess, errCode, errMsg, emfId, accessKey) -> { });
		assertArrayEquals(new Object[]{LSUnlockActionType.key.ordinal(), "V1", "KEY9"},
				head(RecordingNatives.last("UnlockPremiumVideo"), 3));
	}

	// Copies the first n recorded arguments, so the trailing callback is left out of comparisons.
	// An n larger than the array makes arraycopy throw.
	private static Object[] head(Object[] args, int n) {
		Object[] out = new Object[n];
		System.arraycopy(args, 0, out, 0, n);
		return out;
	}

	private static int count(String name) {
		int n = 0;
		for (Object[] call : RecordingNatives.calls) {
			if (call[0].equals(name)) {
				n++;
			}
		}
		return n;
	}

	// Clamps the wanted index to the enum's size; for example, index 7 on a three-value enum picks
	// values[2].
	private static <E> E pick(E[] values, int index) {
		return values[Math.min(index, values.length - 1)];
	}
}
