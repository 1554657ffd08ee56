/*
 * Two constants: anyTime at ordinal 0, appoint at 1.
 */
package com.quatelin.livemodule.httprequest.item;

public enum LSCallMeTimeType {
	anyTime,
	appoint
}
