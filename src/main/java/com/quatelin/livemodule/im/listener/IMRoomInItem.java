/*
 * Data returned to OnRoomIn. The two enums classify the room, and both URL arrays start empty
 * rather than null.
 */
package com.quatelin.livemodule.im.listener;

import java.io.Serializable;

/**
 * The room the man entered: its anchor, kind and streams.
 */
public class IMRoomInItem implements Serializable {

	private static final long serialVersionUID = -4127690853018344916L;

	public enum IMLiveRoomType {
		Unknown,
		FreePublicRoom,
		PaidPublicRoom,
		NormalPrivateRoom,
		AdvancedPrivateRoom,
		HangoutRoom
	}

	public enum IMPublicRoomType {
		Unknown,
		Common,
		Program
	}

	public String roomId = "";
	public String userId = "";
	public String nickName = "";
	public String roomPhotoUrl = "";
	public IMLiveRoomType roomType = IMLiveRoomType.Unknown;
	/**
	 * Uses IMPublicRoomType, which splits public rooms into Common and Program.
	 */
	public IMPublicRoomType liveShowType = IMPublicRoomType.Unknown;
	public int manLevel;
	public String[] videoUrls = new String[0];
	public String[] manUploadRtmpUrls = new String[0];
}
