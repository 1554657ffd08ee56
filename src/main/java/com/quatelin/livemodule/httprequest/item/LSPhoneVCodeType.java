/*
 * Single constant, OrderVerify, at ordinal 0.
 */
package com.quatelin.livemodule.httprequest.item;

public enum LSPhoneVCodeType {
	OrderVerify
}
