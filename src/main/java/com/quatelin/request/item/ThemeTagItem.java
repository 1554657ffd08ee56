/*
 * Holds a tag id and name; isSelect is not a constructor argument and starts false.
 */
package com.quatelin.request.item;

public class ThemeTagItem {
	public String tagId;
	public String tagName;
	public boolean isSelect;		// set by the app

	public ThemeTagItem() {
	}

	public ThemeTagItem(String tagId, String tagName) {
		this.tagId = tagId;
		this.tagName = tagName;
	}
}
