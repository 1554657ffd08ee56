/*
 * Wraps one NeedActionDateItem; OrderPreCheckItem carries it as needAction.
 */
package com.quatelin.request.item;

public class NeedActionItem {
	public NeedActionDateItem needActionDate;

	public NeedActionItem() {
	}

	public NeedActionItem(NeedActionDateItem needActionDate) {
		this.needActionDate = needActionDate;
	}
}
