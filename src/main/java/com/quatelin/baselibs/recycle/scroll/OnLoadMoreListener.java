/*
 * Subclasses supply onLoadMore. The check runs only when scrolling stops, comparing the last
 * visible adapter position with the index of the last item.
 */
package com.quatelin.baselibs.recycle.scroll;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 滑到底部时加载更多: onLoadMore is called once each time the list comes to rest with its last
 * item shown
 */
public abstract class OnLoadMoreListener extends RecyclerView.OnScrollListener {

    public abstract void onLoadMore();

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // With no adapter or no items there is nothing to load.
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        int lastPosition = RecyclerView.NO_POSITION;
        // GridLayoutManager extends LinearLayoutManager, so grids pass this test too. Any other
        // manager keeps NO_POSITION, which never equals a last index of zero or more.
        if (manager instanceof LinearLayoutManager) {
            lastPosition = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        // Example: with 20 items and position 19 visible, onLoadMore runs. It runs again on every
        // later stop there, so a subclass needs its own guard against duplicate loads.
        if (lastPosition == adapter.getItemCount() - 1) {
            onLoadMore();
        }
    }
}
