/*
 * Pairs a schedule id with how it was handled; the no-argument constructor sets handling to
 * Default.
 */
package com.quatelin.livemodule.im.listener;

import java.io.Serializable;

public class IMScheduleInviteHandleContent implements Serializable {
	private static final long serialVersionUID = 7609905357155287469L;

	public IMScheduleInviteHandleContent(){
		this.handleType = HandleType.Default;
	}

	public IMScheduleInviteHandleContent(String scheduleId, HandleType handleType){
		// This value is replaced at once by the argument, so passing null leaves handleType null.
		this.handleType = HandleType.Default;
		this.scheduleId = scheduleId;
		this.handleType = handleType;
	}

	public String scheduleId;
	/**
	 *  0 悬空、1 主播拒绝、2 主播接受、3 用户拒绝、4 用户接受
	 */
	public HandleType handleType;

	/**
	 * The numbers 0 to 4 in the comment above are these constants' ordinals in declaration order.
	 */
	public enum HandleType{
		Default,
		Anchor_Decline,
		Anchor_Accept,

		User_Decline,
		User_Accept,
	}
}
