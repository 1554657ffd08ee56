// Stand-in for the dou361 DialogUI custom widget listener (no registry serves the library).
package com.dou361.dialogui.listener;

import android.view.View;

public interface TdataListener {
	/**
	 * The widget's content was tapped.
	 */
	void a(View contentView);
}
