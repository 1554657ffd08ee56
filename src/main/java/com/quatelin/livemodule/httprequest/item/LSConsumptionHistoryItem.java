/*
 * One consumption history row: type text, amount kept as a string, int addTime, description and a
 * refKey and refValue pair.
 */
package com.quatelin.livemodule.httprequest.item;

public class LSConsumptionHistoryItem {
	public String typeText;
	public String amount;
	public int addTime;
	public String desc;
	public String refKey;
	public String refValue;
	public String addTimeStr;		//formatted addTime, filled in by the list screen

	public LSConsumptionHistoryItem() {

	}

	/**
	 * addTimeStr is not a parameter here, so it stays null until something sets it separately.
	 */
	public LSConsumptionHistoryItem(String typeText, String amount, int addTime, String desc, String refKey,
			String refValue) {
		this.typeText = typeText;
		this.amount = amount;
		this.addTime = addTime;
		this.desc = desc;
		this.refKey = refKey;
		this.refValue = refValue;
	}
}
