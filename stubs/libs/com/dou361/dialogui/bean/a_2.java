// Stand-in for the dou361 DialogUI built-dialog holder, under the obfuscated name the app calls (no registry serves the library).
package com.dou361.dialogui.bean;

import android.app.Dialog;

/**
 * A built dialog: z holds a plain dialog, A an alert dialog; one of them is set.
 */
public class a_2 {
	public Dialog z;
	public Dialog A;

	public a_2(Dialog z, Dialog A) {
		this.z = z;
		this.A = A;
	}

	public Dialog show() {
		Dialog dialog = A != null ? A : z;
		dialog.show();
		return dialog;
	}
}
