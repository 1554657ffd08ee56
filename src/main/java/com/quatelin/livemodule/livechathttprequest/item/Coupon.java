package com.quatelin.livemodule.livechathttprequest.item;

/**
 * Result of a live-chat coupon check for one lady.
 */
public class Coupon {
	public CouponStatus status;

	public enum CouponStatus {
		None,
		Yes
	}

	public Coupon() {

	}

	public Coupon(int status) {
		if (status >= 0 && status < CouponStatus.values().length) {
			this.status = CouponStatus.values()[status];
		} else {
			this.status = CouponStatus.None;
		}
	}
}
