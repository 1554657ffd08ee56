/*
 * Puts a fixed left gap, in pixels, before every RecyclerView item except the first.
 */
package com.quatelin.baselibs.recycle.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.DisplayUtil;

/**
 * 横向列表间距: spaceDp between items, none before the first
 */
public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public HorizontalItemDecoration(int spaceDp, Context context) {
        // The dp value is converted to pixels once here and reused for every item.
        mSpace = DisplayUtil.dip2px(context, spaceDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Position 0 gets no gap, and neither does NO_POSITION (-1, as for a view being removed);
        // only the left edge is ever set.
        outRect.set(position > 0 ? mSpace : 0, 0, 0, 0);
    }
}
