package com.quatelin.livemodule.livechathttprequest;

/***
 * Live module: live chat requests
 *
 */
public class LCRequestJniLiveChat {

	/**
	 * Checks whether a free chat coupon can be used with a lady
	 * @param womanId
	 * @param serviceType	see ServiceType
	 * @param callback
	 * @return
	 */
	protected static native long CheckCoupon(String womanId, int serviceType, OnCheckCouponCallCallback callback);
	public static long CheckCoupon(String womanId, ServiceType serviceType, OnCheckCouponCallCallback callback){
		return CheckCoupon(womanId, serviceType.ordinal(), callback);
	}

	/**
	 * Service the coupon is for; sent by ordinal
	 */
	public enum ServiceType {
		LiveChat
	}
}
