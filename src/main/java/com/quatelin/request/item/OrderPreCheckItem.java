/*
 * Holds an order pre-check result: two booleans for whether the order needs an action or phone
 * verification, and the NeedActionItem with its digest text.
 */
package com.quatelin.request.item;

public class OrderPreCheckItem {
	public boolean isOrderNeedAction;
	public boolean isOrderNeedPhoneVerify;
	public NeedActionItem needAction;

	public OrderPreCheckItem() {
	}

	public OrderPreCheckItem(boolean isOrderNeedAction, boolean isOrderNeedPhoneVerify,
			NeedActionItem needAction) {
		this.isOrderNeedAction = isOrderNeedAction;
		this.isOrderNeedPhoneVerify = isOrderNeedPhoneVerify;
		this.needAction = needAction;
	}
}
