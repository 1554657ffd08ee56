/*
 * Pairs the array of emotion types with manEmotionList, both stored as passed; the no-arg
 * constructor leaves both null.
 */
package com.quatelin.request.item;

public class OtherEmotionConfigItem {
	public OtherEmotionConfigTypeItem[] typeList;
	public OtherEmotionConfigEmotionItem[] manEmotionList;

	public OtherEmotionConfigItem() {
	}

	public OtherEmotionConfigItem(OtherEmotionConfigTypeItem[] typeList,
			OtherEmotionConfigEmotionItem[] manEmotionList) {
		this.typeList = typeList;
		this.manEmotionList = manEmotionList;
	}
}
