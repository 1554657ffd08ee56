/*
 * Holder for an array of theme items and an array of text items; the constructor keeps the passed
 * array references, so later changes to those arrays show through.
 */
package com.quatelin.livemodule.httprequest.item;

public class SayHiResourceConfigItem{
	public SayHiThemeItem[] themeList;
	public SayHiTextItem[] textList;
	
	@Override
	public String toString() {
		return "SayHiResourceConfigItem"
		+ "[" 
		+ "]";
	}

	public SayHiResourceConfigItem(){}
	
	public SayHiResourceConfigItem(SayHiThemeItem[] themeList, SayHiTextItem[] textList){
		this.themeList = themeList;
		this.textList = textList;
	}
}
