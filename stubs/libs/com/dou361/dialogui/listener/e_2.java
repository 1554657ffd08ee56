// Stand-in for the dou361 DialogUI button listener, under the obfuscated name the app calls (no registry serves the library).
package com.dou361.dialogui.listener;

public abstract class e_2 {
	/**
	 * The button labelled by the confirm text was pressed.
	 */
	public abstract void d();

	/**
	 * The button labelled by the cancel text was pressed.
	 */
	public abstract void f();
}
