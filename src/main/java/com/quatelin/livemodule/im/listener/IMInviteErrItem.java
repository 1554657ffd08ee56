/*
 * Holds the authority item and online status attached to an invite error, built either empty or
 * from a raw status code.
 */
package com.quatelin.livemodule.im.listener;

import java.io.Serializable;

public class IMInviteErrItem implements Serializable{
	private static final long serialVersionUID = -541129103180121046L;
	public IMAuthorityItem priv;
	public IMClientListener.IMChatOnlineStatus status;
	
	public IMInviteErrItem(){
		
	}
	
	@Override
	public String toString() {
		return "IMInviteReplyItem[ priv:" + priv +
									" status:" + status + "]";
	}
	
	public IMInviteErrItem(int statusInt, IMAuthorityItem priv){
		// Maps the code onto IMChatOnlineStatus by declaration order; an out-of-range value such
		// as -1 becomes Unknown instead of throwing.
		if (statusInt < 0 || statusInt >= IMClientListener.IMChatOnlineStatus.values().length) {
			this.status = IMClientListener.IMChatOnlineStatus.Unknown;
		} else {
			this.status = IMClientListener.IMChatOnlineStatus.values()[statusInt];
		}
		this.priv = priv;
	}
}
