// Stand-in for the snail AntiFake emulator detection (a native library no registry serves): answers "not an emulator".
package com.snail.antifake.jni;

import android.content.Context;

public class EmulatorDetectUtil {
	/**
	 * Whether the device is an emulator: always false here.
	 */
	public static boolean isEmulator(Context context) {
		return false;
	}
}
