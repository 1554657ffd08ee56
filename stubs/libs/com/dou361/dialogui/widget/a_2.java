// Stand-in for the dou361 DialogUI custom popup widget, under the obfuscated name the app calls (no registry serves the library).
package com.dou361.dialogui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dou361.dialogui.listener.TdataListener;

/**
 * A popup of a layout shown next to a view; a tap on it calls the listener and closes it.
 */
public class a_2 {
	private final PopupWindow popup;
	private final View contentView;
	private int offset;
	private TdataListener listener;

	public a_2(Context context, int layout) {
		contentView = LayoutInflater.from(context).inflate(layout, null);
		popup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setOutsideTouchable(true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
				if (listener != null) {
					listener.a(contentView);
				}
			}
		});
	}

	/**
	 * Listener for a tap on the content.
	 */
	public void f(TdataListener listener) {
		this.listener = listener;
	}

	/**
	 * Offset in pixels, both across and down, from the anchor's bottom left.
	 */
	public void g(int offset) {
		this.offset = offset;
	}

	/**
	 * Shows the popup below the anchor.
	 */
	public void h(View anchor) {
		popup.showAsDropDown(anchor, offset, offset);
	}
}
