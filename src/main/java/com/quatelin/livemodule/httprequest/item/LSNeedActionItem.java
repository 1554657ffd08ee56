/*
 * Wraps one LSNeedActionDateItem; LSOrderPreCheckItem holds this as needAction.
 */
package com.quatelin.livemodule.httprequest.item;

public class LSNeedActionItem {
	public LSNeedActionDateItem needActionDate;

	public LSNeedActionItem() {

	}

	public LSNeedActionItem(LSNeedActionDateItem needActionDate) {
		this.needActionDate = needActionDate;
	}
}
