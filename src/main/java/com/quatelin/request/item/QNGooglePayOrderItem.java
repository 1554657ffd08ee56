/*
 * Holds an order record: order number, product id, and order and server times as ints, set through
 * the full constructor or directly.
 */
package com.quatelin.request.item;

public class QNGooglePayOrderItem {
	public String orderNo;
	public String productId;
	public int orderTime;
	public int serverTime;

	public QNGooglePayOrderItem() {
	}

	public QNGooglePayOrderItem(String orderNo, String productId, int orderTime, int serverTime) {
		this.orderNo = orderNo;
		this.productId = productId;
		this.orderTime = orderTime;
		this.serverTime = serverTime;
	}
}
