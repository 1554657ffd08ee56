/*
 * Same three-button dialog, but once the parent constructor finishes it redraws dividers so none
 * appears below the last button.
 */
package com.quatelin.view;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 同MaterialThreeButtonDialog，最后一个按钮下方不加分割线
 */
public class MaterialThreeButtonNoBottomLineDialog extends MaterialThreeButtonDialog {

	public MaterialThreeButtonNoBottomLineDialog(Context context, OnClickCallback callback) {
		super(context, callback);
		buttonsLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_BEGINNING | LinearLayout.SHOW_DIVIDER_MIDDLE);
	}
}
