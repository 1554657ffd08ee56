package com.quatelin.livechat;

import com.quatelin.baselibs.util.Log;

/**
 * Logs how each lady's invite was handled.
 */
public class RoomEventReporter {

	private static final String TAG = "RoomEventReporter";

	public void reportInvite(String womanId, LCNormalInviteManager.HandleInviteMsgType type) {
		Log.i(TAG, "invite womanId:" + womanId + " handle:" + type.name());
	}
}
