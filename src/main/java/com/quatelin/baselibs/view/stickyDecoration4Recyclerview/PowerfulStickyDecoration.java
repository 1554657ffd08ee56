/*
 * An item decoration that asks a PowerGroupListener for each adapter position's group name,
 * reserves mGroupHeight pixels above the first item of every named group, and draws the listener's
 * group view into that space after the items are drawn. With holding on, the topmost visible
 * child's header is pinned to the list's top padding and is pushed upward as that group's last
 * item leaves. Instances come only from the Builder, which defaults to a 120 px header with
 * holding on.
 */
package com.quatelin.baselibs.view.stickyDecoration4Recyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.view.stickyDecoration4Recyclerview.listener.PowerGroupListener;

/**
 * 分组头部: each group's first item gets its group view above it; with group holding the current
 * group's view also sticks to the top of the list
 */
public class PowerfulStickyDecoration extends RecyclerView.ItemDecoration {

    private final PowerGroupListener mGroupListener;
    private final int mGroupHeight;
    private final boolean mGroupHolding;

    private PowerfulStickyDecoration(Builder builder) {
        mGroupListener = builder.mGroupListener;
        mGroupHeight = builder.mGroupHeight;
        mGroupHolding = builder.mGroupHolding;
    }

    /**
     * Negative positions, such as NO_POSITION or the row before 0, map to null, which means no
     * group.
     */
    private String getGroupName(int position) {
        return position < 0 ? null : mGroupListener.getGroupName(position);
    }

    /**
     * A position starts a group when it has a name and is either position 0 or named differently
     * from the previous position; items with a null name never get a header.
     */
    private boolean isFirstInGroup(int position) {
        String name = getGroupName(position);
        if (name == null) {
            return false;
        }
        return position == 0 || !TextUtils.equals(name, getGroupName(position - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Only the top inset is set, so the header space sits above the item, for example 120 px
        // above each group's first item.
        outRect.set(0, isFirstInGroup(position) ? mGroupHeight : 0, 0, 0);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // The name of the last header drawn in this pass; a header with the same name is skipped,
        // so the pinned header and a header for the same group are not drawn twice.
        String drawnName = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            String name = getGroupName(position);
            boolean first = isFirstInGroup(position);
            // Only the topmost child can carry the pinned header, and only if it belongs to a
            // named group.
            boolean stick = mGroupHolding && i == 0 && name != null;
            if (!first && !stick) {
                continue;
            }
            if (TextUtils.equals(name, drawnName)) {
                continue;
            }
            int top = child.getTop() - mGroupHeight;
            if (stick) {
                // Clamping to the top padding keeps the header pinned once its item has scrolled
                // above the header's normal place.
                top = Math.max(parent.getPaddingTop(), top);
                // pushed up by the next group's header
                if (position + 1 < state.getItemCount() && !TextUtils.equals(name, getGroupName(position + 1))
                        && child.getBottom() < top + mGroupHeight) {
                    // Example: height 120, top padding 0, the group's last item has its bottom at
                    // 80: 80 < 120, so top becomes -40 and the header's lower edge follows the
                    // item's bottom.
                    top = child.getBottom() - mGroupHeight;
                }
            }
            drawGroupView(c, position, left, right, top);
            drawnName = name;
        }
    }

    private void drawGroupView(Canvas c, int position, int left, int right, int top) {
        View groupView = mGroupListener.getGroupView(position);
        if (groupView == null) {
            return;
        }
        // The group view has no parent, so it is measured and laid out at the exact header size on
        // every draw before it can be drawn.
        groupView.measure(View.MeasureSpec.makeMeasureSpec(right - left, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(mGroupHeight, View.MeasureSpec.EXACTLY));
        groupView.layout(0, 0, right - left, mGroupHeight);
        c.save();
        // Translating the canvas lets the view draw at its own origin while it appears at left,
        // top; save and restore undo the shift for later drawing.
        c.translate(left, top);
        groupView.draw(c);
        c.restore();
    }

    public static class Builder {
        private final PowerGroupListener mGroupListener;
        /**
         * Default header height in pixels.
         */
        private int mGroupHeight = 120;
        private boolean mGroupHolding = true;

        private Builder(PowerGroupListener listener) {
            mGroupListener = listener;
        }

        public static Builder init(PowerGroupListener listener) {
            return new Builder(listener);
        }

        public Builder setGroupHeight(int groupHeight) {
            mGroupHeight = groupHeight;
            return this;
        }

        /**
         * 当前组的头部是否悬停在顶部
         */
        public Builder isGroupHolding(boolean groupHolding) {
            mGroupHolding = groupHolding;
            return this;
        }

        public PowerfulStickyDecoration build() {
            return new PowerfulStickyDecoration(this);
        }
    }
}
