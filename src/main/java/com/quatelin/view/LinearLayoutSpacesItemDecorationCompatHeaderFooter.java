/*
 * Gives each list row left, right and top spacing, and skips the header and footer container rows
 * of a HeaderAndFooterRecyclerView.
 */
package com.quatelin.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.takwolf.android.hfrecyclerview.HeaderAndFooterRecyclerView;

/**
 * 纵向列表条目间距，头部和尾部容器不加间距
 */
public class LinearLayoutSpacesItemDecorationCompatHeaderFooter extends RecyclerView.ItemDecoration {

	private int horizontalSpace;
	private int verticalSpace;

	public LinearLayoutSpacesItemDecorationCompatHeaderFooter(int horizontalSpace, int verticalSpace) {
		this.horizontalSpace = horizontalSpace;
		this.verticalSpace = verticalSpace;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		// Views that are being removed have no adapter position, so they get no offset.
		if (position == RecyclerView.NO_POSITION) {
			return;
		}
		if (parent instanceof HeaderAndFooterRecyclerView) {
			HeaderAndFooterRecyclerView hfView = (HeaderAndFooterRecyclerView) parent;
			int headerRows = hfView.getHeaderViewCount() > 0 ? 1 : 0;
			int footerRows = hfView.getFooterViewCount() > 0 ? 1 : 0;
			int itemCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
			// Headers and footers each take one position. With headers, 5 items and footers, the
			// adapter count is 7, and only positions 1 to 5 get spacing.
			if (position < headerRows || position >= itemCount - footerRows) {
				return;
			}
		}
		outRect.left = horizontalSpace;
		outRect.right = horizontalSpace;
		outRect.top = verticalSpace;
	}
}
