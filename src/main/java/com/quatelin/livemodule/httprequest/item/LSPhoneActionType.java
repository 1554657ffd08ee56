/*
 * Three phone actions: add, change and verify, in that order.
 */
package com.quatelin.livemodule.httprequest.item;

public enum LSPhoneActionType {
	add,
	change,
	verify
}
