/*
 * Five call states, from unknown at 0 to declineAfterConfirmed at 4.
 */
package com.quatelin.livemodule.httprequest.item;

public enum LSScheduledCallStatus {
	unknown,
	toBeConfirmed,
	confirmed,
	decline,
	declineAfterConfirmed
}
