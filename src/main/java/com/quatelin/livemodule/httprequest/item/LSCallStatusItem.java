/*
 * Carries one flag, isEnd, false unless the constructor sets it.
 */
package com.quatelin.livemodule.httprequest.item;

public class LSCallStatusItem {
	public boolean isEnd;

	public LSCallStatusItem() {

	}

	public LSCallStatusItem(boolean isEnd) {
		this.isEnd = isEnd;
	}
}
