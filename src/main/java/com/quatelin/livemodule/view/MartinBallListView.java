/*
 * MartinListView subclass that uses a three-ball refresh header and adds a separate loading
 * indicator shown and hidden by showRefreshing and hideRefreshing.
 */
package com.quatelin.livemodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.quatelin.livemodule.view.ballRefresh.ThreeBallHeader;
import com.quatelin.view.MartinListView;

/**
 * 三个小球动画作为下拉头的刷新ListView
 */
public class MartinBallListView extends MartinListView {

    private ThreeBallLoading loadingView;

    public MartinBallListView(Context context) {
        this(context, null);
    }

    public MartinBallListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // refreshLayout is inherited, and it is replaced only after the super constructor has run.
        refreshLayout.setRefreshHeader(new ThreeBallHeader(context));
        loadingView = new ThreeBallLoading(context);
        loadingView.setVisibility(View.GONE);
        // Added after the inherited children, hidden, at the top centre.
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    /**
     * Only toggles the indicator's visibility; the pull-down header's state is not touched.
     */
    public void showRefreshing() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideRefreshing() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Takes a color resource id, not a color value, and resolves it through the view's resources.
     */
    public void setBackgroundColorRes(int colorRes) {
        setBackgroundColor(getResources().getColor(colorRes));
    }
}
