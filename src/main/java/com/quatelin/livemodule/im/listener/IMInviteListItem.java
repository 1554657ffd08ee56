package com.quatelin.livemodule.im.listener;

import java.io.Serializable;

/**
 * A private invite of the man and its state.
 */
public class IMInviteListItem implements Serializable {

	private static final long serialVersionUID = 1460937011234097214L;

	public String inviteId = "";
	public String anchorId = "";
	public String roomId = "";
	public int replyType;
}
