/*
 * Holds a user's id, nickname, photo URL and ticket flag. The only constructor sets every field,
 * so a null argument replaces an empty default.
 */
package com.quatelin.livemodule.im.listener;

import java.io.Serializable;

/**
 * Name and photo of a user in a room.
 */
public class IMUserBaseInfoItem implements Serializable {

	private static final long serialVersionUID = 8716398302513469206L;

	public String userId = "";
	public String nickName = "";
	public String photoUrl = "";
	public boolean isHasTicket;

	public IMUserBaseInfoItem(String userId, String nickName, String photoUrl, boolean isHasTicket) {
		this.userId = userId;
		this.nickName = nickName;
		this.photoUrl = photoUrl;
		this.isHasTicket = isHasTicket;
	}
}
