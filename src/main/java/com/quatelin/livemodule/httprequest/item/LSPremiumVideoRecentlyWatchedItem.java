/*
 * A recently watched entry: its own watchedId, the LSPremiumVideoInfoItem watched, and the int
 * addTime it was added.
 */
package com.quatelin.livemodule.httprequest.item;

public class LSPremiumVideoRecentlyWatchedItem {
	public String watchedId;
	public LSPremiumVideoInfoItem premiumVideoInfo;
	public int addTime;

	public LSPremiumVideoRecentlyWatchedItem() {

	}

	public LSPremiumVideoRecentlyWatchedItem(String watchedId, LSPremiumVideoInfoItem premiumVideoInfo,
			int addTime) {
		this.watchedId = watchedId;
		this.premiumVideoInfo = premiumVideoInfo;
		this.addTime = addTime;
	}
}
