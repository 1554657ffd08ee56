/*
 * Online states that ContactItem and FollowingListItem pick by ordinal; codes out of range become
 * Unknown.
 */
package com.quatelin.livemodule.httprequest.item;

public enum AnchorOnlineStatus {
	Unknown,
	Offline,
	Online
}
