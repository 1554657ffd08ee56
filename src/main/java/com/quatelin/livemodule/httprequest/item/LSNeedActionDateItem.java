/*
 * Title and content strings of a digest, held inside LSNeedActionItem.
 */
package com.quatelin.livemodule.httprequest.item;

public class LSNeedActionDateItem {
	public String digestTitle;
	public String digestContent;

	public LSNeedActionDateItem() {

	}

	public LSNeedActionDateItem(String digestTitle, String digestContent) {
		this.digestTitle = digestTitle;
		this.digestContent = digestContent;
	}
}
