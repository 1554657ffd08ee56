package com.quatelin.baselibs.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格间距: each cell gets half the spacing on its sides, so cells are spacing apart; full-width
 * items (span size = span count) get none.
 */
public class GridSpanDecoration extends RecyclerView.ItemDecoration {

    private final int mHalfSpacing;

    public GridSpanDecoration(int spacing) {
        mHalfSpacing = spacing / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = (GridLayoutManager) manager;
            int position = parent.getChildAdapterPosition(view);
            if (position != RecyclerView.NO_POSITION
                    && gridManager.getSpanSizeLookup().getSpanSize(position) >= gridManager.getSpanCount()) {
                outRect.set(0, 0, 0, 0);
                return;
            }
        }
        outRect.set(mHalfSpacing, mHalfSpacing, mHalfSpacing, mHalfSpacing);
    }
}
