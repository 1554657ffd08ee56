/*
 * Shows schedule invites with Declined status in a refreshable list and opens the detail screen
 * when a row is tapped. loadList asks ScheduleInviteManager for declined invites of every send
 * flag, copies the whole result into the items list shared with DeclinedAdapter, and shows the
 * empty view if nothing came back. It reloads on the first data load, on retry, on pull-down, on
 * each resume and on each re-visible event. onActivityCreated must run before any of these loads
 * because it creates scheduleLoader.
 */
package com.quatelin.livemodule.liveshow.schedule.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseRecyclerViewFragment;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteHandleStatus;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteItem;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteType;
import com.quatelin.livemodule.httprequest.item.LSScheduleSendFlagType;
import com.quatelin.livemodule.liveshow.schedule.ScheduleInviteManager;
import com.quatelin.livemodule.liveshow.schedule.ScheduleOOODetailActivity;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class DeclinedFragment extends BaseRecyclerViewFragment implements DeclinedAdapter.OnEventListener{
    /**
     * Shared by reference with DeclinedAdapter, so loadList clears and refills it instead of
     * replacing it.
     */
    private List<LSScheduleInviteItem> items = new ArrayList<>();
    private DeclinedAdapter adapter;
    /**
     * Created in onActivityCreated; loadList depends on it.
     */
    private ScheduleInviteManager scheduleLoader;

    private void loadList(){
        //刷新列表隐藏空视图
        hideEmptyView();

        // Unlike the confirmed list, the result is not filtered by status here; every returned
        // entry is shown.
        scheduleLoader.getInviteList(LSScheduleInviteHandleStatus.Declined, LSScheduleSendFlagType.All, new Consumer<List<LSScheduleInviteItem>>() {
            @Override
            public void accept(List<LSScheduleInviteItem> items) throws Exception {
                // The callback parameter shadows the field, hence DeclinedFragment.this. Clearing
                // first turns a null or empty result into an empty list.
                DeclinedFragment.this.items.clear();
                if(items != null && items.size() > 0) {
                    DeclinedFragment.this.items.addAll(items);
                }

                if(DeclinedFragment.this.items.size() == 0){
                    showEmptyState();
                }

                // The indicator stops and the adapter redraws only after the list has been
                // rebuilt.
                stopRefreshing();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Does nothing while the fragment has no activity.
     */
    private void showEmptyState() {
        if(getActivity() != null) {
            if (getActivity() != null) {
                // Reuses the confirmed list's empty-state text.
                setEmptyDesc(getActivity().getResources().getString(R.string.schedule_ooo_confirmed_list_empty));
                setGuideButtonText("");
            }
            showEmptyView();
        }
    }

    @Override
    protected void onRetryClicked() {
        super.onRetryClicked();
        // Retry and the first load show the indicator themselves before loading; pull-down does
        // not make this call.
        refreshRecyclerView.showRefreshing();
        loadList();
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        refreshRecyclerView.showRefreshing();
        loadList();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        refreshRecyclerView.getRecyclerView().setLayoutManager(layoutManager);
        adapter = new DeclinedAdapter(getContext(), items);
        adapter.setOnEventListener(this);
        refreshRecyclerView.setAdapter(adapter);
        //初始化分割线
        int decorationWidth = DisplayUtil.dip2px(activity, 1f);
        int decorationHeight = DisplayUtil.dip2px(activity, 0f);
        SpacingDecoration spacingDecoration = new SpacingDecoration(decorationHeight, decorationWidth, true);
        refreshRecyclerView.getRecyclerView().addItemDecoration(spacingDecoration);

        //初始化Manager
        scheduleLoader = new ScheduleInviteManager(LSScheduleInviteType.Unknow);

        //加载前，默认无loadmore模式
        refreshRecyclerView.getSwipeRefreshLayout().setEnableLoadMore(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        TAG = DeclinedFragment.class.getSimpleName();
        Log.d(TAG, "onCreateView");

        return view;
    }

    @Override
    public void onItemClicked(LSScheduleInviteItem item) {
        // Same detail launch as the confirmed list: the schedule id plus the anchor's id, name and
        // avatar.
        ScheduleOOODetailActivity.launch(activity, item.scheduleId, item.anchorInfo.anchorId
                , item.anchorInfo.nickName, item.anchorInfo.avatarImg);
    }

    /*******************************以下为下拉加载新列表*************************/
    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();
        loadList();
    }

    /*****************************重新可见时刷新列表******************************************/
    @Override
    protected void onReVisible() {
        super.onReVisible();
        // Reloads on every re-visible event, with no first-call skip like the one
        // ConfirmedFragment uses.
        loadList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the first.
        loadList();
    }
}
