// Stand-in for NiceVideoPlayer's time formatting (no registry serves the library).
package com.xiao.nicevideoplayer;

import java.util.Locale;

public class NiceUtil {
	/**
	 * Milliseconds as mm:ss, or HH:mm:ss from one hour on; 0 or less is 00:00.
	 */
	public static String formatTime(long milliseconds) {
		if (milliseconds <= 0) {
			return "00:00";
		}
		long totalSeconds = milliseconds / 1000;
		long seconds = totalSeconds % 60;
		long minutes = totalSeconds / 60 % 60;
		long hours = totalSeconds / 3600;
		return hours > 0
				? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
				: String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}
}
