/*
 * Wraps a header-and-footer RecyclerView inside a SmartRefreshLayout and reports two events to one
 * listener. The first is the refresh layout's pull-down refresh. The second is reaching the bottom
 * while scrolling down, which this class detects itself. The loadingMore flag lets the bottom
 * event fire once until onRefreshComplete clears it, so callers must call that method when their
 * load ends. Pull-down is switched on and off in the refresh layout, load-more through the
 * canPullUp flag.
 */
package com.quatelin.livemodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.view.HeaderAndFooterRecyclerViewEx;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 可下拉刷新、滑到底部加载更多的列表
 */
public class RefreshRecyclerView extends FrameLayout {

    public interface OnPullRefreshListener {
        void onPullDownToRefresh();

        void onPullUpToRefresh();
    }

    protected SmartRefreshLayout refreshLayout;
    protected HeaderAndFooterRecyclerViewEx recyclerView;
    private OnPullRefreshListener listener;
    /**
     * Read only by the scroll listener; setting it to false stops load-more without affecting
     * pull-down.
     */
    private boolean canPullUp = true;
    /**
     * Stops repeated load-more callbacks while scrolling keeps reaching the bottom. It is set when
     * the callback fires and cleared only in onRefreshComplete.
     */
    private boolean loadingMore = false;

    public RefreshRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshLayout = new SmartRefreshLayout(context);
        recyclerView = new HeaderAndFooterRecyclerViewEx(context);
        refreshLayout.addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                if (listener != null) {
                    listener.onPullDownToRefresh();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // Fires only on a downward scroll that leaves the list unable to scroll further
                // down (direction 1). A list too short to scroll never produces a positive dy, so
                // it never triggers load-more this way.
                if (dy > 0 && canPullUp && !loadingMore && listener != null && !view.canScrollVertically(1)) {
                    loadingMore = true;
                    listener.onPullUpToRefresh();
                }
            }
        });
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        this.listener = listener;
    }

    public void setCanPullDown(boolean canPullDown) {
        // Handled by the refresh layout itself, while the load-more switch lives in this class.
        refreshLayout.setEnableRefresh(canPullDown);
    }

    public void setCanPullUp(boolean canPullUp) {
        this.canPullUp = canPullUp;
    }

    public HeaderAndFooterRecyclerViewEx getRecyclerView() {
        return recyclerView;
    }

    public SmartRefreshLayout getSwipeRefreshLayout() {
        return refreshLayout;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    /**
     * 下拉刷新或加载更多结束
     */
    public void onRefreshComplete() {
        // Clears the load-more guard and ends the pull-down animation in one call, so one method
        // ends both kinds of load.
        loadingMore = false;
        refreshLayout.finishRefresh();
    }
}
