// Stand-in for the dou361 DialogUI item listener (no registry serves the library).
package com.dou361.dialogui.listener;

public abstract class DialogUIItemListener {
	/**
	 * An item was chosen: its text and index.
	 */
	public abstract void onItemClick(CharSequence text, int index);
}
