/*
 * Two constants, unreply then reply, so their ordinals are 0 and 1.
 */
package com.quatelin.livemodule.httprequest.item;

public enum LSAccessKeyRepyType {
	unreply,
	reply
}
