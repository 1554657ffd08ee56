/*
 * Result of an order pre-check: flags for a needed action and for phone verification, plus the
 * LSNeedActionItem digest.
 */
package com.quatelin.livemodule.httprequest.item;

public class LSOrderPreCheckItem {
	public boolean isOrderNeedAction;
	public boolean isOrderNeedPhoneVerify;
	public LSNeedActionItem needAction;

	public LSOrderPreCheckItem() {

	}

	public LSOrderPreCheckItem(boolean isOrderNeedAction, boolean isOrderNeedPhoneVerify,
			LSNeedActionItem needAction) {
		this.isOrderNeedAction = isOrderNeedAction;
		this.isOrderNeedPhoneVerify = isOrderNeedPhoneVerify;
		this.needAction = needAction;
	}
}
