/*
 * Shows a horizontal, paged list of broadcasters for scheduling and keeps one of them marked as
 * selected. Subclasses fetch pages through loadData and report the results through
 * showBroadcasters, appendBroadcasters, showEmptyMessage or showErrorPage. The adapter is built
 * 200 ms after the view is created, once the list has a width, and that delayed task also requests
 * the first page. Selection flows both ways: a tap is sent to a parent fragment that implements
 * OnBroadcasterSelectListener and is also applied here, and onBroadcasterSelect lets the parent
 * push a selection down.
 */
package com.quatelin.livemodule.liveshow.schedule.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.bean.BaseUserInfo;
import com.quatelin.baselibs.recycle.decoration.HorizontalItemDecoration;
import com.quatelin.baselibs.recycle.scroll.OnLoadMoreListener;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragment;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.ScheduleOOOBroadcastersAdapter;
import com.quatelin.livemodule.liveshow.schedule.impl.OnBroadcasterSelectListener;
import com.quatelin.livemodule.utils.DisplayUtil;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Schedule One on One - broadcasters list
 */
public abstract class BaseScheduleBroadcastersFragment extends BaseFragment implements OnBroadcasterSelectListener {

	protected static final int visibleCount = 5;
	/**
	 * Spacing passed to HorizontalItemDecoration, which places it between list items.
	 */
	protected static final int itemSpacing = 6;

	/**
	 * Subclasses set this for their load request, and onDetach disposes it.
	 */
	protected Disposable disposable;
	private RecyclerView broadcastersList;
	private LinearLayout errorPage;
	private TextView emptyDesc;
	private ScheduleOOOBroadcastersAdapter adapter;
	// 当前页索引
	int pageIndex = 0;
	// 已选中主播ID
	private String selectedUserId = "";

	/**
	 * Called with page 0 on the first load and on retry, and with the incremented pageIndex when
	 * the list is scrolled to its end.
	 */
	protected abstract void loadData(int page);

	private void initView(View view) {
		broadcastersList = view.findViewById(R.id.rlBroadcasters);
		//错误控件
		errorPage = view.findViewById(R.id.llErrorPage);
		// A retry from the error page restarts paging at page 0.
		errorPage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageIndex = 0;
				loadData(pageIndex);
			}
		});
		//空控件
		emptyDesc = view.findViewById(R.id.tvEmptyDesc);
		// RecyclerView 初始化
		broadcastersList.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		broadcastersList = view.findViewById(R.id.rlBroadcasters);
		LinearLayoutManager manager = new LinearLayoutManager(mContext);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		broadcastersList.setLayoutManager(manager);
		broadcastersList.setHasFixedSize(true);
		broadcastersList.addItemDecoration(new HorizontalItemDecoration(itemSpacing, mContext));
		// Each load-more advances pageIndex before it requests the next page.
		broadcastersList.setOnScrollListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				pageIndex++;
				loadData(pageIndex);
			}
		});
		// Adapter 初始化
		broadcastersList.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Splits the measured width into four columns after three 6dp gaps. For example, a
				// width of 1080 with dip2px returning 18 gives (1080 - 54) / 4 = 256.
				int itemWidth = (broadcastersList.getWidth() - DisplayUtil.dip2px(mContext, 6.0F) * 3) / 4;
				adapter = new ScheduleOOOBroadcastersAdapter(mContext, itemWidth);
				adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						// The parent is told first, and then the same id is marked as selected in
						// this list.
						BaseUserInfo itemBean = adapter.getItemBean(position);
						// 回调
						dispatchBroadcasterSelect(itemBean.userId);
						selectBroadcaster(itemBean.userId);
					}
				});
				broadcastersList.setAdapter(adapter);
				// The first page is requested only here, so no data arrives before the adapter
				// exists.
				loadData(pageIndex);
			}
		}, 200);
	}

	/**
	 * Adds to the adapter's own list. Calls made before the adapter is built are dropped.
	 */
	protected void appendBroadcasters(List<BaseUserInfo> appendList) {
		if(adapter != null) {
			adapter.getList().addAll(appendList);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Returns null until the delayed adapter setup has run.
	 */
	protected List<BaseUserInfo> getBroadcasters() {
		return adapter != null ? adapter.getList() : null;
	}

	/**
	 * Does nothing when there is no parent fragment or when the parent does not implement the
	 * listener.
	 */
	protected void dispatchBroadcasterSelect(String userId) {
		Fragment parentFragment = getParentFragment();
		if(parentFragment != null && parentFragment instanceof OnBroadcasterSelectListener) {
			((OnBroadcasterSelectListener)parentFragment).onBroadcasterSelect(userId);
		}
	}

	/**
	 * The id is stored even when there is no adapter yet, so setUserVisibleHint can send it again
	 * later.
	 */
	public void selectBroadcaster(String userId) {
		// 选中状态处理
		selectedUserId = userId;
		if(adapter != null) {
			adapter.setSelectedUserId(userId);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onBroadcasterSelect(String userId) {
		selectBroadcaster(userId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_schedule_ooo_broadcasters, null);
		initView(view);
		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Stops any pending request that a subclass left in disposable.
		if(disposable!=null){
			disposable.dispose();
		}
	}

	/**
	 * Replaces the adapter data and hides the error page. The empty message is hidden only when
	 * ListUtils.isList accepts the list.
	 */
	protected void showBroadcasters(List<BaseUserInfo> list) {
		errorPage.setVisibility(View.GONE);
		if(ListUtils.isList(list)){
			emptyDesc.setVisibility(View.GONE);
		}
		if(adapter != null) {
			adapter.setData(list);
		}
	}

	protected void showEmptyMessage(String message) {
		errorPage.setVisibility(View.GONE);
		emptyDesc.setVisibility(View.VISIBLE);
		emptyDesc.setText(message);
	}

	protected void showErrorPage() {
		errorPage.setVisibility(View.VISIBLE);
		emptyDesc.setVisibility(View.GONE);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// When the page becomes visible, it sends the stored selection to the parent again so the
		// parent matches this page.
		if(isVisibleToUser && adapter != null) {
			dispatchBroadcasterSelect(selectedUserId);
		}
	}
}
