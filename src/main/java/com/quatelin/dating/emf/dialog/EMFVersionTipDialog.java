/*
 * Everything is wired in the constructor: the layout is inflated without a parent, its button
 * calls dismiss(), and the view becomes the content, so a caller only creates and shows the
 * dialog.
 */
package com.quatelin.dating.emf.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.dating.R;

/**
 * Tells once that mails can now carry videos; the button closes it.
 */
public class EMFVersionTipDialog extends BaseDialog {

	public EMFVersionTipDialog(Context context) {
		super(context);
		View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_emf_version_tip, null);
		rootView.findViewById(R.id.btn_got_it).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(rootView);
	}
}
