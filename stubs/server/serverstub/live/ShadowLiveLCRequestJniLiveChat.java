/*
 * Answers the coupon check from Backend and LiveState through Backend.answer, failing on a missing
 * session or unknown woman, and returns the new request id.
 */
package serverstub.live;

import com.quatelin.livemodule.livechathttprequest.LCRequestJniLiveChat;
import com.quatelin.livemodule.livechathttprequest.OnCheckCouponCallCallback;
import com.quatelin.livemodule.livechathttprequest.item.Coupon;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import serverstub.Backend;

/**
 * Stand-in for the live chat coupon check: a coupon can be used while the member has free chat coupons left.
 */
@Implements(LCRequestJniLiveChat.class)
public class ShadowLiveLCRequestJniLiveChat {

	@Implementation
	protected static long CheckCoupon(String womanId, int serviceType, OnCheckCouponCallCallback callback) {
		LiveState.Account account = LiveState.get().account();
		long requestId = Backend.get().newRequestId();
		if (account == null) {
			Backend.answer(() -> callback.OnCheckCoupon(requestId, false, Backend.ERR_NO_SESSION, LiveState.noSession(), new Coupon()));
		} else if (Backend.get().findLady(womanId) == null && LiveState.get().broadcaster(womanId) == null) {
			Backend.answer(() -> callback.OnCheckCoupon(requestId, false, Backend.ERR_NOT_FOUND, LiveState.notFound("lady"), new Coupon()));
		} else {
			Coupon coupon = new Coupon((account.liveChatCoupons > 0 ? Coupon.CouponStatus.Yes : Coupon.CouponStatus.None).ordinal());
			Backend.answer(() -> callback.OnCheckCoupon(requestId, true, "", "", coupon));
		}
		return requestId;
	}
}
