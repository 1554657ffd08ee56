/*
 * Shows a horizontal bar of icon-and-text tabs, each a TextView tagged with its index. A tap
 * selects the tab visually through SelectTab and then reports the index to the listener. SelectTab
 * alone changes only the look, marking the tab whose tag matches as selected and fully opaque and
 * dimming the others to 60%.
 */
package com.quatelin.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题栏里的tab：每个tab图标加文字，选中的tab不透明，其余半透明
 */
public class TitleTabBar extends LinearLayout {

	public interface TitleTabBarListener {
		void onTabSelected(int index);
	}

	private TitleTabBarListener listener;

	public TitleTabBar(Context context) {
		this(context, null);
	}

	public TitleTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	public void SetListener(TitleTabBarListener listener) {
		this.listener = listener;
	}

	/**
	 * index为tab的位置，点击tab时回调onTabSelected(index)
	 */
	public void AddTab(final int index, String title, Drawable icon) {
		float density = getResources().getDisplayMetrics().density;
		TextView tab = new TextView(getContext());
		// SelectTab compares against this tag, so two tabs added with the same index would both
		// show as selected.
		tab.setTag(index);
		tab.setText(title);
		tab.setTextColor(getResources().getColor(android.R.color.white));
		tab.setGravity(Gravity.CENTER);
		tab.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
		tab.setCompoundDrawablePadding((int) (4 * density));
		tab.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SelectTab(index);
				// The listener is read at click time, so it may be set after the tabs are added.
				if (listener != null) {
					listener.onTabSelected(index);
				}
			}
		});
		addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * 只改变显示状态，不回调
	 */
	public void SelectTab(int index) {
		for (int i = 0; i < getChildCount(); i++) {
			View tab = getChildAt(i);
			// Integer.equals compares by value, so the boxed tag matches; an index no tab has
			// leaves every tab dimmed.
			boolean selected = Integer.valueOf(index).equals(tab.getTag());
			tab.setSelected(selected);
			tab.setAlpha(selected ? 1f : 0.6f);
		}
	}
}
