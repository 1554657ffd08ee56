/*
 * Thumbnail URL plus time, here a String rather than the int used by VSVideoListItem.
 */
package com.quatelin.request.item;

public class VSVideoDetailItem {
	public String thumbURL;
	public String time;

	public VSVideoDetailItem() {
	}

	public VSVideoDetailItem(String thumbURL, String time) {
		this.thumbURL = thumbURL;
		this.time = time;
	}
}
