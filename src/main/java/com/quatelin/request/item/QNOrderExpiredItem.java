/*
 * Holds an order number and its int order time; the no-argument constructor leaves orderNo null
 * and orderTime zero.
 */
package com.quatelin.request.item;

public class QNOrderExpiredItem {
	public String orderNo;
	public int orderTime;

	public QNOrderExpiredItem() {
	}

	public QNOrderExpiredItem(String orderNo, int orderTime) {
		this.orderNo = orderNo;
		this.orderTime = orderTime;
	}
}
