/*
 * ViewPager whose swiping can be turned off at runtime. When pagingEnabled is false, both touch
 * methods return false without calling the superclass, because the short-circuit && skips super.
 * The pager then neither intercepts touches from its children nor scrolls.
 */
package com.quatelin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可关闭左右滑动翻页的ViewPager
 */
public class AbilitySwapablePageView extends ViewPager {

	private boolean pagingEnabled = true;

	public AbilitySwapablePageView(Context context) {
		super(context);
	}

	public AbilitySwapablePageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPagingEnabled(boolean enabled) {
		this.pagingEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return pagingEnabled && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return pagingEnabled && super.onTouchEvent(ev);
	}
}
