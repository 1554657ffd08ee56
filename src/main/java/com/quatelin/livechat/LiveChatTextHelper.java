package com.quatelin.livechat;

/**
 * Chat texts from the server may carry HTML entities; these turn them back into characters.
 */
public class LiveChatTextHelper {

	private static final String[][] ENTITIES = {
			{"&lt;", "<"},
			{"&gt;", ">"},
			{"&quot;", "\""},
			{"&#39;", "'"},
			{"&nbsp;", " "},
			// last, so that "&amp;lt;" becomes "&lt;"
			{"&amp;", "&"}
	};

	public static boolean needsConvert(String text) {
		for (String[] entity : ENTITIES) {
			if (text.contains(entity[0])) {
				return true;
			}
		}
		return false;
	}

	public static String convert(String text) {
		String result = text;
		for (String[] entity : ENTITIES) {
			result = result.replace(entity[0], entity[1]);
		}
		return result;
	}
}
