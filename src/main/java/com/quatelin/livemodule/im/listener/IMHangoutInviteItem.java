package com.quatelin.livemodule.im.listener;

import java.io.Serializable;

/**
 * An invite of an anchor and the room it is for.
 */
public class IMHangoutInviteItem implements Serializable {

	private static final long serialVersionUID = 1544629326L;

	public String inviteId = "";
	public String roomId = "";
	public String anchorId = "";
	public String nickName = "";
}
