/*
 * Google Play order record: order number, product id, and order and server times as ints, all set
 * by the constructor.
 */
package com.quatelin.livemodule.httprequest.item;

public class GooglePayOrderItem {
	public String orderNo;
	public String productId;
	public int orderTime;
	public int serverTime;

	public GooglePayOrderItem() {

	}

	public GooglePayOrderItem(String orderNo, String productId, int orderTime, int serverTime) {
		this.orderNo = orderNo;
		this.productId = productId;
		this.orderTime = orderTime;
		this.serverTime = serverTime;
	}
}
