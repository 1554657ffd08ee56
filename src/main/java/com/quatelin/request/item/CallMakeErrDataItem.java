/*
 * Declares no fields, so an instance holds no data beyond its type.
 */
package com.quatelin.request.item;

public class CallMakeErrDataItem {

	public CallMakeErrDataItem() {
	}
}
