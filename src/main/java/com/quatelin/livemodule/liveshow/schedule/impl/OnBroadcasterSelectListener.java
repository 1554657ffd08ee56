package com.quatelin.livemodule.liveshow.schedule.impl;

/**
 * A broadcaster was picked in a schedule broadcaster list
 */
public interface OnBroadcasterSelectListener {
	void onBroadcasterSelect(String userId);
}
