package com.quatelin.livemodule.im.listener;

import java.io.Serializable;

/**
 * An anchor's answer to a schedule invite.
 */
public class IMScheduleInviteInfoItem implements Serializable {

	private static final long serialVersionUID = 2690391287345627743L;

	public String roomId = "";
	public String scheduleId = "";
	public IMScheduleMsgItem msg;
}
