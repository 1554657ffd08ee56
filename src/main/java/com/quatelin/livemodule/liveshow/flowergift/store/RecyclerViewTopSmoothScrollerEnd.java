/*
 * Smooth scroller whose target item stops aligned to the RecyclerView's end edge (right or
 * bottom), so it lands as the last visible item.
 */
package com.quatelin.livemodule.liveshow.flowergift.store;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView的平滑滚动
 */
public class RecyclerViewTopSmoothScrollerEnd extends LinearSmoothScroller {
    private RecyclerView recyclerView;

    public RecyclerViewTopSmoothScrollerEnd(Context context, RecyclerView recyclerView) {

        super(context);
        this.recyclerView = recyclerView;
    }

    public void scrollToPosition(int position) {
        setTargetPosition(position);
        // This throws if no layout manager is attached. Each call retargets this same scroller and
        // starts it.
        recyclerView.getLayoutManager().startSmoothScroll(this);

    }

    @Override
    protected int getHorizontalSnapPreference() {
        return SNAP_TO_END;
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_END;
    }
}
