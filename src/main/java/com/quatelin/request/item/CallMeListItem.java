/*
 * Pairs a CallMeItem array with dataCount; nothing here ties dataCount to callList.length.
 */
package com.quatelin.request.item;

public class CallMeListItem {
	public CallMeItem[] callList;
	public int dataCount;

	public CallMeListItem() {
	}

	public CallMeListItem(CallMeItem[] callList, int dataCount) {
		this.callList = callList;
		this.dataCount = dataCount;
	}
}
