/*
 * Say hi text option: an id and its text, set together or left null.
 */
package com.quatelin.livemodule.httprequest.item;

public class SayHiTextItem {
	public String textId;
	public String text;

	public SayHiTextItem() {

	}

	public SayHiTextItem(String textId, String text) {
		this.textId = textId;
		this.text = text;
	}

}
