package com.quatelin.livemodule.im.listener;

import java.io.Serializable;

/**
 * An anchor knocking to join the man's hangout room.
 */
public class IMRecvKnockRequestItem implements Serializable {

	private static final long serialVersionUID = 5530921674381204877L;

	public String roomId = "";
	public String anchorId = "";
	public String nickName = "";
	public String photoUrl = "";
	public int age;
	public String country = "";
	public String knockId = "";
}
