// Stand-in for SmartRefreshLayout 1.x (the 1.x package is not served): pull the content down past the header to refresh.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
	private final int touchSlop;
	private View header;
	private OnRefreshListener refreshListener;
	private boolean enableRefresh = true;
	private boolean enableLoadMore = true;
	private boolean enableAutoLoadMore = true;
	private boolean refreshing;
	private boolean dragging;
	private float downY;
	private float offset;
	private ValueAnimator animator;

	public SmartRefreshLayout(Context context) {
		this(context, null);
	}

	public SmartRefreshLayout(Context context, AttributeSet attrs) {
		// The srl attributes in attrs go unread in this stub, unlike the library, which takes its
		// enable flags and header settings from them.
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		FrameLayout defaultHeader = new FrameLayout(context);
		defaultHeader.addView(new ProgressBar(context), new LayoutParams(dp(36), dp(36), Gravity.CENTER));
		setHeaderView(defaultHeader, dp(60));
	}

	public RefreshLayout setRefreshHeader(RefreshHeader refreshHeader) {
		setHeaderView(refreshHeader.getView(), LayoutParams.WRAP_CONTENT);
		return this;
	}

	private void setHeaderView(View view, int height) {
		if (header != null) {
			removeView(header);
		}
		header = view;
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.TOP));
		moveTo(offset);
	}

	public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
		return this;
	}

	public RefreshLayout setEnableRefresh(boolean enabled) {
		enableRefresh = enabled;
		return this;
	}

	/**
	 * This flag, like enableAutoLoadMore, is stored but nothing reads it, so there is no footer or
	 * loading more, unlike the library, where they turn on pull-up loading.
	 */
	public RefreshLayout setEnableLoadMore(boolean enabled) {
		enableLoadMore = enabled;
		return this;
	}

	public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
		enableAutoLoadMore = enabled;
		return this;
	}

	@Override
	public RefreshLayout finishRefresh() {
		refreshing = false;
		animateTo(0);
		return this;
	}

	private View content() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) != header) {
				return getChildAt(i);
			}
		}
		return null;
	}

	private int headerHeight() {
		return header.getHeight() > 0 ? header.getHeight() : dp(60);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				View content = content();
				if (enableRefresh && !refreshing && ev.getY() - downY > touchSlop
						&& (content == null || !content.canScrollVertically(-1))) {
					dragging = true;
					downY = ev.getY();
				}
				break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!dragging && enableRefresh && !refreshing && ev.getY() - downY > touchSlop) {
					dragging = true;
					downY = ev.getY();
				}
				if (dragging) {
					moveTo(Math.max(0, (ev.getY() - downY) / 2));
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragging) {
					dragging = false;
					if (offset >= headerHeight()) {
						refreshing = true;
						animateTo(headerHeight());
						if (refreshListener != null) {
							refreshListener.onRefresh(this);
						}
					} else {
						animateTo(0);
					}
				}
				return true;
		}
		return super.onTouchEvent(ev);
	}

	private void animateTo(float target) {
		if (animator != null) {
			animator.cancel();
		}
		animator = ValueAnimator.ofFloat(offset, target);
		animator.setDuration(250);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				moveTo((Float) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	private void moveTo(float value) {
		offset = value;
		header.setTranslationY(offset - headerHeight());
		header.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
		View content = content();
		if (content != null) {
			content.setTranslationY(offset);
		}
	}

	private int dp(float value) {
		return Math.round(value * getResources().getDisplayMetrics().density);
	}
}
