// Stand-in for the dou361 DialogUI date listener, under the obfuscated name the app calls (no registry serves the library).
package com.dou361.dialogui.listener;

public abstract class c_2 {
	/**
	 * A date was picked: its time in milliseconds and the type the picker was built with.
	 */
	public abstract void a(long millis, int type);
}
