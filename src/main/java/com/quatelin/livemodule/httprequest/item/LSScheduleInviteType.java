/*
 * Four invite kinds: Unknow, PublicLive, PrivateLive and Emf, in order.
 */
package com.quatelin.livemodule.httprequest.item;

public enum LSScheduleInviteType {
	Unknow,
	PublicLive,
	PrivateLive,
	Emf
}
