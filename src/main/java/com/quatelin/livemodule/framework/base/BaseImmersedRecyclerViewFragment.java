/*
 * Builds a list screen whose collapsible app bar holds a subclass-supplied content view above a
 * pull-to-refresh recycler, and switches that recycler between loading, empty and error states.
 * onCreateView looks up the views from one layout, then wires the pull, app-bar and empty/error
 * listeners. Pull-down and the empty/error retry actions hide the current placeholder and show the
 * progress bar. Subclasses fetch data in refreshData or loadMoreData, then call refreshFinished to
 * stop both indicators.
 */
package com.quatelin.livemodule.framework.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.LayoutRes;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.view.EmptyView;
import com.quatelin.livemodule.view.ErrorView;
import com.quatelin.livemodule.view.RefreshRecyclerView;
import com.quatelin.livemodule.view.ballRefresh.BallRefreshRecyclerView;

@SuppressLint("InflateParams")
public abstract class BaseImmersedRecyclerViewFragment extends BaseFragment {

    protected Toolbar toolbar;
    protected BallRefreshRecyclerView refreshRecyclerView;
    protected CoordinatorLayout coordinatorLayout;
    protected EmptyView emptyView;
    protected ErrorView errorView;
    protected View contentView;
    private ProgressBar loadingProgress;
    private AppBarLayout appBarLayout;

    protected static final int DEFAULT_PAGE_SIZE = 50;

    /**
     * Hides whichever placeholder the recycler currently holds, which is emptyView or errorView
     * depending on the last show call. Before either is set, the null check makes this do nothing.
     */
    private void hideEmptyView() {
        if (refreshRecyclerView.getRecyclerView().getEmptyView()!=null) {
            refreshRecyclerView.getRecyclerView().getEmptyView().setVisibility(View.GONE);
        }
    }

    protected void showEmptyState() {
        // Registers emptyView as the recycler's placeholder, replacing errorView if that was set.
        // An adapter must already be attached, because the result of getAdapter() is used without
        // a check.
        refreshRecyclerView.getRecyclerView().setEmptyView(emptyView);
        refreshRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
    }

    protected void showLoadingState() {
        loadingProgress.setVisibility(View.VISIBLE);
        hideEmptyView();
    }

    protected void showErrorState() {
        // Same as showEmptyState but with errorView, so a later hideEmptyView hides the error view
        // instead.
        refreshRecyclerView.getRecyclerView().setEmptyView(errorView);
        refreshRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
    }

    protected void retryLoading() {
        hideEmptyView();
        loadingProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView in the fragment lifecycle, so the tag changes here from the base
        // class name to the concrete subclass name.
        tag = this.getClass().getSimpleName();
        super.onActivityCreated(savedInstanceState);
    }

    private void bindEmptyViewEvents() {
        emptyView.setOnClickedEventsListener(new EmptyView.OnClickedEventsListener() {
            @Override
            public void onRetry() {
                onEmptyRetry();
            }

            @Override
            public void onGuide() {
                onGuideClicked();
            }
        });
        emptyView.closePullDownRefresh();
    }

    private void bindErrorViewEvents() {
        errorView.setOnClickedEventsListener(new ErrorView.OnClickedEventsListener() {
            @Override
            public void onRetry() {
                // By default the error retry, the empty retry and the guide click only swap the
                // placeholder for the progress bar and start no data load, so subclasses override
                // them to reload.
                retryLoading();
            }
        });
    }

    private void addContentView() {
        // Inflated without a parent, so the view has no layout params until toolbar.addView
        // supplies default Toolbar params. That is why width and height are set to MATCH_PARENT
        // only after the view is added.
        contentView = LayoutInflater.from(getActivity()).inflate(getContentLayoutId(), null);
        onContentViewCreated(contentView);
        toolbar.addView(contentView);
        contentView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        contentView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        appBarLayout.setExpanded(true);
    }

    private void bindRefreshListener() {
        refreshRecyclerView.setOnPullRefreshListener(new RefreshRecyclerView.OnPullRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                // A pull-down clears the current placeholder first, so it does not stay over the
                // list while refreshData runs.
                hideEmptyView();
                refreshData();
            }

            @Override
            public void onPullUpToRefresh() {
                loadMoreData();
            }
        });
    }

    protected abstract int getContentLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before onActivityCreated, so log output during view creation uses the base class
        // name.
        tag = BaseImmersedRecyclerViewFragment.class.getSimpleName();
        View view = inflater.inflate(R.layout.fragment_live_base_immersed_pulltorefreshrecyclerview, null);
        appBarLayout = view.findViewById(R.id.appBarLayout);
        toolbar = view.findViewById(R.id.toolbar);
        refreshRecyclerView = view.findViewById(R.id.refreshRecyclerView);
        coordinatorLayout = view.findViewById(R.id.cl_baseListContainer);
        emptyView = view.findViewById(R.id.emptyView);
        errorView = view.findViewById(R.id.errorView);
        loadingProgress = view.findViewById(R.id.pbLoading);
        // Every binding below uses views found above, so these calls must stay after the lookups.
        bindRefreshListener();
        addContentView();
        bindAppBarOffsetListener();
        bindEmptyViewEvents();
        bindErrorViewEvents();

        return view;
    }

    /**
     * Called when a refresh or load-more finishes. It ends the pull animation and hides the
     * progress bar shown by the loading and retry paths.
     */
    public void refreshFinished() {
        refreshRecyclerView.refreshComplete();
        loadingProgress.setVisibility(View.GONE);
    }

    protected abstract void onContentViewCreated(View contentView);
    protected abstract void refreshData();
    protected abstract void loadMoreData();
    protected abstract void onAppBarOffsetChanged(int scrollRange, float percentage);

    protected void onEmptyRetry() {
        hideEmptyView();
        loadingProgress.setVisibility(View.VISIBLE);
    }

    protected void onGuideClicked() {
        hideEmptyView();
        loadingProgress.setVisibility(View.VISIBLE);
    }

    /**
     * 设置内容背景颜色
     */
    public void setContentBackgroundColor(int colorRes) {
        // The container is null before onCreateView, so an earlier call is ignored. colorRes is a
        // color resource id, not a color value.
        if(coordinatorLayout!=null){
            coordinatorLayout.setBackgroundColor(getResources().getColor(colorRes));
        }
    }

    public View addHeader(@LayoutRes int resource) {
        // Inflating against the header container gives the view that container's layout params,
        // while attachToRoot false leaves the adding to addHeaderView.
        View view = LayoutInflater.from(getActivity()).inflate(resource, refreshRecyclerView.getRecyclerView().getHeaderContainer(), false);
        refreshRecyclerView.getRecyclerView().addHeaderView(view);
        return view;
    }

    public void disablePullDown() {
        refreshRecyclerView.setCanPullDown(false);
    }

    public void setPullUpBlocked(boolean isBlock) {
        // The flag is inverted: true blocks pull-up loading.
        refreshRecyclerView.setCanPullUp(!isBlock);
    }

    protected void bindAppBarOffsetListener() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset <= 0
                int scrollRange = appBarLayout.getTotalScrollRange();
                // verticalOffset runs from 0 when expanded to minus the scroll range when
                // collapsed, so percentage goes from 0 to 1. For example, offset -120 with range
                // 240 gives 0.5. A zero range yields NaN or infinity from float division rather
                // than an exception.
                final float percentage = (float) Math.abs(verticalOffset) / (float) scrollRange;
                onAppBarOffsetChanged(scrollRange, percentage);
            }
        });
    }
}
