/*
 * Two constants: mobile at ordinal 0, landLine at 1.
 */
package com.quatelin.livemodule.httprequest.item;

public enum LSPhoneType {
	mobile,
	landLine
}
