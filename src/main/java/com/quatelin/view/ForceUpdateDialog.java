/*
 * Extends the alert dialog with a single button that fills the row and leaves the dialog open when
 * clicked.
 */
package com.quatelin.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 强制升级：只有一个居中的按钮，点击后对话框保持显示
 */
public class ForceUpdateDialog extends MaterialDialogAlert {

	public ForceUpdateDialog(Context context) {
		super(context);
	}

	public Button createCenterButton(CharSequence text, View.OnClickListener listener) {
		Button button = createButton(text, null);
		button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		// Replaces the click handler from createButton, which would have dismissed the dialog.
		button.setOnClickListener(listener);
		return button;
	}
}
