/*
 * Four states, unknown first, then toBeConfirmed, confirmed and decline.
 */
package com.quatelin.livemodule.httprequest.item;

public enum LSCallMeAuthFlag {
	unknown,
	toBeConfirmed,
	confirmed,
	decline
}
