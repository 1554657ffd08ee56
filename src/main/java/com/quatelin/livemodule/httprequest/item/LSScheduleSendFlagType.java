/*
 * Three constants, All at ordinal 0, then Man and Anchor.
 */
package com.quatelin.livemodule.httprequest.item;

public enum LSScheduleSendFlagType {
	All,
	Man,
	Anchor
}
