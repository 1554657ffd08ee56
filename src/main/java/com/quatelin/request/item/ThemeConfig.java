/*
 * Groups an array of ThemeItem with an array of ThemeTagItem; both element types carry a tagId
 * string.
 */
package com.quatelin.request.item;

public class ThemeConfig {
	public ThemeItem[] themeList;
	public ThemeTagItem[] themeTagList;

	public ThemeConfig() {
	}

	public ThemeConfig(ThemeItem[] themeList, ThemeTagItem[] themeTagList) {
		this.themeList = themeList;
		this.themeTagList = themeTagList;
	}
}
