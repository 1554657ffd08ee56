/*
 * Serializable record pairing a lady id and a man id with the time, in milliseconds, their bubble
 * was last shown; toString prints all three fields.
 */
package com.quatelin.manager.model.inviteBubble;

import java.io.Serializable;

public class BubbleMessageMyInviteSPBean implements Serializable{

	private static final long serialVersionUID = 3314937947960679569L;
	
	public String ladyId;
	
	public String manId;
	
	public long bubbleShowTimeMillis;//最后一次展示气泡时间。毫秒

	@Override
	public String toString() {
		return "BubbleMessageMyInviteSPBean{" +
				"ladyId='" + ladyId + '\'' +
				", manId='" + manId + '\'' +
				", bubbleShowTimeMillis=" + bubbleShowTimeMillis +
				'}';
	}
}
