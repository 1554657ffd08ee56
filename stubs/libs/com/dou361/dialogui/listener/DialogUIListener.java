// Stand-in for the dou361 DialogUI button listener (no registry serves the library).
package com.dou361.dialogui.listener;

public abstract class DialogUIListener {
	/**
	 * The button labelled by the confirm text was pressed.
	 */
	public abstract void onPositive();

	/**
	 * The button labelled by the cancel text was pressed.
	 */
	public abstract void onNegative();
}
