/*
 * One selectable schedule length with its credit price, the original credit beside it, and a
 * default flag.
 */
package com.quatelin.livemodule.httprequest.item;

public class LSScheduleDurationItem {
	public int duration;		//minutes
	public boolean isDefault;
	public double credit;
	public double originalCredit;

	public LSScheduleDurationItem() {

	}

	public LSScheduleDurationItem(int duration, boolean isDefault, double credit, double originalCredit) {
		this.duration = duration;
		this.isDefault = isDefault;
		this.credit = credit;
		this.originalCredit = originalCredit;
	}
}
