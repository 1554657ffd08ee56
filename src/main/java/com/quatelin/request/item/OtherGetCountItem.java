/*
 * Holds the counters from one counts request, with money as a double and every other counter as an
 * int.
 */
package com.quatelin.request.item;

public class OtherGetCountItem {
	public double money;
	public int integral;
	public int chatCoupon;
	public int sayHiCanSendNum;
	public int videoReplyUr;
	public int callRequestNum;
	public int callToCallNum;
	/**
	 * The seven-argument constructor never sets these last three counters, so they stay 0 unless
	 * assigned directly.
	 */
	public int admirerUr;
	public int emfUnread;
	public int sayHiUnread;

	public OtherGetCountItem() {
	}

	public OtherGetCountItem(double money, int integral, int chatCoupon, int sayHiCanSendNum,
			int videoReplyUr, int callRequestNum, int callToCallNum) {
		this.money = money;
		this.integral = integral;
		this.chatCoupon = chatCoupon;
		this.sayHiCanSendNum = sayHiCanSendNum;
		this.videoReplyUr = videoReplyUr;
		this.callRequestNum = callRequestNum;
		this.callToCallNum = callToCallNum;
	}
}
