/*
 * Type id, name and an isDefault flag, each stored exactly as passed to the constructor.
 */
package com.quatelin.request.item;

public class VSVideoTypeItem {
	public String typeId;
	public String typeName;
	public boolean isDefault;

	public VSVideoTypeItem() {
	}

	public VSVideoTypeItem(String typeId, String typeName, boolean isDefault) {
		this.typeId = typeId;
		this.typeName = typeName;
		this.isDefault = isDefault;
	}
}
