/*
 * A grid layout manager that, when its rows do not fill the height on offer, measures itself only
 * as tall as those rows. onMeasure measures the first item of each row through measureScrapChild,
 * which writes into the shared mMeasuredDimension array, and adds up the heights. When the sum
 * reaches the available height, it falls back to GridLayoutManager's own measuring.
 */
package com.quatelin.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

//当不是GridView铺满的时候的情况的时候用于填充GridView
public class WrapHeightGridLayoutManager extends GridLayoutManager {
    /**
     * Items per row, taken from spanCount; onMeasure steps by this value to visit one item per
     * row.
     */
    private int mChildPerLines;
    private int[] mMeasuredDimension = new int[2];

    public WrapHeightGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        mChildPerLines = spanCount;
    }

    /**
     * 此方法用来获取item的宽和高
     */
    private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {
        View child = recycler.getViewForPosition(position);
        super.measureChildWithMargins(child, 0, 0);
        if(null != child) {
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();
            child.measure(ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight() + getDecoratedLeft(child) + getDecoratedRight(child), p.width),
                    ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom() + getPaddingBottom() + getDecoratedBottom(child), p.height));
            // Decorated size plus margins, which onMeasure reads through the out array; the view
            // is recycled afterwards so the recycler can reuse it.
            measuredDimension[0] = getDecoratedMeasuredWidth(child) + p.leftMargin + p.rightMargin;
            measuredDimension[1] = getDecoratedMeasuredHeight(child) + p.bottomMargin + p.topMargin;
            recycler.recycleView(child);
        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int height = 0;
        // Each row's height comes from its first item only. For example, 7 items with span 3
        // measure items 0, 3 and 6, and rows of 100px add up to 300.
        for(int i = 0; i < getItemCount(); i += mChildPerLines) {
            measureScrapChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), mMeasuredDimension);
            height += mMeasuredDimension[1];
        }
        if(height < heightSize) {
            // Only an EXACTLY spec keeps the full size; with AT_MOST 800 and rows totalling 300,
            // the height becomes 300.
            setMeasuredDimension(widthSize, heightMode == View.MeasureSpec.EXACTLY ? heightSize : height);
        } else {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }
}
