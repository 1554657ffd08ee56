// Stand-in for gcssloop's PagerGridLayoutManager (no registry serves the library): items laid out in pages of rows x columns.
package com.gcssloop.widget;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item i sits on page i / (rows * columns), filling each page row by row. Pages follow each other
 * across (HORIZONTAL) or down (VERTICAL).
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager
		implements RecyclerView.SmoothScroller.ScrollVectorProvider {
	public static final int VERTICAL = 0;
	public static final int HORIZONTAL = 1;

	public interface PageListener {
		void onPageSizeChanged(int pageSize);

		void onPageSelect(int pageIndex);
	}

	private final int rows;
	private final int columns;
	private final int orientation;
	private RecyclerView recyclerView;
	private PageListener pageListener;
	private int offset;
	private int pageCount = -1;
	private int currentPage = -1;

	public PagerGridLayoutManager(int rows, int columns, int orientation) {
		this.rows = rows;
		this.columns = columns;
		this.orientation = orientation;
	}

	public void setPageListener(PageListener listener) {
		pageListener = listener;
		if (listener != null && pageCount >= 0) {
			listener.onPageSizeChanged(pageCount);
			listener.onPageSelect(Math.max(currentPage, 0));
		}
	}

	/**
	 * Scrolls to the next page.
	 */
	public void smoothNextPage() {
		smoothScrollToPage(Math.round((float) offset / pageSize()) + 1);
	}

	/**
	 * Scrolls to the previous page.
	 */
	public void smoothPrePage() {
		smoothScrollToPage(Math.round((float) offset / pageSize()) - 1);
	}

	private void smoothScrollToPage(int page) {
		if (recyclerView == null || pageSize() == 0) {
			return;
		}
		int target = Math.max(0, Math.min(page, pageCount - 1)) * pageSize();
		if (orientation == HORIZONTAL) {
			recyclerView.smoothScrollBy(target - offset, 0);
		} else {
			recyclerView.smoothScrollBy(0, target - offset);
		}
	}

	int itemsPerPage() {
		return rows * columns;
	}

	int pageSize() {
		return orientation == HORIZONTAL ? getWidth() - getPaddingLeft() - getPaddingRight()
				: getHeight() - getPaddingTop() - getPaddingBottom();
	}

	int getOffset() {
		return offset;
	}

	@Override
	public void onAttachedToWindow(RecyclerView view) {
		super.onAttachedToWindow(view);
		recyclerView = view;
	}

	@Override
	public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
		super.onDetachedFromWindow(view, recycler);
		recyclerView = null;
	}

	@Override
	public RecyclerView.LayoutParams generateDefaultLayoutParams() {
		return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public boolean isAutoMeasureEnabled() {
		return false;
	}

	@Override
	public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, int widthSpec, int heightSpec) {
		int width = View.MeasureSpec.getSize(widthSpec);
		int height = View.MeasureSpec.getSize(heightSpec);
		if (View.MeasureSpec.getMode(heightSpec) != View.MeasureSpec.EXACTLY && state.getItemCount() > 0) {
			// wraps its height to rows of the first item's height
			View first = recycler.getViewForPosition(0);
			int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / columns;
			first.measure(View.MeasureSpec.makeMeasureSpec(cellWidth, View.MeasureSpec.EXACTLY),
					ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0,
							first.getLayoutParams().height));
			int wanted = first.getMeasuredHeight() * rows + getPaddingTop() + getPaddingBottom();
			recycler.recycleView(first);
			height = View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		int count = state.getItemCount();
		int pages = (count + itemsPerPage() - 1) / itemsPerPage();
		offset = Math.max(0, Math.min(offset, (pages - 1) * pageSize()));
		fill(recycler, state);
		if (!state.isPreLayout()) {
			if (pages != pageCount) {
				pageCount = pages;
				if (pageListener != null) {
					pageListener.onPageSizeChanged(pages);
				}
			}
			updateCurrentPage();
		}
	}

	private void fill(RecyclerView.Recycler recycler, RecyclerView.State state) {
		detachAndScrapAttachedViews(recycler);
		int page = pageSize();
		if (page <= 0) {
			return;
		}
		int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		int cellWidth = contentWidth / columns;
		int cellHeight = contentHeight / rows;
		int firstPage = offset / page;
		int end = Math.min(state.getItemCount(), (firstPage + 2) * itemsPerPage());
		for (int i = firstPage * itemsPerPage(); i < end; i++) {
			int pageIndex = i / itemsPerPage();
			int inPage = i % itemsPerPage();
			int left = getPaddingLeft() + (inPage % columns) * cellWidth;
			int top = getPaddingTop() + (inPage / columns) * cellHeight;
			if (orientation == HORIZONTAL) {
				left += pageIndex * page - offset;
			} else {
				top += pageIndex * page - offset;
			}
			if (left >= getWidth() || left + cellWidth <= 0 || top >= getHeight() || top + cellHeight <= 0) {
				continue;
			}
			View child = recycler.getViewForPosition(i);
			addView(child);
			measureChildWithMargins(child, contentWidth - cellWidth, contentHeight - cellHeight);
			layoutDecoratedWithMargins(child, left, top, left + cellWidth, top + cellHeight);
		}
		for (RecyclerView.ViewHolder holder : recycler.getScrapList().toArray(new RecyclerView.ViewHolder[0])) {
			recycler.recycleView(holder.itemView);
		}
	}

	@Override
	public boolean canScrollHorizontally() {
		return orientation == HORIZONTAL;
	}

	@Override
	public boolean canScrollVertically() {
		return orientation == VERTICAL;
	}

	@Override
	public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
		return scrollBy(dx, recycler, state);
	}

	@Override
	public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
		return scrollBy(dy, recycler, state);
	}

	private int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
		int max = Math.max(0, (pageCount - 1) * pageSize());
		int target = Math.max(0, Math.min(offset + delta, max));
		int consumed = target - offset;
		offset = target;
		fill(recycler, state);
		return consumed;
	}

	@Override
	public void onScrollStateChanged(int state) {
		if (state == RecyclerView.SCROLL_STATE_IDLE) {
			updateCurrentPage();
		}
	}

	private void updateCurrentPage() {
		int page = pageSize() > 0 ? Math.round((float) offset / pageSize()) : 0;
		if (page != currentPage) {
			currentPage = page;
			if (pageListener != null) {
				pageListener.onPageSelect(page);
			}
		}
	}

	@Override
	public void scrollToPosition(int position) {
		offset = position / itemsPerPage() * pageSize();
		requestLayout();
	}

	@Override
	public PointF computeScrollVectorForPosition(int targetPosition) {
		int target = targetPosition / itemsPerPage() * pageSize();
		int direction = Integer.signum(target - offset);
		return orientation == HORIZONTAL ? new PointF(direction, 0) : new PointF(0, direction);
	}
}
