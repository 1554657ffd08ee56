/*
 * Two list kinds, toBeConfirmed at ordinal 0 and confiremd at 1.
 */
package com.quatelin.livemodule.httprequest.item;

public enum LSCallMeAutorizationListType {
	toBeConfirmed,
	confiremd
}
