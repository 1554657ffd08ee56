package com.quatelin.livemodule.livechat;

import java.util.regex.Pattern;

/**
 * Chat text may not carry contact details: e-mail addresses, links or phone numbers. Such text is
 * illegal, and its details are masked when shown.
 */
public class LCMessageFilter {

	private static final Pattern ILLEGAL = Pattern.compile(
			"[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+"				// e-mail
			+ "|(https?://|www\\.)\\S+"					// link
			+ "|\\d[\\d \\-]{5,}\\d");					// phone number, 7 digits or more

	public static boolean isIllegalMessage(String message) {
		return message != null && ILLEGAL.matcher(message).find();
	}

	public static String filterMessage(String message) {
		return ILLEGAL.matcher(message).replaceAll("******");
	}
}
