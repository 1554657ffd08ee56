/*
 * Say hi theme with id, name and picture address; the empty constructor leaves all three null.
 */
package com.quatelin.livemodule.httprequest.item;

public class SayHiThemeItem {
	public String themeId;
	public String themeName;
	public String themeImg;

	public SayHiThemeItem() {

	}

	public SayHiThemeItem(String themeId, String themeName, String themeImg) {
		this.themeId = themeId;
		this.themeName = themeName;
		this.themeImg = themeImg;
	}

}
