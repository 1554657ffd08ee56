/*
 * Holds a coupon state and an int time; the int constructor maps the state ordinal, so 1 gives Yes
 * while 3 or -1 fall back to No.
 */
package com.quatelin.request.item;

public class Coupon {
	public CouponStatus status;
	public int time;

	public Coupon() {
		status = CouponStatus.No;
	}

	public Coupon(int status, int time) {
		if (status >= 0 && status < CouponStatus.values().length) {
			this.status = CouponStatus.values()[status];
		} else {
			this.status = CouponStatus.No;
		}
		this.time = time;
	}

	public enum CouponStatus {
		No,
		Yes,
		Started
	}
}
