// Stand-in for the dou361 DialogUI built-dialog holder (no registry serves the library).
package com.dou361.dialogui.bean;

import android.app.Dialog;

/**
 * A built dialog: a plain dialog or an alert dialog; one of them is set.
 */
public class BuildBean {
	public Dialog dialog;
	public Dialog alertDialog;

	public BuildBean(Dialog dialog, Dialog alertDialog) {
		this.dialog = dialog;
		this.alertDialog = alertDialog;
	}

	public Dialog show() {
		Dialog shown = alertDialog != null ? alertDialog : dialog;
		shown.show();
		return shown;
	}
}
