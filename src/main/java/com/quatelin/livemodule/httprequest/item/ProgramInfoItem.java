/*
 * Show program details with title, cover, anchor name and avatar, start time, length, price and
 * follow flag; the constructor turns two numeric codes into ProgramStatus and ProgramTicketStatus
 * by ordinal.
 */
package com.quatelin.livemodule.httprequest.item;

public class ProgramInfoItem {
	public String showTitle;
	public String cover;
	public String anchorNickname;
	public String anchorAvatar;
	public int startTime;
	public int duration;		//minutes
	public double price;
	public boolean isHasFollow;
	public ProgramStatus status;
	public ProgramTicketStatus ticketStatus;

	public ProgramInfoItem() {

	}

	public ProgramInfoItem(String showTitle, String cover, String anchorNickname, String anchorAvatar,
			int startTime, int duration, double price, boolean isHasFollow, int status, int ticketStatus) {
		this.showTitle = showTitle;
		this.cover = cover;
		this.anchorNickname = anchorNickname;
		this.anchorAvatar = anchorAvatar;
		this.startTime = startTime;
		this.duration = duration;
		this.price = price;
		this.isHasFollow = isHasFollow;
		// With two constants, 0 gives Unknown, 1 gives ProgramCancel, and 2 or -1 fall back to
		// Unknown.
		if (status >= 0 && status < ProgramStatus.values().length) {
			this.status = ProgramStatus.values()[status];
		} else {
			this.status = ProgramStatus.Unknown;
		}
		// Same rule for the ticket: 0 is Unknown, 1 is Refund, any other code is Unknown.
		if (ticketStatus >= 0 && ticketStatus < ProgramTicketStatus.values().length) {
			this.ticketStatus = ProgramTicketStatus.values()[ticketStatus];
		} else {
			this.ticketStatus = ProgramTicketStatus.Unknown;
		}
	}
}
