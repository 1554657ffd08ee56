// Stand-in for takwolf's HeaderAndFooterRecyclerView (no registry serves the library): header and footer views around the adapter's items.
package com.takwolf.android.hfrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * The header views sit in one container shown as the first row, the footer views in one shown as the
 * last; each row is there only while its container holds a view. getAdapter() returns the joined adapter.
 */
public class HeaderAndFooterRecyclerView extends RecyclerView {
	private final LinearLayout headerContainer;
	private final LinearLayout footerContainer;
	private final ContainerAdapter headerAdapter;
	private final ContainerAdapter footerAdapter;

	public HeaderAndFooterRecyclerView(@NonNull Context context) {
		this(context, null);
	}

	public HeaderAndFooterRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HeaderAndFooterRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		headerContainer = new LinearLayout(context);
		headerContainer.setOrientation(LinearLayout.VERTICAL);
		footerContainer = new LinearLayout(context);
		footerContainer.setOrientation(LinearLayout.VERTICAL);
		headerAdapter = new ContainerAdapter(headerContainer);
		footerAdapter = new ContainerAdapter(footerContainer);
	}

	@Override
	public void setAdapter(@Nullable Adapter adapter) {
		super.setAdapter(adapter == null ? null : new ConcatAdapter(headerAdapter, adapter, footerAdapter));
	}

	@Override
	public void setLayoutManager(@Nullable LayoutManager layout) {
		if (layout instanceof GridLayoutManager) {
			final GridLayoutManager grid = (GridLayoutManager) layout;
			final GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
			grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					return isContainerRow(position) ? grid.getSpanCount() : lookup.getSpanSize(position - getHeaderRowCount());
				}
			});
		}
		super.setLayoutManager(layout);
	}

	private int getHeaderRowCount() {
		return headerAdapter.getItemCount();
	}

	private boolean isContainerRow(int position) {
		Adapter adapter = getAdapter();
		return position < getHeaderRowCount() || (adapter != null && position >= adapter.getItemCount() - footerAdapter.getItemCount());
	}

	public LinearLayout getHeaderContainer() {
		return headerContainer;
	}

	public LinearLayout getFooterContainer() {
		return footerContainer;
	}

	public void addHeaderView(View view) {
		headerAdapter.add(view);
	}

	public void removeHeaderView(View view) {
		headerAdapter.remove(view);
	}

	public int getHeaderViewCount() {
		return headerContainer.getChildCount();
	}

	public void addFooterView(View view) {
		footerAdapter.add(view);
	}

	public void removeFooterView(View view) {
		footerAdapter.remove(view);
	}

	public int getFooterViewCount() {
		return footerContainer.getChildCount();
	}

	private static class ContainerAdapter extends Adapter<ViewHolder> {
		private final LinearLayout container;

		ContainerAdapter(LinearLayout container) {
			this.container = container;
		}

		void add(View view) {
			container.addView(view);
			if (container.getChildCount() == 1) {
				notifyItemInserted(0);
			}
		}

		void remove(View view) {
			if (container.indexOfChild(view) < 0) {
				return;
			}
			container.removeView(view);
			if (container.getChildCount() == 0) {
				notifyItemRemoved(0);
			}
		}

		@NonNull
		@Override
		public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			if (container.getParent() instanceof ViewGroup) {
				((ViewGroup) container.getParent()).removeView(container);
			}
			container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			return new ViewHolder(container) {
			};
		}

		@Override
		public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
			if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
				((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
			}
		}

		@Override
		public int getItemCount() {
			return container.getChildCount() > 0 ? 1 : 0;
		}
	}
}
