/*
 * Two constants: credit at ordinal 0, key at 1.
 */
package com.quatelin.livemodule.httprequest.item;

public enum LSUnlockActionType {
	credit,
	key
}
