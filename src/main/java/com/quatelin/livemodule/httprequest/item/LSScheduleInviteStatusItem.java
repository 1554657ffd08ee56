/*
 * needStartNum and beStartNum counts plus startLeftSeconds, all plain ints stored as passed to the
 * constructor.
 */
package com.quatelin.livemodule.httprequest.item;

public class LSScheduleInviteStatusItem {
	public int needStartNum;
	public int beStartNum;
	public int startLeftSeconds;

	public LSScheduleInviteStatusItem() {

	}

	public LSScheduleInviteStatusItem(int needStartNum, int beStartNum, int startLeftSeconds) {
		this.needStartNum = needStartNum;
		this.beStartNum = beStartNum;
		this.startLeftSeconds = startLeftSeconds;
	}
}
