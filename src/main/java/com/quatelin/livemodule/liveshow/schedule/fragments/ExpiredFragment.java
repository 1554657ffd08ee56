/*
 * Shows expired schedule invites for all send flags in a pull-to-refresh list. onActivityCreated
 * sets up the layout manager, the ExpiredAdapter over the shared scheduleItems list, the spacing
 * and the ScheduleInviteManager. First load, resume, re-visibility, retry and pull-down all call
 * loadExpiredSchedules. Its callback refills the list in place and notifies the adapter. Tapping a
 * row opens the schedule detail screen.
 */
package com.quatelin.livemodule.liveshow.schedule.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class ExpiredFragment extends BaseRecyclerViewFragment implements ExpiredAdapter.OnEventListener {

    private ExpiredAdapter adapter;
    /**
     * This is the same list instance the adapter reads. It is cleared and refilled, never
     * replaced, so the adapter always sees the current data.
     */
    private List<LSScheduleInviteItem> scheduleItems = new ArrayList<>();
    private ScheduleInviteManager scheduleManager;

    /**
     * The empty view is hidden before the request. The callback shows it again only when the
     * result is empty, so an old empty state never covers a filled list.
     */
    private void loadExpiredSchedules(){
        hideEmptyView();
        scheduleManager.getInviteList(LSScheduleInviteHandleStatus.Expired, LSScheduleSendFlagType.All,  new Consumer<List<LSScheduleInviteItem>>() {
            @Override
            public void accept(List<LSScheduleInviteItem> baseInviteItems) throws Exception {
                // Clearing first means a null or empty result leaves no rows. For example, 5 old
                // rows followed by a null response become 0 rows plus the empty state.
                scheduleItems.clear();
                if(baseInviteItems != null && baseInviteItems.size() > 0){
                    scheduleItems.addAll(baseInviteItems);
                }

                if (scheduleItems.size() == 0) {
                    showEmptyState();
                }

                // The refresh indicator stops on every completed callback, whether or not rows
                // came back.
                stopRefreshing();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Does nothing when the fragment has no activity, because the message string is read from the
     * activity's resources. The guide button text is set to empty.
     */
    private void showEmptyState() {
        if (getActivity() != null){
            if (getActivity() != null){
                setEmptyDesc(getActivity().getResources().getString(R.string.schedule_ooo_confirmed_list_empty));
                setGuideButtonText("");
            }
            showEmptyView();
        }
    }

    @Override
    protected void onRetryClicked(){
        super.onRetryClicked();

        // Retry shows the refresh indicator itself before loading. Pull-down does not.
        refreshRecyclerView.showRefreshing();
        loadExpiredSchedules();
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        refreshRecyclerView.showRefreshing();
        loadExpiredSchedules();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        refreshRecyclerView.getRecyclerView().setLayoutManager(mLayoutManager);

        adapter = new ExpiredAdapter(getContext(),scheduleItems);
        adapter.setOnEventListener(this);
        refreshRecyclerView.setAdapter(adapter);

        int side = DisplayUtil.dip2px(mActivity, 1);;
        int center = DisplayUtil.dip2px(mActivity, 0);
        SpacingDecoration spacingDecoration = new SpacingDecoration(center, side, true);
        refreshRecyclerView.getRecyclerView().addItemDecoration(spacingDecoration);

        // The loaders use this manager. onResume comes after onActivityCreated in the fragment
        // lifecycle, so the manager exists by the first load from there.
        scheduleManager = new ScheduleInviteManager(LSScheduleInviteType.Unknow);

        // Only pull-down refresh is offered. Every load replaces the whole list rather than adding
        // a page.
        refreshRecyclerView.getSwipeRefreshLayout().setEnableLoadMore(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        tag = ExpiredFragment.class.getSimpleName();
        Log.d(tag, "onCreateView");
        return view;
    }

    @Override
    public void onItemClicked(LSScheduleInviteItem item) {
        // Opens the detail screen with the schedule id and the anchor's id, name and avatar, so
        // anchorInfo must not be null.
        ScheduleOOODetailActivity.launch(mActivity, item.scheduleId, item.anchorInfo.anchorId, item.anchorInfo.nickName, item.anchorInfo.avatarImg);
    }

    @Override
    public void onPullDownToRefresh() {
        // Unlike the other load paths, this one does not call showRefreshing before loading.
        super.onPullDownToRefresh();

        loadExpiredSchedules();
    }

    @Override
    protected void onReVisible() {
        // Returning to view reloads the expired list with the indicator shown. If both this and
        // onResume fire, each starts its own request.
        super.onReVisible();

        refreshRecyclerView.showRefreshing();
        loadExpiredSchedules();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume triggers a fresh request, so the list reflects invites that expired while
        // the screen was away.
        refreshRecyclerView.showRefreshing();
        loadExpiredSchedules();
    }

}
