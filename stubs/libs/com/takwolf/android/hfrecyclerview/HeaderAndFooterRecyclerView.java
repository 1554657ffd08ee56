// Stand-in for takwolf's HeaderAndFooterRecyclerView (no registry serves the library): header and footer views around the adapter's items.
package com.takwolf.android.hfrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

/**
 * The header views sit in one container shown as the first row, the footer views in one shown as the
 * last; each row is there only while its container holds a view. As in the library, the list's adapter is
 * a proxy around the given one, so a holder's adapter position counts the header row.
 */
public class HeaderAndFooterRecyclerView extends RecyclerView {
	private static final int TYPE_HEADER = Integer.MIN_VALUE;
	private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

	private final LinearLayout headerContainer;
	private final LinearLayout footerContainer;
	private ProxyAdapter proxyAdapter;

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
	}

	@Override
	public void setAdapter(@Nullable Adapter adapter) {
		if (proxyAdapter != null) {
			proxyAdapter.detach();
		}
		proxyAdapter = adapter == null ? null : new ProxyAdapter(adapter);
		super.setAdapter(proxyAdapter);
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
		return headerContainer.getChildCount() > 0 ? 1 : 0;
	}

	private int getFooterRowCount() {
		return footerContainer.getChildCount() > 0 ? 1 : 0;
	}

	private boolean isContainerRow(int position) {
		Adapter adapter = getAdapter();
		return position < getHeaderRowCount() || (adapter != null && position >= adapter.getItemCount() - getFooterRowCount());
	}

	public LinearLayout getHeaderContainer() {
		return headerContainer;
	}

	public LinearLayout getFooterContainer() {
		return footerContainer;
	}

	public void addHeaderView(View view) {
		headerContainer.addView(view);
		if (headerContainer.getChildCount() == 1 && proxyAdapter != null) {
			proxyAdapter.notifyItemInserted(0);
		}
	}

	public void removeHeaderView(View view) {
		if (headerContainer.indexOfChild(view) < 0) {
			return;
		}
		headerContainer.removeView(view);
		if (headerContainer.getChildCount() == 0 && proxyAdapter != null) {
			proxyAdapter.notifyItemRemoved(0);
		}
	}

	public int getHeaderViewCount() {
		return headerContainer.getChildCount();
	}

	public void addFooterView(View view) {
		footerContainer.addView(view);
		if (footerContainer.getChildCount() == 1 && proxyAdapter != null) {
			proxyAdapter.notifyItemInserted(proxyAdapter.getItemCount() - 1);
		}
	}

	public void removeFooterView(View view) {
		if (footerContainer.indexOfChild(view) < 0) {
			return;
		}
		footerContainer.removeView(view);
		if (footerContainer.getChildCount() == 0 && proxyAdapter != null) {
			proxyAdapter.notifyItemRemoved(proxyAdapter.getItemCount());
		}
	}

	public int getFooterViewCount() {
		return footerContainer.getChildCount();
	}

	/** The header row, the adapter's items moved down by it, then the footer row. */
	private class ProxyAdapter extends Adapter<ViewHolder> {
		private final Adapter<ViewHolder> adapter;
		private final AdapterDataObserver observer = new AdapterDataObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onItemRangeChanged(int positionStart, int itemCount) {
				notifyItemRangeChanged(positionStart + getHeaderRowCount(), itemCount);
			}

			@Override
			public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
				notifyItemRangeChanged(positionStart + getHeaderRowCount(), itemCount, payload);
			}

			@Override
			public void onItemRangeInserted(int positionStart, int itemCount) {
				notifyItemRangeInserted(positionStart + getHeaderRowCount(), itemCount);
			}

			@Override
			public void onItemRangeRemoved(int positionStart, int itemCount) {
				notifyItemRangeRemoved(positionStart + getHeaderRowCount(), itemCount);
			}

			@Override
			public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
				for (int i = 0; i < itemCount; i++) {
					notifyItemMoved(fromPosition + getHeaderRowCount() + i, toPosition + getHeaderRowCount() + i);
				}
			}
		};

		@SuppressWarnings("unchecked")
		ProxyAdapter(Adapter adapter) {
			this.adapter = adapter;
			setHasStableIds(adapter.hasStableIds());
			adapter.registerAdapterDataObserver(observer);
		}

		void detach() {
			adapter.unregisterAdapterDataObserver(observer);
		}

		private boolean isHeader(int position) {
			return position < getHeaderRowCount();
		}

		private boolean isFooter(int position) {
			return position >= getHeaderRowCount() + adapter.getItemCount();
		}

		@Override
		public int getItemCount() {
			return getHeaderRowCount() + adapter.getItemCount() + getFooterRowCount();
		}

		@Override
		public int getItemViewType(int position) {
			if (isHeader(position)) {
				return TYPE_HEADER;
			}
			return isFooter(position) ? TYPE_FOOTER : adapter.getItemViewType(position - getHeaderRowCount());
		}

		@Override
		public long getItemId(int position) {
			return isHeader(position) || isFooter(position) ? NO_ID : adapter.getItemId(position - getHeaderRowCount());
		}

		@NonNull
		@Override
		public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
				LinearLayout container = viewType == TYPE_HEADER ? headerContainer : footerContainer;
				if (container.getParent() instanceof ViewGroup) {
					((ViewGroup) container.getParent()).removeView(container);
				}
				container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				return new ViewHolder(container) {
				};
			}
			return adapter.onCreateViewHolder(parent, viewType);
		}

		@Override
		public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
			onBindViewHolder(holder, position, java.util.Collections.emptyList());
		}

		@Override
		public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
			if (isHeader(position) || isFooter(position)) {
				if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
					((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
				}
				return;
			}
			adapter.onBindViewHolder(holder, position - getHeaderRowCount(), payloads);
		}

		private boolean isContainer(ViewHolder holder) {
			return holder.itemView == headerContainer || holder.itemView == footerContainer;
		}

		@Override
		public void onViewRecycled(@NonNull ViewHolder holder) {
			if (!isContainer(holder)) {
				adapter.onViewRecycled(holder);
			}
		}

		@Override
		public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
			if (!isContainer(holder)) {
				adapter.onViewAttachedToWindow(holder);
			}
		}

		@Override
		public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
			if (!isContainer(holder)) {
				adapter.onViewDetachedFromWindow(holder);
			}
		}

		@Override
		public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
			adapter.onAttachedToRecyclerView(recyclerView);
		}

		@Override
		public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
			adapter.onDetachedFromRecyclerView(recyclerView);
		}
	}
}
