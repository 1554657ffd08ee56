/*
 * Carries one recommended broadcaster for an invite bubble, with its friends' photos; the full
 * constructor fills only the fields that arrive with the data.
 */
package com.quatelin.request.item;

import com.quatelin.manager.model.inviteBubble.BubbleMessageType;

public class BubblingRecommendAnchorItem {
	public String anchorId;
	public String nickName;
	public String avatarImg;
	public int age;
	public String recommendMsg;
	public int leftSeconds;
	public boolean free;
	public BubblingAnchorFriendItem[] anchorFriendList;
	/**
	 * msgId and bubbleMessageType are left at 0 and null by both constructors and must be assigned
	 * afterwards.
	 */
	public int msgId;		// set by the app
	public BubbleMessageType bubbleMessageType;		// set by the app

	public BubblingRecommendAnchorItem() {
	}

	public BubblingRecommendAnchorItem(String anchorId, String nickName, String avatarImg, int age,
			String recommendMsg, int leftSeconds, boolean free,
			BubblingAnchorFriendItem[] anchorFriendList) {
		this.anchorId = anchorId;
		this.nickName = nickName;
		this.avatarImg = avatarImg;
		this.age = age;
		this.recommendMsg = recommendMsg;
		this.leftSeconds = leftSeconds;
		this.free = free;
		this.anchorFriendList = anchorFriendList;
	}
}
