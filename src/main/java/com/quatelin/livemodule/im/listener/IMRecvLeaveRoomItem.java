/*
 * Passed both by the hangout leave notice and by the lack-of-credit hangout notice.
 */
package com.quatelin.livemodule.im.listener;

import java.io.Serializable;

/**
 * Someone left a hangout room.
 */
public class IMRecvLeaveRoomItem implements Serializable {

	private static final long serialVersionUID = -8209330413016474211L;

	public String roomId = "";
	public String userId = "";
	public String nickName = "";
}
