/*
 * Flow layout that places children from left to right and starts a new row when the next child
 * would overflow the width, with set gaps between items and between rows. Children come from a
 * WrapBaseAdapter. setAdapter and every data-change notification rebuild them in populate, which
 * reuses the child at an index when the adapter hands it back. onMeasure and onLayout apply the
 * same wrapping rule, so a change to one must be made in the other as well.
 */
package com.quatelin.livemodule.view.wrap;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 子View从左到右排列，一行放不下时换行
 */
public class WrapListView extends ViewGroup {

    private WrapBaseAdapter adapter;
    private int dividerWidth;
    private int dividerHeight;

    /**
     * A single observer instance, so it can be unregistered from the old adapter when a new one is
     * set.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }
    };

    public WrapListView(Context context) {
        this(context, null);
    }

    public WrapListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(WrapBaseAdapter adapter) {
        // Detaches from the previous adapter first, so its notifications no longer rebuild this
        // view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Rebuilds right away; a null adapter removes every child.
        populate();
    }

    /**
     * 同一行相邻子View的间距(px)
     */
    public void setDividerWidth(int dividerWidth) {
        this.dividerWidth = dividerWidth;
        // Changes only the layout; no children are rebuilt.
        requestLayout();
    }

    /**
     * 行间距(px)
     */
    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
        requestLayout();
    }

    private void populate() {
        // A null adapter counts as zero items, so the trailing loop below clears all children.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Offers the existing child at the same index for reuse.
            View convertView = i < getChildCount() ? getChildAt(i) : null;
            View child = adapter.getView(i, convertView, this);
            // A different view replaces the old child at index i. With no old child, it is added
            // at i, which equals the current child count because the loop fills indexes in order.
            if (child != convertView) {
                if (convertView != null) {
                    removeViewAt(i);
                }
                addView(child, i);
            }
        }
        // Drops children left over from a longer earlier list, starting from the end; for example,
        // 5 children and 3 items removes indexes 4 and then 3.
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        requestLayout();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without layout params get wrap-content size in both directions.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With no width limit, every child goes on one row because the wrap test below is skipped.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int lineWidth = 0;
        int lineHeight = 0;
        int totalHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children take no space and never start a row.
            if (child.getVisibility() == GONE) {
                continue;
            }
            // measureChild subtracts this view's padding from the parent specs, so each child is
            // limited to the content width whenever the parent gives one.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Wraps only when the row already holds a child, so a child wider than the row still
            // gets a row of its own. For example, with maxWidth 300, a gap of 10, a row at 200 and
            // a next child of 100, 200 + 10 + 100 = 310 > 300, so a new row starts.
            if (lineWidth > 0 && !unbounded && lineWidth + dividerWidth + w > maxWidth) {
                // Closes the finished row by adding its tallest child plus the row gap.
                totalHeight += lineHeight + dividerHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            // The gap is added only between children, never before the first child of a row.
            lineWidth += (lineWidth > 0 ? dividerWidth : 0) + w;
            lineHeight = Math.max(lineHeight, h);
            // The measured width is the widest row, so under wrap_content the view shrinks to fit
            // its content.
            widest = Math.max(widest, lineWidth);
        }
        // Adds the last row, which has no gap after it; with no visible children this adds 0.
        totalHeight += lineHeight;
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge of the content area in this view's own coordinates.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same rule as onMeasure: x already includes the gap after the previous child, so x +
            // w > maxRight is the same test as lineWidth + gap + w > maxWidth.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + dividerHeight;
                lineHeight = 0;
            }
            // Each child is aligned to the top of its row at its measured size.
            child.layout(x, y, x + w, y + h);
            x += w + dividerWidth;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
