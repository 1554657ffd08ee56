// Stand-in for the dou361 DialogUI item listener, under the obfuscated name the app calls (no registry serves the library).
package com.dou361.dialogui.listener;

public abstract class d_2 {
	/**
	 * An item was chosen: its text and index.
	 */
	public abstract void b(CharSequence text, int index);
}
