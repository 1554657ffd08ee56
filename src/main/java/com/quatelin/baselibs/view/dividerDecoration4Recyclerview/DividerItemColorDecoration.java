/*
 * Draws a solid-colour line under items of a vertical RecyclerView. getItemOffsets reserves the
 * line's height below each item that gets one, and onDraw paints a rectangle into that space
 * across the padded width. Both go through hasDivider, so reserved space and drawn lines agree.
 */
package com.quatelin.baselibs.view.dividerDecoration4Recyclerview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 纵向列表的纯色分隔线
 */
public class DividerItemColorDecoration extends RecyclerView.ItemDecoration {

    private final int mDividerHeight;
    private final Paint mPaint = new Paint();
    private final boolean mShowLastDivider;

    /**
     * @param showLastDivider 最后一项下面是否也画线
     */
    public DividerItemColorDecoration(int dividerHeight, int color, boolean showLastDivider) {
        mDividerHeight = dividerHeight;
        mPaint.setColor(color);
        mShowLastDivider = showLastDivider;
    }

    private boolean hasDivider(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Views without an adapter position, such as items being removed, get no divider.
        if (position == RecyclerView.NO_POSITION || adapter == null) {
            return false;
        }
        // With five items and showLastDivider false, positions 0 to 3 get a line and position 4
        // does not.
        return mShowLastDivider || position < adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(view, parent) ? mDividerHeight : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            // The line starts below the child's bottom margin, which is where getItemOffsets added
            // the space.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + mDividerHeight, mPaint);
        }
    }
}
