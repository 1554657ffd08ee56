package com.quatelin.dating.bean;

import com.quatelin.request.item.LoveCall;

/**
 * A love call shown in the list
 */
public class LoveCallBean extends LoveCall {
	/**
	 * how long after its begin time a confirmed call can still be dialled
	 */
	private static final long CALL_WINDOW = 30 * 60 * 1000L;

	/**
	 * A confirmed, not declined call whose time has come and not yet passed.
	 */
	public boolean isCallActive() {
		long now = System.currentTimeMillis();
		return isconfirm && !isDecline && now >= longbegintime && now < longbegintime + CALL_WINDOW;
	}
}
