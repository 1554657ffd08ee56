package com.quatelin.livemodule.im.listener;

import java.io.Serializable;

/**
 * Seconds left until an anchor enters the hangout room.
 */
public class IMHangoutCountDownItem implements Serializable {

	private static final long serialVersionUID = 6310274155236648491L;

	public String roomId = "";
	public String anchorId = "";
	public int leftSeconds;
}
