/*
 * Adds two behaviors to the header/footer RecyclerView: a listener called when a scroll reaches
 * the top or bottom edge, and an empty view whose visibility follows the item count of the adapter
 * passed to setAdapter. One data observer moves from the old adapter to the new one on each
 * setAdapter call. updateEmptyView reruns on adapter changes, inserts and removals, and when the
 * empty view is set.
 */
package com.quatelin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.takwolf.android.hfrecyclerview.HeaderAndFooterRecyclerView;

/**
 * 带头尾的RecyclerView：滑到顶部/底部时回调，数据为空时显示空页面
 */
public class HeaderAndFooterRecyclerViewEx extends HeaderAndFooterRecyclerView {

    public interface HFRefreshListener {
        void onTopRefreshShow();

        void onBottomMoreShow();
    }

    private HFRefreshListener hfRefreshListener;
    private View emptyView;
    private Adapter contentAdapter;

    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public HeaderAndFooterRecyclerViewEx(Context context) {
        this(context, null);
    }

    public HeaderAndFooterRecyclerViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (hfRefreshListener == null) {
                    return;
                }
                // dy < 0 means scrolling toward the start; the callbacks fire on every scroll step
                // made at the edge, not once.
                if (dy < 0 && !canScrollVertically(-1)) {
                    hfRefreshListener.onTopRefreshShow();
                } else if (dy > 0 && !canScrollVertically(1)) {
                    hfRefreshListener.onBottomMoreShow();
                }
            }
        });
    }

    public void setHFRefreshListner(HFRefreshListener listener) {
        this.hfRefreshListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregistering first keeps a replaced adapter from still toggling the empty view.
        if (contentAdapter != null) {
            contentAdapter.unregisterAdapterDataObserver(emptyObserver);
        }
        contentAdapter = adapter;
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        updateEmptyView();
    }

    /**
     * 列表没有数据(不算头尾)时显示emptyView
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    public View getEmptyView() {
        return emptyView;
    }

    private void updateEmptyView() {
        if (emptyView == null || contentAdapter == null) {
            return;
        }
        // Uses contentAdapter, the adapter passed to setAdapter; with no adapter or no empty view
        // set, nothing changes.
        boolean empty = contentAdapter.getItemCount() <= 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
