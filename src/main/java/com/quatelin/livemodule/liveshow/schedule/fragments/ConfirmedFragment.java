/*
 * Shows schedule invites for one chosen handling status (confirmed, completed, missed or canceled)
 * in a refreshable list. A popup opened from a top selector view sets handleStatus, and
 * refreshTypeAndList then updates the label and check marks and calls loadInvites. loadInvites
 * asks ScheduleInviteManager for invites, keeps only those whose status matches, and gives each
 * active or not-yet-ended confirmed invite a confirmedType that drives the sticky group headers.
 * The items list is shared with ConfirmedAdapter, so it is cleared and refilled in place before
 * notifyDataSetChanged. Views are inflated in onCreateView and wired in onActivityCreated, which
 * must run before any load because it creates scheduleLoader.
 */
package com.quatelin.livemodule.liveshow.schedule.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quatelin.baselibs.urlRouter.LiveUrlBuilder;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.view.stickyDecoration4Recyclerview.PowerfulStickyDecoration;
import com.quatelin.baselibs.view.stickyDecoration4Recyclerview.listener.PowerGroupListener;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseRecyclerViewFragment;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteHandleStatus;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteItem;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteType;
import com.quatelin.livemodule.httprequest.item.LSScheduleSendFlagType;
import com.quatelin.livemodule.liveshow.schedule.ScheduleInviteManager;
import com.quatelin.livemodule.liveshow.schedule.ScheduleInviteUnreadManager;
import com.quatelin.livemodule.liveshow.schedule.ScheduleOOODetailActivity;
import com.quatelin.livemodule.liveshow.urlhandle.UrlHandler;

import app.util.DateUtils;
import app.util.ScheduleDurationDisplay;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as ConfirmedAdapter's event listener, opening the detail screen for a row tap or the
 * one-on-one page for a start tap.
 */
public class ConfirmedFragment extends BaseRecyclerViewFragment implements ConfirmedAdapter.OnEventListener{

    private TextView typeText;
    /**
     * Status currently shown. It starts as Confirmed and is changed only by the popup options, and
     * every refresh path reloads with it.
     */
    private LSScheduleInviteHandleStatus handleStatus = LSScheduleInviteHandleStatus.Confirmed;

    /**
     * typeSelectorView is the top bar that opens the popup and holds the label, and typeListView
     * is the popup's content with four options and four check images. Both are inflated in
     * onCreateView.
     */
    private View typeSelectorView;
    private View typeListView;

    /**
     * Handed by reference to ConfirmedAdapter and read by the group listener, so it is only ever
     * cleared and refilled, never replaced.
     */
    private List<LSScheduleInviteItem> items = new ArrayList<>();
    private ConfirmedAdapter adapter;

    /**
     * Created in onActivityCreated; loadInvites calls it, so no load may run before that.
     */
    private ScheduleInviteManager scheduleLoader;

    /**
     * Lets onReVisible skip its first call because onResume already refreshes; it is set to false
     * after the first call either way.
     */
    private boolean isFirstReVisible = true;

    /**
     * Makes exactly one of the four check images visible, matching handleStatus; for any other
     * status the images are left as they were.
     */
    private void updateSelectedIcon(){
        if(handleStatus == LSScheduleInviteHandleStatus.Confirmed){
            typeListView.findViewById(R.id.img_selected_1).setVisibility(View.VISIBLE);
            typeListView.findViewById(R.id.img_selected_2).setVisibility(View.GONE);
            typeListView.findViewById(R.id.img_selected_3).setVisibility(View.GONE);
            typeListView.findViewById(R.id.img_selected_4).setVisibility(View.GONE);
        }else if(handleStatus == LSScheduleInviteHandleStatus.Completed){
            typeListView.findViewById(R.id.img_selected_1).setVisibility(View.GONE);
            typeListView.findViewById(R.id.img_selected_2).setVisibility(View.VISIBLE);
            typeListView.findViewById(R.id.img_selected_3).setVisibility(View.GONE);
            typeListView.findViewById(R.id.img_selected_4).setVisibility(View.GONE);
        }else if(handleStatus == LSScheduleInviteHandleStatus.Missed){
            typeListView.findViewById(R.id.img_selected_1).setVisibility(View.GONE);
            typeListView.findViewById(R.id.img_selected_2).setVisibility(View.GONE);
            typeListView.findViewById(R.id.img_selected_3).setVisibility(View.VISIBLE);
            typeListView.findViewById(R.id.img_selected_4).setVisibility(View.GONE);
        }else if(handleStatus == LSScheduleInviteHandleStatus.Canceled){
            typeListView.findViewById(R.id.img_selected_1).setVisibility(View.GONE);
            typeListView.findViewById(R.id.img_selected_2).setVisibility(View.GONE);
            typeListView.findViewById(R.id.img_selected_3).setVisibility(View.GONE);
            typeListView.findViewById(R.id.img_selected_4).setVisibility(View.VISIBLE);
        }
    }

    private void initTypeSelector(){
        // One popup is built here and reused for every open; the last constructor argument makes
        // it not focusable.
        final PopupWindow popup = new PopupWindow(typeListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popup.setOutsideTouchable(true);
        //confirmed
        typeListView.findViewById(R.id.fl_confirmed_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each option follows the same order: set the status, refresh label, check marks
                // and list, then close the popup.
                handleStatus = LSScheduleInviteHandleStatus.Confirmed;
                refreshTypeAndList();
                popup.dismiss();
            }
        });
        //completed
        typeListView.findViewById(R.id.fl_confirmed_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleStatus = LSScheduleInviteHandleStatus.Completed;
                refreshTypeAndList();
                popup.dismiss();
            }
        });
        //missed
        typeListView.findViewById(R.id.fl_confirmed_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleStatus = LSScheduleInviteHandleStatus.Missed;
                refreshTypeAndList();
                popup.dismiss();
            }
        });
        //canceled
        typeListView.findViewById(R.id.fl_confirmed_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleStatus = LSScheduleInviteHandleStatus.Canceled;
                refreshTypeAndList();
                popup.dismiss();
            }
        });

        typeSelectorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The overload with a gravity argument exists only from API 19, the level after
                // JELLY_BEAN_MR2, so older devices use the three-argument form. In both cases the
                // y offset of minus the selector's height opens the popup over the selector
                // instead of below it.
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){
                    popup.showAsDropDown(typeSelectorView, 0, -typeSelectorView.getHeight(), Gravity.LEFT);
                }else{
                    popup.showAsDropDown(typeSelectorView, 0, -typeSelectorView.getHeight());
                }
                // Check marks are synced on every open so they always match the current
                // handleStatus.
                updateSelectedIcon();
            }
        });
    }

    /**
     * Shows the refresh indicator, sets the label for the current status, updates the check marks,
     * then reloads. Called from each popup option, from every onResume and from later onReVisible
     * calls.
     */
    private void refreshTypeAndList(){
        refreshRecyclerView.showRefreshing();

        // Label strings type1 to type4 pair with Confirmed, Completed, Missed and Canceled in that
        // order, the same order as the check images and popup options.
        if(handleStatus == LSScheduleInviteHandleStatus.Confirmed){
            typeText.setText(getText(R.string.schedule_ooo_confirmed_list_type1));
        }else if(handleStatus == LSScheduleInviteHandleStatus.Completed){
            typeText.setText(getText(R.string.schedule_ooo_confirmed_list_type2));
        }else if(handleStatus == LSScheduleInviteHandleStatus.Missed){
            typeText.setText(getText(R.string.schedule_ooo_confirmed_list_type3));
        }else if(handleStatus == LSScheduleInviteHandleStatus.Canceled){
            typeText.setText(getText(R.string.schedule_ooo_confirmed_list_type4));
        }
        updateSelectedIcon();

        //刷新列表
        loadInvites(handleStatus);
    }

    /**
     * Fetches invites for targetStatus with every send flag and rebuilds the shared list in the
     * callback. targetStatus is captured, so a result is filtered by the status it was requested
     * for even if handleStatus has changed since.
     */
    private void loadInvites(final LSScheduleInviteHandleStatus targetStatus){
        //刷新列表隐藏空视图
        hideEmptyView();

        scheduleLoader.getInviteList(targetStatus, LSScheduleSendFlagType.All, new Consumer<List<LSScheduleInviteItem>>() {
            @Override
            public void accept(List<LSScheduleInviteItem> items) throws Exception {
                // The callback parameter items shadows the field, so the field is reached through
                // ConfirmedFragment.this. Clearing it first means a null or empty result leaves an
                // empty list.
                ConfirmedFragment.this.items.clear();
                if(items != null && items.size() > 0) {
                    for (LSScheduleInviteItem item : items) {
                        // Only entries whose own status equals targetStatus are kept; any other
                        // entries the loader returns are dropped.
                        if(targetStatus == LSScheduleInviteHandleStatus.Confirmed){
                            if(item.status == LSScheduleInviteHandleStatus.Confirmed){
                                // Active confirmed invites go to the Confirmed_activity group
                                // whatever their times are.
                                if(item.isActive) {
                                    item.confirmedType = LSScheduleInviteItem.ConfirmedType.Confirmed_activity;
                                }else{
                                    int startTime = item.startTime;
                                    int endTime = item.endTime;
                                    int now = DateUtils.toSeconds(System.currentTimeMillis());

                                    // Example with startTime 1000 and endTime 2800: now 1500 lies
                                    // inside the window and is started; now 3000 is past the end
                                    // and also lands in started below; now 500 is still ahead and
                                    // goes to the hours check.
                                    if(startTime <= now && now < endTime){
                                        item.confirmedType = LSScheduleInviteItem.ConfirmedType.Confirmed_started;
                                    }else if(startTime > now){
                                        // A start 30 or fewer hours away, as counted by
                                        // ScheduleDurationDisplay.toHours, is will-start; later
                                        // starts are split only by hasRead.
                                        if( ScheduleDurationDisplay.toHours(startTime - now) <= 30){
                                            item.confirmedType = LSScheduleInviteItem.ConfirmedType.Confirmed_will_start;
                                        }else{
                                            if(item.hasRead){
                                                item.confirmedType = LSScheduleInviteItem.ConfirmedType.Confirmed_has_read;
                                            }else{
                                                item.confirmedType = LSScheduleInviteItem.ConfirmedType.Confirmed_no_read;
                                            }
                                        }
                                    }else{
                                        // An invite whose end time has passed but whose status is
                                        // still Confirmed is shown in the started group.
                                        item.confirmedType = LSScheduleInviteItem.ConfirmedType.Confirmed_started;
                                    }
                                }

                                //添加到列表
                                ConfirmedFragment.this.items.add(item);
                            }
                        }else if(targetStatus == LSScheduleInviteHandleStatus.Completed){
                            if(item.status == LSScheduleInviteHandleStatus.Completed){
                                ConfirmedFragment.this.items.add(item);
                            }
                        }else if(targetStatus == LSScheduleInviteHandleStatus.Missed){
                            if(item.status == LSScheduleInviteHandleStatus.Missed){
                                ConfirmedFragment.this.items.add(item);
                            }
                        }else if(targetStatus == LSScheduleInviteHandleStatus.Canceled){
                            if(item.status == LSScheduleInviteHandleStatus.Canceled){
                                ConfirmedFragment.this.items.add(item);
                            }
                        }
                    }
                }

                // The empty view is shown only when nothing matched; hideEmptyView at the start of
                // the load already hid any earlier one.
                if(ConfirmedFragment.this.items.size() == 0){
                    showEmptyState();
                }

                // Runs after the list is rebuilt so the adapter redraws from the new contents.
                stopRefreshing();
                adapter.notifyDataSetChanged();

                //刷新Main未读数
                ScheduleInviteUnreadManager.peekInstance().loadMainUnreadNum();
            }
        });
    }

    /**
     * Sets the empty message and a blank guide button text, then shows the empty view. It does
     * nothing while the fragment has no activity.
     */
    private void showEmptyState() {
        if(getActivity() != null) {
            if (getActivity() != null) {
                setEmptyDesc(getActivity().getResources().getString(R.string.schedule_ooo_confirmed_list_empty));
                setGuideButtonText("");
            }
            showEmptyView();
        }
    }

    /**
     * Retry and the first data load reload with the current handleStatus but leave the label and
     * check marks unchanged.
     */
    @Override
    protected void onRetryClicked() {
        super.onRetryClicked();
        beginRefresh();
        loadInvites(handleStatus);
    }

    /**
     * Same sequence as retry: begin the refresh, then load the current status.
     */
    @Override
    public void onLoadData() {
        super.onLoadData();
        beginRefresh();
        loadInvites(handleStatus);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // typeSelectorView was inflated in onCreateView, which the fragment lifecycle runs first,
        // so the label can be looked up here.
        typeText = typeSelectorView.findViewById(R.id.tv_type);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        refreshRecyclerView.getRecyclerView().setLayoutManager(layoutManager);
        // Passing this.items ties the adapter to the same list that loadInvites refills.
        adapter = new ConfirmedAdapter(getContext(), this.items);
        adapter.setOnEventListener(this);
        refreshRecyclerView.setAdapter(adapter);

        // Sticky headers come from each row's confirmedType. Activity, started and will-start rows
        // get a group name and a header view, and both methods return null for a row of any other
        // type.
        PowerfulStickyDecoration decoration = PowerfulStickyDecoration.Builder
                .init(new PowerGroupListener() {
                    @Override
                    public String getGroupName(int position) {
                        //获取组名，用于判断是否是同一组//分组名
                        if(-1 < position && position < items.size()){
                            // Reached only for a position inside the list; an out-of-range
                            // position falls through to null instead of throwing.
                            if(items.get(position).confirmedType == LSScheduleInviteItem.ConfirmedType.Confirmed_activity){
                                return activity.getResources().getString(R.string.schedule_ooo_confirmed_list_group1);
                            }else if(items.get(position).confirmedType == LSScheduleInviteItem.ConfirmedType.Confirmed_started){
                                return activity.getResources().getString(R.string.schedule_ooo_confirmed_list_group2);
                            }else if(items.get(position).confirmedType == LSScheduleInviteItem.ConfirmedType.Confirmed_will_start){
                                return activity.getResources().getString(R.string.schedule_ooo_confirmed_list_group3);
                            }
                        }

                        return null;
                    }

                    @Override
                    public View getGroupView(int position) {
                        //获取自定定义的组View
                        if(-1 < position && position < items.size() && items.get(position) != null){
                            // Each header layout is inflated fresh with no parent, and the three
                            // types checked match those in getGroupName, so a header view and its
                            // group name agree.
                            if(items.get(position).confirmedType == LSScheduleInviteItem.ConfirmedType.Confirmed_activity){
                                View view = getActivity().getLayoutInflater()
                                        .inflate(R.layout.view_schedule_ooo_list_group_is_activity, null, false);
                                return view;
                            }else if(items.get(position).confirmedType == LSScheduleInviteItem.ConfirmedType.Confirmed_started){
                                View view = getActivity().getLayoutInflater()
                                        .inflate(R.layout.view_schedule_ooo_list_group_is_started, null, false);
                                return view;
                            }else if(items.get(position).confirmedType == LSScheduleInviteItem.ConfirmedType.Confirmed_will_start){
                                View view = getActivity().getLayoutInflater()
                                        .inflate(R.layout.view_schedule_ooo_list_group_will_started, null, false);
                                return view;
                            }
                        }

                        return null;
                    }


                })
                .setGroupHeight(getResources().getDimensionPixelSize(R.dimen.schedule_one_on_one_group_height))
                .isGroupHolding(false)
                .build();
        refreshRecyclerView.getRecyclerView().addItemDecoration(decoration);

        //初始化Manager
        scheduleLoader = new ScheduleInviteManager(LSScheduleInviteType.Unknow);

        // The selector is added above the list before its listeners are wired; initTypeSelector
        // uses both views from onCreateView.
        addTopView(typeSelectorView);
        initTypeSelector();

        //加载前，默认无loadmore模式
        refreshRecyclerView.getSwipeRefreshLayout().setEnableLoadMore(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Both extra views are inflated with attachToRoot false. The selector is attached later
        // through addTopView, and the option list is shown only inside the popup.
        typeSelectorView = inflater.inflate(R.layout.view_schedule_ooo_list_type_selector, container, false);
        typeListView = inflater.inflate(R.layout.view_schedule_ooo_confirmed_list_type_list, container, false);

        TAG = ConfirmedFragment.class.getSimpleName();
        Log.d(TAG, "onCreateView");

        return view;
    }

    @Override
    public void onItemClicked(LSScheduleInviteItem item) {
        // Opens the detail screen with the invite's schedule id and the anchor's id, name and
        // avatar.
        ScheduleOOODetailActivity.launch(activity, item.scheduleId, item.anchorInfo.anchorId
                , item.anchorInfo.nickName, item.anchorInfo.avatarImg);
    }

    @Override
    public void onStartClicked(LSScheduleInviteItem item) {
        //跳转到One on One页面
        String url = LiveUrlBuilder.createOneOnOneUrl(item.anchorInfo.anchorId, item.anchorInfo.nickName, item.anchorInfo.avatarImg);
        // The one-on-one URL, built from the anchor's id, name and avatar, is handed to UrlHandler
        // instead of starting a screen directly.
        UrlHandler handle = new UrlHandler(activity);
        handle.handleUrl(url);
    }

    /*******************************以下为下拉加载新列表*************************/
    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();
        // Pull-down reloads the current status without changing the label or check marks.
        loadInvites(handleStatus);
    }

    /*****************************重新可见时刷新列表******************************************/
    @Override
    protected void onReVisible() {
        super.onReVisible();
        // The first re-visible call is skipped because onResume already refreshes; every later
        // call refreshes with the current status.
        if(!isFirstReVisible){
            refreshTypeAndList();
        }
        isFirstReVisible = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, including the first, which comes after onActivityCreated has
        // created scheduleLoader.
        refreshTypeAndList();
    }
}
