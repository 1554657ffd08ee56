/*
 * Single constant, Unknown, at ordinal 0.
 */
package com.quatelin.livemodule.httprequest.item;

public enum LSDiscountType {
	Unknown
}
