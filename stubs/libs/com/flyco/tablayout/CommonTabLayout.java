// Stand-in for FlycoTabLayout's CommonTabLayout (no registry serves the library): a row of equal tabs with an indicator.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class CommonTabLayout extends LinearLayout {
	private static final int SELECTED_COLOR = 0xFF333333;
	private static final int UNSELECTED_COLOR = 0xFF999999;

	private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTabSelectListener listener;
	private int currentTab;

	public CommonTabLayout(Context context) {
		this(context, null);
	}

	/**
	 * The tl_ attributes in attrs go unread here, unlike the library, which styles the text,
	 * indicator and tabs from them.
	 */
	public CommonTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		indicatorPaint.setColor(Color.BLACK);
	}

	/**
	 * A null list throws NullPointerException and an empty one just clears the row, whereas the
	 * library rejects both with IllegalStateException.
	 */
	public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
		removeAllViews();
		for (int i = 0; i < tabEntities.size(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(tabEntities.get(i).getTabTitle());
			tab.setGravity(Gravity.CENTER);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (position == currentTab) {
						if (listener != null) {
							listener.onTabReselect(position);
						}
						return;
					}
					setCurrentTab(position);
					if (listener != null) {
						listener.onTabSelect(position);
					}
				}
			});
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		if (currentTab >= tabEntities.size()) {
			currentTab = 0;
		}
		updateTabStyles();
	}

	/**
	 * Moves the selection without calling the listener.
	 */
	public void setCurrentTab(int position) {
		currentTab = position;
		updateTabStyles();
	}

	public int getCurrentTab() {
		return currentTab;
	}

	public void setIndicatorColor(int color) {
		indicatorPaint.setColor(color);
		invalidate();
	}

	public void setOnTabSelectListener(OnTabSelectListener listener) {
		this.listener = listener;
	}

	private void updateTabStyles() {
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == currentTab ? SELECTED_COLOR : UNSELECTED_COLOR);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View tab = getChildAt(currentTab);
		if (tab != null) {
			float height = 2 * getResources().getDisplayMetrics().density;
			canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), indicatorPaint);
		}
	}
}
