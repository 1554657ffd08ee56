/*
 * Holds one booked call: its ids, the lady's name and image, confirm and decline flags, a long
 * begin time, an int GMT booking time and a time zone.
 */
package com.quatelin.request.item;

public class LoveCall {
	public String callid;
	public String centerid;
	public String womanid;
	public String firstname;
	public String image;
	public boolean isconfirm;
	public boolean isDecline;
	/**
	 * Kept as a long while bookingGmtTime is an int; the constructor copies both unchanged, with
	 * no conversion between them.
	 */
	public long longbegintime;
	public int bookingGmtTime;
	public MyTimeZoneItem myTimeZone;

	public LoveCall() {
	}

	public LoveCall(String callid, String centerid, String womanid, String firstname, String image,
			boolean isconfirm, boolean isDecline, long longbegintime, int bookingGmtTime,
			MyTimeZoneItem myTimeZone) {
		this.callid = callid;
		this.centerid = centerid;
		this.womanid = womanid;
		this.firstname = firstname;
		this.image = image;
		this.isconfirm = isconfirm;
		this.isDecline = isDecline;
		this.longbegintime = longbegintime;
		this.bookingGmtTime = bookingGmtTime;
		this.myTimeZone = myTimeZone;
	}
}
