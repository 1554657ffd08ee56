// Stand-in for the Pager2Banner library (no registry serves the library): a ViewPager2 that turns its pages by itself.
package com.to.aboomy.pager2banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * With auto play on and more than one page, moves to the next page (wrapping to the first) every
 * auto-turning interval while attached and not being dragged.
 */
public class Banner extends FrameLayout {
	private final ViewPager2 viewPager;
	private boolean autoPlay;
	private long autoTurningTime = 3000;
	private final Runnable turnTask = new Runnable() {
		@Override
		public void run() {
			RecyclerView.Adapter<?> adapter = viewPager.getAdapter();
			if (adapter != null && adapter.getItemCount() > 1) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getItemCount(), true);
			}
			scheduleTurn();
		}
	};

	public Banner(Context context) {
		this(context, null);
	}

	public Banner(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager2(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
					removeCallbacks(turnTask);
				} else if (state == ViewPager2.SCROLL_STATE_IDLE) {
					scheduleTurn();
				}
			}
		});
	}

	public Banner setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
		scheduleTurn();
		return this;
	}

	public Banner setAutoTurningTime(long autoTurningTime) {
		this.autoTurningTime = autoTurningTime;
		scheduleTurn();
		return this;
	}

	public Banner setAdapter(RecyclerView.Adapter<?> adapter) {
		viewPager.setAdapter(adapter);
		scheduleTurn();
		return this;
	}

	public void setCurrentItem(int item, boolean smoothScroll) {
		viewPager.setCurrentItem(item, smoothScroll);
		scheduleTurn();
	}

	private void scheduleTurn() {
		removeCallbacks(turnTask);
		if (autoPlay && isAttachedToWindow()) {
			postDelayed(turnTask, autoTurningTime);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		scheduleTurn();
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(turnTask);
		super.onDetachedFromWindow();
	}
}
