/*
 * A premium video category with id, name and a flag marking the default one.
 */
package com.quatelin.livemodule.httprequest.item;

public class LSPremiumVideoTypeItem {
	public String typeId;
	public String typeName;
	public boolean isDefault;

	public LSPremiumVideoTypeItem() {

	}

	public LSPremiumVideoTypeItem(String typeId, String typeName, boolean isDefault) {
		this.typeId = typeId;
		this.typeName = typeName;
		this.isDefault = isDefault;
	}
}
