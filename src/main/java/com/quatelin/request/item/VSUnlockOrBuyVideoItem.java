/*
 * Empty holder with no fields and only a no-argument constructor.
 */
package com.quatelin.request.item;

public class VSUnlockOrBuyVideoItem {

	public VSUnlockOrBuyVideoItem() {
	}
}
