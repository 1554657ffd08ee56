/*
 * Four states: unknown, lock_unreply, lock_reply and unlock, in that order.
 */
package com.quatelin.livemodule.httprequest.item;

public enum LSLockStatus {
	unknown,
	lock_unreply,
	lock_reply,
	unlock
}
