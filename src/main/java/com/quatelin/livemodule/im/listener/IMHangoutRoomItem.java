package com.quatelin.livemodule.im.listener;

import java.io.Serializable;

/**
 * The hangout room the man entered.
 */
public class IMHangoutRoomItem implements Serializable {

	private static final long serialVersionUID = -2851923093160281762L;

	public String roomId = "";
	public String[] manUploadRtmpUrls = new String[0];
}
