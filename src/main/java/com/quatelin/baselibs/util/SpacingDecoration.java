/*
 * Gives each list or grid item offsets so that columns and rows are evenly spaced. The item's
 * column and row come from its adapter position and the span count, the two spacings map onto the
 * cross and main axes by orientation, and the edge flag decides whether the outer border gets
 * spacing too.
 */
package com.quatelin.baselibs.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表/网格间距: horizontalSpacing between columns, verticalSpacing between rows; with
 * includeEdge the same spacing also goes around the outside.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private final int mHorizontalSpacing;
    private final int mVerticalSpacing;
    private final boolean mIncludeEdge;

    public SpacingDecoration(int horizontalSpacing, int verticalSpacing, boolean includeEdge) {
        mHorizontalSpacing = horizontalSpacing;
        mVerticalSpacing = verticalSpacing;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Layout managers other than grid and linear keep one span and vertical orientation.
        int spanCount = 1;
        boolean vertical = true;
        if (manager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) manager).getSpanCount();
            vertical = ((GridLayoutManager) manager).getOrientation() == RecyclerView.VERTICAL;
        } else if (manager instanceof LinearLayoutManager) {
            vertical = ((LinearLayoutManager) manager).getOrientation() == RecyclerView.VERTICAL;
        }
        // With 3 spans, position 7 is column 1, row 2.
        int column = position % spanCount;
        int row = position / spanCount;
        // spacing across the rows (between columns) and along them (between rows)
        int crossSpacing = vertical ? mHorizontalSpacing : mVerticalSpacing;
        int mainSpacing = vertical ? mVerticalSpacing : mHorizontalSpacing;
        int crossStart;
        int crossEnd;
        int mainStart;
        int mainEnd;
        if (mIncludeEdge) {
            // Spacing 30 over 3 spans gives start/end of 30/10, 20/20 and 10/30, so every gap and
            // both outer edges are 30, and each item gives up 40.
            crossStart = crossSpacing - column * crossSpacing / spanCount;
            crossEnd = (column + 1) * crossSpacing / spanCount;
            mainStart = row == 0 ? mainSpacing : 0;
            mainEnd = mainSpacing;
        } else {
            // Spacing 30 over 3 spans gives 0/20, 10/10 and 20/0: inner gaps stay 30, outer edges
            // are 0, and each item gives up 20.
            crossStart = column * crossSpacing / spanCount;
            crossEnd = crossSpacing - (column + 1) * crossSpacing / spanCount;
            mainStart = row > 0 ? mainSpacing : 0;
            mainEnd = 0;
        }
        if (vertical) {
            outRect.set(crossStart, mainStart, crossEnd, mainEnd);
        } else {
            outRect.set(mainStart, crossStart, mainEnd, crossEnd);
        }
    }
}
