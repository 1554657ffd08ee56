// Stand-in for FlycoTabLayout's SlidingTabLayout (no registry serves the library): tabs taken from a ViewPager's titles.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;

public class SlidingTabLayout extends HorizontalScrollView {
	private static final int SELECTED_COLOR = Color.WHITE;
	private static final int UNSELECTED_COLOR = 0xAAFFFFFF;
	private static final float INDICATOR_HEIGHT = 2;

	private final LinearLayout tabsContainer;
	private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager viewPager;
	private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			currentTab = position;
			updateTabStyles();
		}
	};
	private OnTabSelectListener listener;
	private int currentTab;
	private float indicatorMarginLeft;
	private float indicatorMarginTop;
	private float indicatorMarginRight;
	private float indicatorMarginBottom;
	private float tabPadding = 10;

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The tl_ attributes in attrs go unread here, unlike the library, which takes indicator, text,
	 * padding and tab width settings from them.
	 */
	public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		setWillNotDraw(false);
		indicatorPaint.setColor(SELECTED_COLOR);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager vp) {
		if (vp == null || vp.getAdapter() == null) {
			throw new IllegalStateException("ViewPager or its adapter can not be null");
		}
		viewPager = vp;
		viewPager.removeOnPageChangeListener(pageListener);
		viewPager.addOnPageChangeListener(pageListener);
		currentTab = vp.getCurrentItem();
		buildTabs(vp.getAdapter());
	}

	private void buildTabs(PagerAdapter adapter) {
		tabsContainer.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			FrameLayout tab = new FrameLayout(getContext());
			TextView title = new TextView(getContext());
			CharSequence text = adapter.getPageTitle(i);
			title.setText(text == null ? "" : text);
			title.setGravity(Gravity.CENTER);
			tab.addView(title, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
			MsgView msg = new MsgView(getContext());
			msg.setVisibility(GONE);
			tab.addView(msg, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onTabClicked(position);
				}
			});
			// Tabs start with equal widths in this stub, while the library's tl_tab_space_equal
			// defaults to false, giving each tab its title's width.
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		applyTabPadding();
		updateTabStyles();
	}

	private void onTabClicked(int position) {
		if (currentTab == position) {
			if (listener != null) {
				listener.onTabReselect(position);
			}
			return;
		}
		viewPager.setCurrentItem(position);
		if (listener != null) {
			listener.onTabSelect(position);
		}
	}

	/**
	 * true: the tabs share the width equally; false: each tab is as wide as its title.
	 */
	public void setTabSpaceEqual(boolean tabSpaceEqual) {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			tabsContainer.getChildAt(i).setLayoutParams(tabSpaceEqual
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
	}

	public void setOnTabSelectListener(OnTabSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * Selects a tab (and its pager page).
	 */
	public void setCurrentTab(int position) {
		currentTab = position;
		if (viewPager != null) {
			viewPager.setCurrentItem(position);
		}
		updateTabStyles();
	}

	/**
	 * Shows a dot with no number on a tab.
	 */
	public void showDot(int position) {
		MsgView msg = getMsgView(position);
		msg.setText("");
		int size = dp(8);
		msg.setMinWidth(size);
		msg.setMinHeight(size);
		msg.getLayoutParams().width = size;
		msg.getLayoutParams().height = size;
		msg.setPadding(0, 0, 0, 0);
		// By the end of the tab's word, at its top (as the library places it), at whatever width the tab has.
		((FrameLayout.LayoutParams) msg.getLayoutParams()).gravity = Gravity.CENTER;
		TextView title = getTitleView(position);
		title.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		msg.setTranslationX((title.getMeasuredWidth() + size) / 2f + dp(4));
		msg.setTranslationY((size - title.getMeasuredHeight()) / 2f);
		msg.setVisibility(VISIBLE);
	}

	/**
	 * Shows a count on a tab; 0 or less hides it.
	 */
	public void showMsg(int position, int num) {
		MsgView msg = getMsgView(position);
		// The library's showMsg draws a small dot for 0 or less rather than hiding the bubble as
		// this stub does.
		if (num <= 0) {
			msg.setVisibility(GONE);
			return;
		}
		msg.setText(String.valueOf(num));
		msg.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
		msg.getLayoutParams().height = dp(16);
		msg.setMinWidth(dp(16));
		msg.setPadding(dp(4), 0, dp(4), 0);
		msg.setVisibility(VISIBLE);
	}

	/**
	 * Moves a tab's message: leftPadding from the title's right side, bottomPadding up from its top (dp).
	 */
	public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
		View tab = tabsContainer.getChildAt(position);
		TextView title = getTitleView(position);
		MsgView msg = getMsgView(position);
		title.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		int tabWidth = tab.getWidth() > 0 ? tab.getWidth() : title.getMeasuredWidth();
		int titleRight = (tabWidth + title.getMeasuredWidth()) / 2;
		msg.setTranslationX(titleRight + dp(leftPadding) - tabWidth);
		msg.setTranslationY(-dp(bottomPadding));
	}

	public MsgView getMsgView(int position) {
		// A position at or beyond the tab count throws NullPointerException here; the library
		// clamps it to the last tab.
		return (MsgView) ((FrameLayout) tabsContainer.getChildAt(position)).getChildAt(1);
	}

	public TextView getTitleView(int position) {
		return (TextView) ((FrameLayout) tabsContainer.getChildAt(position)).getChildAt(0);
	}

	public void setIndicatorMargin(float left, float top, float right, float bottom) {
		indicatorMarginLeft = left;
		indicatorMarginTop = top;
		indicatorMarginRight = right;
		indicatorMarginBottom = bottom;
		invalidate();
	}

	public float getIndicatorMarginTop() {
		return indicatorMarginTop;
	}

	public float getIndicatorMarginBottom() {
		return indicatorMarginBottom;
	}

	public void setTabPadding(float padding) {
		tabPadding = padding;
		applyTabPadding();
	}

	private void applyTabPadding() {
		int p = dp(tabPadding);
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			tabsContainer.getChildAt(i).setPadding(p, 0, p, 0);
		}
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			getTitleView(i).setTextColor(i == currentTab ? SELECTED_COLOR : UNSELECTED_COLOR);
		}
		View tab = tabsContainer.getChildAt(currentTab);
		if (tab != null) {
			smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = tabsContainer.getChildAt(currentTab);
		if (tab == null) {
			return;
		}
		float bottom = getHeight() - dp(indicatorMarginBottom);
		canvas.drawRect(tab.getLeft() + dp(indicatorMarginLeft), bottom - dp(INDICATOR_HEIGHT),
				tab.getRight() - dp(indicatorMarginRight), bottom, indicatorPaint);
	}

	private int dp(float value) {
		return Math.round(value * getResources().getDisplayMetrics().density);
	}
}
