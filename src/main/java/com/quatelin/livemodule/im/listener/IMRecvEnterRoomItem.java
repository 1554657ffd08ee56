/*
 * Holds the room, user id, nickname and photo passed by OnRecvEnterHangoutRoomNotice; each field
 * defaults to an empty string.
 */
package com.quatelin.livemodule.im.listener;

import java.io.Serializable;

/**
 * Someone entered a hangout room.
 */
public class IMRecvEnterRoomItem implements Serializable {

	private static final long serialVersionUID = 4093416727035189470L;

	public String roomId = "";
	public String userId = "";
	public String nickName = "";
	public String photoUrl = "";
}
