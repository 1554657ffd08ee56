/*
 * Builds a rounded single-choice list dialog entirely in code: an optional bold title above a
 * ListView of radio-style rows. The constructor lays out the views, pre-checks an initial row when
 * its index is in range, and wires a click listener that passes the tapped position to the
 * caller's callback and then closes the dialog. The title stays hidden until setTitle fills it in.
 */
package com.quatelin.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.dating.R;

/**
 * 单选列表框：点击一项即回调该项位置并关闭
 */
public class MaterialDialogSingleChoice extends BaseDialog {

	public interface OnClickCallback {
		void onClick(AdapterView<?> parent, View view, int position);
	}

	/**
	 * Field initialisers run after the BaseDialog constructor returns, so getContext is already
	 * usable here; 20 dp becomes 40 px at density 2.
	 */
	private float density = getContext().getResources().getDisplayMetrics().density;
	private TextView titleView;
	private ListView listView;

	public MaterialDialogSingleChoice(Context context, String[] items, OnClickCallback callback) {
		// -1 fails the range check in the main constructor, so no row starts checked.
		this(context, items, callback, -1);
	}

	public MaterialDialogSingleChoice(Context context, String[] items, final OnClickCallback callback, int selected) {
		super(context);
		// A transparent window background lets the corners of the rounded white content drawable
		// show.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		LinearLayout contentView = new LinearLayout(getContext());
		contentView.setOrientation(LinearLayout.VERTICAL);
		contentView.setBackgroundResource(R.drawable.rectangle_rounded_angle_white_bg);
		int padding = (int) (20 * density);

		titleView = new TextView(getContext());
		titleView.setPadding(padding, padding, padding, padding / 2);
		titleView.setTextSize(20f);
		titleView.setTypeface(null, Typeface.BOLD);
		titleView.setTextColor(getContext().getResources().getColor(R.color.text_color_dark));
		titleView.setVisibility(View.GONE);
		contentView.addView(titleView, new LinearLayout.LayoutParams(getDialogSize(), ViewGroup.LayoutParams.WRAP_CONTENT));

		listView = new ListView(getContext());
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice, items));
		// An out-of-range index is ignored; with 3 items only 0 to 2 are checked, while -1 or 3
		// leave every row unchecked.
		if (selected >= 0 && selected < items.length) {
			listView.setItemChecked(selected, true);
			// setSelection scrolls the list so the pre-checked row is visible when the dialog
			// opens.
			listView.setSelection(selected);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (callback != null) {
					callback.onClick(parent, view, position);
				}
				// Dismiss runs even when callback is null, so a tap always closes the dialog.
				dismiss();
			}
		});
		contentView.addView(listView, new LinearLayout.LayoutParams(getDialogSize(), ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(contentView);
	}

	/**
	 * Until this is called the title is GONE and takes no space above the list.
	 */
	public void setTitle(String title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
	}
}
