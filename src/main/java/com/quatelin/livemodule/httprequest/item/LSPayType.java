/*
 * Two constants: QNPlay at ordinal 0, GooglePlay at 1.
 */
package com.quatelin.livemodule.httprequest.item;

public enum LSPayType {
	QNPlay,
	GooglePlay
}
