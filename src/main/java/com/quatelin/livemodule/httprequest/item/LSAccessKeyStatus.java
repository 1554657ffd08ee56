/*
 * Three constants with unknown first at ordinal 0, then unused and used.
 */
package com.quatelin.livemodule.httprequest.item;

public enum LSAccessKeyStatus {
	unknown,
	unused,
	used
}
