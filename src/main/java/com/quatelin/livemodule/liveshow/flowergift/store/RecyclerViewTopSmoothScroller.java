/*
 * LinearSmoothScroller that brings a target item in smoothly and stops with the item's start edge
 * aligned to the RecyclerView's start, horizontally or vertically.
 */
package com.quatelin.livemodule.liveshow.flowergift.store;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView的平滑滚动
 */
public class RecyclerViewTopSmoothScroller extends LinearSmoothScroller {
    private RecyclerView recyclerView;

    public RecyclerViewTopSmoothScroller(Context context, RecyclerView recyclerView) {

        super(context);
        this.recyclerView = recyclerView;
    }

    public void scrollToPosition(int position) {
        setTargetPosition(position);
        // The RecyclerView needs a layout manager, and the target must be set before the scroll
        // starts.
        recyclerView.getLayoutManager().startSmoothScroll(this);
    }

    @Override
    protected int getHorizontalSnapPreference() {
        return SNAP_TO_START;
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }
}
