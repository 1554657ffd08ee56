/*
 * Order number and time of an expired order; only the two-argument constructor exists, so both are
 * always set.
 */
package com.quatelin.livemodule.httprequest.item;

public class OrderExpiredItem {
	public String orderNo;
	public int orderTime;

	public OrderExpiredItem(String orderNo, int orderTime) {
		this.orderNo = orderNo;
		this.orderTime = orderTime;
	}
}
