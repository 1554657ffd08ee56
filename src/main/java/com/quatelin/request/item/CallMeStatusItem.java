/*
 * Wraps a single isEnd flag, which is false when built with the empty constructor.
 */
package com.quatelin.request.item;

public class CallMeStatusItem {
	public boolean isEnd;

	public CallMeStatusItem() {
	}

	public CallMeStatusItem(boolean isEnd) {
		this.isEnd = isEnd;
	}
}
