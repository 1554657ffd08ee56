package com.quatelin.request.item;

/**
 * A friend of a recommended broadcaster, shown on hangout invite bubbles.
 */
public class BubblingAnchorFriendItem {
	public String photoUrl;

	public BubblingAnchorFriendItem() {
	}

	public BubblingAnchorFriendItem(String photoUrl) {
		this.photoUrl = photoUrl;
	}
}
