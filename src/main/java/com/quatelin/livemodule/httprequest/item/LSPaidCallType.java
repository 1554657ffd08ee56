/*
 * Two constants: Normal at ordinal 0, Unusual at 1.
 */
package com.quatelin.livemodule.httprequest.item;

public enum LSPaidCallType {
	Normal,
	Unusual
}
