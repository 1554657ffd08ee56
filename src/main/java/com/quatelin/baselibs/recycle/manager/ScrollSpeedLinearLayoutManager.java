/*
 * Each smoothScrollToPosition call builds a LinearSmoothScroller whose time per pixel is read from
 * mMillisecondsPerInch. As a result, setSpeedSlow changes every scroll started after it.
 */
package com.quatelin.baselibs.recycle.manager;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager whose smoothScrollToPosition speed can be slowed down
 */
public class ScrollSpeedLinearLayoutManager extends LinearLayoutManager {

    private static final float SPEED_NORMAL = 25f;
    private static final float SPEED_SLOW = 100f;

    /**
     * 滑过1英寸所需毫秒
     */
    private float mMillisecondsPerInch = SPEED_NORMAL;
    private final Context mContext;

    public ScrollSpeedLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        mContext = context;
    }

    public void setSpeedSlow() {
        // Example: density 3 gives 100 ms per inch, which at 480 dpi is about 0.21 ms per pixel.
        // Since densityDpi is density × 160, the slow rate works out to 100/480 ms per pixel on
        // any screen when both contexts share metrics. At density 3 that is four times the normal
        // time.
        mMillisecondsPerInch = SPEED_SLOW * mContext.getResources().getDisplayMetrics().density / 3f;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Returns milliseconds per pixel, so larger values scroll slower; normal speed at
                // 480 dpi is 25/480 ≈ 0.052 ms per pixel.
                return mMillisecondsPerInch / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
