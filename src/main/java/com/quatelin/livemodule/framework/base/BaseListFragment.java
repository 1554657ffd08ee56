/*
 * Places a pull-to-refresh list view inside the loading, error and empty frame that the parent
 * fragment builds. onCreateView lets the parent create that frame, inflates the list layout, sets
 * it as the frame's content and registers this fragment as the list's pull listener. Refresh start
 * and stop first drive the list's own indicator and then let the parent hide the pages or finish
 * their refresh. The pull callbacks only log and onLoadData does nothing, so subclasses override
 * them to load data.
 */
package com.quatelin.livemodule.framework.base;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.view.MartinBallListView;

@SuppressLint("InflateParams")
public class BaseListFragment extends BaseLoadingFragment implements MartinBallListView.OnPullRefreshListener {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		tag = this.getClass().getSimpleName();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		tag = BaseListFragment.class.getSimpleName();
		// The parent builds the outer frame and sets contentFrame, which setContentView below
		// needs. The returned view is that frame, not the list layout.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		View listView = inflater.inflate(
				R.layout.fragment_live_base_pulltorefreshlistview, null);
		refreshListView = (MartinBallListView) listView
				.findViewById(R.id.refreshListview);
		listContainer = (FrameLayout) listView.findViewById(R.id.fl_baseListContainer);
		setContentView(listView);
		bindPullRefreshListener();
		return view;
	}
	
	@Override
	public void beginRefresh() {
		// The list view is null before onCreateView, and then only the parent's hiding runs.
		if(refreshListView != null){
			refreshListView.showRefreshing();
		}
		super.beginRefresh();
	}
	
	public void disablePullDown(){
		refreshListView.setCanPullDown(false);
	}
	
	public void setPullUpBlocked(boolean blocked) {
		refreshListView.setCanPullUp(!blocked);
	}

	protected MartinBallListView refreshListView;
	protected FrameLayout listContainer;

	public ListView getListView() {
		return refreshListView.getListView();
	}

	public static final int DEFAULT_PAGE_SIZE = 50;

	public BaseListFragment() {
		super();
	}
	
	public void completeRefresh() {
		refreshListView.onRefreshComplete();
		// Also ends the empty page's pull animation, since a load can start from either the list
		// or the empty page.
		finishRefresh();
	}
	
	/**
	 * Takes a color value, unlike setContentBackgroundColor below, which takes a color resource
	 * id.
	 */
	public void setContentBackgroundDrawable(int color){
		if(listContainer != null){
			listContainer.setBackgroundDrawable(new ColorDrawable(color));
		}
	}

	/**
	 * 设置内容背景颜色
	 */
	public void setContentBackgroundColor(int colorRes) {
		if(listContainer != null){
			listContainer.setBackgroundColor(getResources().getColor(colorRes));
		}
	}

	public void setListBackgroundColor(int colorRes) {
		refreshListView.setBackgroundColorRes(colorRes);
	}

	public void bindPullRefreshListener() {
		// The fragment itself receives pull events, so subclasses override the two pull callbacks
		// instead of setting their own listener.
		refreshListView.setOnPullRefreshListener(this);
	}

	/**
	 * 停止刷新
	 */
	@Override
	public void stopRefreshing() {
		if (refreshListView != null) {
			refreshListView.hideRefreshing();
		}
		super.stopRefreshing();
	}

	@Override
	public void onPullDownToRefresh() {
		Log.d(tag, "onPullDownToRefresh");
	}

	@Override
	public void onPullUpToRefresh() {
		Log.d(tag, "onPullUpToRefresh");
	}

	@Override
	public void onLoadData() {
	}

}
