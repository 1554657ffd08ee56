/*
 * Holds one emotion type's typeId and typeName, both as strings.
 */
package com.quatelin.request.item;

public class OtherEmotionConfigTypeItem {
	public String typeId;
	public String typeName;

	public OtherEmotionConfigTypeItem() {
	}

	public OtherEmotionConfigTypeItem(String typeId, String typeName) {
		this.typeId = typeId;
		this.typeName = typeName;
	}
}
