/*
 * Wraps an array of SayHiResponseItem; the no-argument constructor leaves responseList null.
 */
package com.quatelin.request.item;

public class SayHiResponseListItem {
	public SayHiResponseItem[] responseList;

	public SayHiResponseListItem() {
	}

	public SayHiResponseListItem(SayHiResponseItem[] responseList) {
		this.responseList = responseList;
	}
}
