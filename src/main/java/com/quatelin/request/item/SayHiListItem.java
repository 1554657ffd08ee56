/*
 * Wraps an array of SayHiItem with a totalCount that is stored as given, not computed from the
 * array.
 */
package com.quatelin.request.item;

public class SayHiListItem {
	public SayHiItem[] allList;
	public int totalCount;

	public SayHiListItem() {
	}

	public SayHiListItem(SayHiItem[] allList, int totalCount) {
		this.allList = allList;
		this.totalCount = totalCount;
	}
}
