/*
 * Wraps a ListView in a SmartRefreshLayout and overlays a centered text that the ListView shows
 * when it has no data. Pull-down goes through the refresh layout's listener. Load-more is detected
 * by the scroll listener when the last row is visible. Both report to one OnPullRefreshListener.
 * onRefreshComplete ends both the refresh animation and the load-more guard, so callers need to
 * call it after each request.
 */
package com.quatelin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quatelin.dating.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 可下拉刷新、滑到底部加载更多的ListView，无数据时显示提示文字
 */
public class MartinListView extends FrameLayout {

	public interface OnPullRefreshListener {
		void onPullDownToRefresh();

		void onPullUpToRefresh();
	}

	protected SmartRefreshLayout refreshLayout;
	protected ListView listView;
	private TextView emptyText;
	private OnPullRefreshListener listener;
	private boolean canPullUp = true;
	private boolean loadingMore = false;

	public MartinListView(Context context) {
		this(context, null);
	}

	public MartinListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshLayout = new SmartRefreshLayout(context);
		listView = new ListView(context);
		refreshLayout.addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(refreshLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		emptyText = new TextView(context);
		emptyText.setGravity(Gravity.CENTER);
		emptyText.setTextColor(getResources().getColor(R.color.text_color_grey));
		emptyText.setVisibility(GONE);
		addView(emptyText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// The ListView shows emptyText when its adapter is null or empty, and hides itself while
		// it does.
		listView.setEmptyView(emptyText);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout layout) {
				if (listener != null) {
					listener.onPullDownToRefresh();
				}
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fires once per load, because loadingMore blocks further calls until
				// onRefreshComplete. canScrollVertically(-1) requires the list to be scrolled away
				// from its top, so a list that fits on screen never triggers load-more.
				if (canPullUp && !loadingMore && listener != null && totalItemCount > 0
						&& firstVisibleItem + visibleItemCount >= totalItemCount && view.canScrollVertically(-1)) {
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
		// Only the pull-down gesture is handed to the refresh layout; pull-up is a flag that
		// onScroll checks.
		refreshLayout.setEnableRefresh(canPullDown);
	}

	public void setCanPullUp(boolean canPullUp) {
		this.canPullUp = canPullUp;
	}

	public void setAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	public ListView getListView() {
		return listView;
	}

	public void onRefreshComplete() {
		loadingMore = false;
		// Clears loadingMore so that the next scroll to the bottom can load again.
		refreshLayout.finishRefresh();
	}

	public void setEmptyMessage(String message) {
		emptyText.setText(message);
	}

	public void setListViewBgColor(int colorRes) {
		listView.setBackgroundResource(colorRes);
	}
}
