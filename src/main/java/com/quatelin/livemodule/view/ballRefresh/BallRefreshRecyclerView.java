/*
 * Refresh list whose pull-down header is the three-dot animation, with a second dot animation laid
 * over the top centre. Callers show that overlay with showRefreshing for loads they start
 * themselves. refreshComplete hides the overlay and ends both the refresh and load-more states.
 * The two setEnable methods only rename the parent's switches.
 */
package com.quatelin.livemodule.view.ballRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.quatelin.livemodule.view.RefreshRecyclerView;
import com.quatelin.livemodule.view.ThreeBallLoading;

/**
 * 三个小球动画作为下拉头的刷新列表
 */
public class BallRefreshRecyclerView extends RefreshRecyclerView {

    private ThreeBallLoading loadingView;

    public BallRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public BallRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshLayout.setRefreshHeader(new ThreeBallHeader(context));
        loadingView = new ThreeBallLoading(context);
        // Starts hidden. ThreeBallLoading animates only while shown, so the overlay stays idle
        // until showRefreshing.
        loadingView.setVisibility(View.GONE);
        // Added to the FrameLayout after the refresh layout, so it draws on top of the list.
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    /**
     * 显示刷新中的动画(不触发刷新回调)
     */
    public void showRefreshing() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void refreshComplete() {
        loadingView.setVisibility(View.GONE);
        onRefreshComplete();
    }

    public void setEnableRefresh(boolean enable) {
        setCanPullDown(enable);
    }

    public void setEnableLoadMore(boolean enable) {
        setCanPullUp(enable);
    }
}
