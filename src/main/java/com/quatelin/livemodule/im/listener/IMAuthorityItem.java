package com.quatelin.livemodule.im.listener;

import java.io.Serializable;

/**
 * What the man may do with an anchor: invite her privately, book her.
 */
public class IMAuthorityItem implements Serializable {

	private static final long serialVersionUID = 2049551830741364562L;

	public boolean isHasOneOnOneAuth;
	public boolean isHasBookingAuth;

	public IMAuthorityItem() {
	}

	public IMAuthorityItem(boolean isHasOneOnOneAuth, boolean isHasBookingAuth) {
		this.isHasOneOnOneAuth = isHasOneOnOneAuth;
		this.isHasBookingAuth = isHasBookingAuth;
	}
}
