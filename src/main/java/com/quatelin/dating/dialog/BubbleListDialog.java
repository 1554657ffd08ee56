/*
 * A bubble pop-up with two text items, left and right, inflated from dialog_emf_list_pop and shown
 * in a grey rounded bubble with a pointer. Tapping either item first dismisses the pop-up, then
 * calls onLeftClick or onRightClick, which subclasses implement. setLeftText and setRightText set
 * the two labels.
 */
package com.quatelin.dating.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quatelin.baselibs.view.bubble.BubbleDialog;
import com.quatelin.baselibs.view.bubble.BubbleLayout;
import com.quatelin.baselibs.view.bubble.Util;
import com.quatelin.dating.R;

public abstract class BubbleListDialog	extends BubbleDialog implements View.OnClickListener {

	private TextView leftText;
	private TextView rightText;

	public BubbleListDialog(Context context) {
		super(context);

		LayoutInflater mInflater = LayoutInflater.from(context);
		View contentView = mInflater.inflate(R.layout.dialog_emf_list_pop, null);
		leftText = (TextView)contentView.findViewById(R.id.tv_left);
		rightText = (TextView)contentView.findViewById(R.id.tv_right);
		leftText.setOnClickListener(this);
		rightText.setOnClickListener(this);

		BubbleLayout bubbleLayout = new BubbleLayout(context);
		bubbleLayout.setBubblePadding(0);
		// Pointer and corner sizes are given in dp and converted to pixels, so they scale with
		// screen density.
		bubbleLayout.setLookLength(Util.dpToPx(context, 6.0f));
		bubbleLayout.setLookWidth(Util.dpToPx(context, 8.0f));
		bubbleLayout.setBubbleRadius(Util.dpToPx(context, 6.0f));
		bubbleLayout.setBubbleColor(Color.parseColor("#6b6b6b"));

		setBubbleContentView(contentView);
		setBubbleLayout(bubbleLayout);
		setTransParentBackground();

		// The action bar height is used as the root view's top spacing.
		setRootViewTopSpacing(context.getResources().getDimensionPixelSize(R.dimen.actionbar_height));
		setPosition(BubbleDialog.Position.TOP,BubbleDialog.Position.BOTTOM);
	}

	public void setLeftText(String title) {
		leftText.setText(title);
	}

	public void setRightText(String title) {
		rightText.setText(title);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Any click dismisses the pop-up before the id is checked, so a click from any other view
		// would close it without calling either callback.
		dismiss();
		if (id == R.id.tv_left) {

			onLeftClick();

		} else if (id == R.id.tv_right) {

			onRightClick();

		}
	}

	public abstract void onLeftClick();
	public abstract void onRightClick();
}
