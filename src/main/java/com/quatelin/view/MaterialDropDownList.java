/*
 * Shows a 240 dp wide white popup holding a single-choice list. Tapping a row marks it checked,
 * which the activated-style row layout highlights, closes the popup and only then reports the tap
 * to the callback given through setCallback. setSelectedItem lets the caller mark a row before the
 * popup is shown.
 */
package com.quatelin.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * 下拉选择列表，点击一项后回调并收起，选中项高亮
 */
public class MaterialDropDownList extends PopupWindow {

	public interface Callback {
		void onClick(AdapterView<?> parent, View view, int position, long id);
	}

	private ListView listView;
	private Callback callback;

	public MaterialDropDownList(Context context, String[] items) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		listView = new ListView(context);
		listView.setBackgroundColor(Color.WHITE);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_activated_1, items));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Checking before dismissing keeps this row highlighted the next time the same
				// popup is shown.
				listView.setItemChecked(position, true);
				dismiss();
				// The callback field is read at click time, so setting it after construction still
				// takes effect.
				if (callback != null) {
					callback.onClick(parent, view, position, id);
				}
			}
		});
		setContentView(listView);
		setWidth((int) (240 * density));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A background drawable is needed for outside touches to dismiss the popup on older
		// platform versions.
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void setSelectedItem(int position) {
		// Positions outside 0 to getCount() - 1 are ignored.
		if (position >= 0 && position < listView.getCount()) {
			listView.setItemChecked(position, true);
		}
	}
}
