package com.quatelin.request.item;

/**
 * The tip shown at the top of a live chat: a title and a description, each with its colour
 * resource.
 */
public class ChatTips {
	public String title;
	public int titleColor;
	public boolean isTitleBold;
	public String desc;
	public int descColor;

	public ChatTips(String title, int titleColor, boolean isTitleBold, String desc, int descColor) {
		this.title = title;
		this.titleColor = titleColor;
		this.isTitleBold = isTitleBold;
		this.desc = desc;
		this.descColor = descColor;
	}
}
