/*
 * Reports whether the app_channel string resource equals connectlink, ignoring case, and reads it
 * through the application context on each call.
 */
package com.quatelin.tool;

import com.quatelin.dating.QpidApplication;
import com.quatelin.dating.R;

/**
 * 渠道包判断，渠道名取自资源app_channel
 */
public class AppChannelUtil {

	private static final String CHANNEL_CONNECTLINK = "connectlink";

	public static boolean isConnectLink() {
		return CHANNEL_CONNECTLINK.equalsIgnoreCase(QpidApplication.getContext().getString(R.string.app_channel));
	}
}
