/*
 * Places a pull-to-refresh recycler view inside the loading, error and empty frame built by the
 * parent fragment. onCreateView lets the parent build the frame, inflates the layout from
 * getLayoutId, sets it as content, binds this fragment as the pull listener and then calls the
 * initView hook. onActivityCreated later calls initData. A pull-down hides the empty and error
 * pages, while pull-up and onLoadData are left to subclasses.
 */
package com.quatelin.livemodule.framework.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.view.RefreshRecyclerView;
import com.quatelin.livemodule.view.ballRefresh.BallRefreshRecyclerView;

@SuppressLint("InflateParams")
public class BaseRecyclerViewFragment extends BaseLoadingFragment implements RefreshRecyclerView.OnPullRefreshListener {
    public static final int DEFAULT_PAGE_SIZE = 50;
    protected BallRefreshRecyclerView refreshRecyclerView;
    protected View listContainer;

    /**
     * 开始刷新
     */
    @Override
    public void beginRefresh() {
        // There is no null check, so this must only run after onCreateView has found the recycler.
        refreshRecyclerView.showRefreshing();
        super.beginRefresh();
    }

    public void disablePullDown(){
        refreshRecyclerView.setCanPullDown(false);
    }

    public void setPullUpBlocked(boolean blocked) {
        refreshRecyclerView.setCanPullUp(!blocked);
    }

    protected int getLayoutId() {
        // An overriding layout must still contain refreshRecyclerView, because
        // bindPullRefreshListener uses it directly.
        return R.layout.fragment_live_base_pulltorefreshrecyclerview;
    }

    /**
     * 设置内容背景颜色
     */
    public void setContentBackgroundColor(int colorRes) {
        if(listContainer != null){
            listContainer.setBackgroundColor(getResources().getColor(colorRes));
        }
    }

    public void bindPullRefreshListener() {
        refreshRecyclerView.setOnPullRefreshListener(this);
    }

    /**
     * 停止刷新
     */
    @Override
    public void stopRefreshing() {
        refreshRecyclerView.refreshComplete();
        super.stopRefreshing();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        tag = this.getClass().getSimpleName();
        super.onActivityCreated(savedInstanceState);
        // Runs after super, so the views from onCreateView already exist when subclasses start
        // loading.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tag = BaseRecyclerViewFragment.class.getSimpleName();
        View view = super.onCreateView(inflater, container, savedInstanceState);
        View recyclerView = inflater.inflate(
                getLayoutId(), container, false);
        refreshRecyclerView = recyclerView.findViewById(R.id.refreshRecyclerView);
        listContainer = recyclerView.findViewById(R.id.fl_baseListContainer);
        setContentView(recyclerView);
        bindPullRefreshListener();
        // Receives the parent's frame view, not the recycler layout.
        initView(view);
        return view;

    }

    protected void initData() {
    }


    protected void initView(View mRootView) {

    }

    @Override
    public void onPullDownToRefresh() {
        hideEmptyView();
        hideErrorView();
    }

    @Override
    public void onPullUpToRefresh() {
        Log.d(tag, "onPullUpToRefresh");
    }

    @Override
    public void onLoadData() {
    }
}
