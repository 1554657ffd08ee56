package com.quatelin.livemodule.livechathttprequest;

/**
 * Live chat requests of the live module. Each method starts the matching LCRequestJniLiveChat
 * request and returns its request id; the callback given is the one the request answers, once.
 */
public class LivechatRequestOperator {

	private static LivechatRequestOperator gRequestOperator;

	public static synchronized LivechatRequestOperator getInstance() {
		if (gRequestOperator == null) {
			gRequestOperator = new LivechatRequestOperator();
		}
		return gRequestOperator;
	}

	private LivechatRequestOperator() {
	}

	public long CheckCoupon(String womanId, LCRequestJniLiveChat.ServiceType serviceType, OnCheckCouponCallCallback callback) {
		return LCRequestJniLiveChat.CheckCoupon(womanId, serviceType, callback);
	}
}
