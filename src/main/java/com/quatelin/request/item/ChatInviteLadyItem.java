/*
 * Holds the inviting lady's name, picture URL and age, as nested in ChatInviteItem.fromDto.
 */
package com.quatelin.request.item;

public class ChatInviteLadyItem {
	public String userName;
	public String imgURL;
	public int age;

	public ChatInviteLadyItem() {
	}

	public ChatInviteLadyItem(String userName, String imgURL, int age) {
		this.userName = userName;
		this.imgURL = imgURL;
		this.age = age;
	}
}
