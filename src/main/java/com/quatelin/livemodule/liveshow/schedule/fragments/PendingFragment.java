/*
 * Shows pending schedule invites filtered by one send flag, which is chosen from a popup opened by
 * a selector shown above the list. sendFlagType is the shared state. The popup rows set it,
 * refreshList updates the label and tick marks from it and then loads, and every other load path
 * passes it to loadPendingSchedules. Each completed load refills the shared list, notifies the
 * adapter and asks ScheduleInviteUnreadManager to reload its count. Accept sends an accept request
 * and turns the result into a toast, a reload, a credit purchase dialog or a mail tip dialog.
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

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseRecyclerViewFragment;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;
import com.quatelin.livemodule.httprequest.item.IntToEnumUtils;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteHandleStatus;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteItem;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteType;
import com.quatelin.livemodule.httprequest.item.LSScheduleSendFlagType;
import com.quatelin.livemodule.liveshow.schedule.ScheduleInviteManager;
import com.quatelin.livemodule.liveshow.schedule.ScheduleInviteUnreadManager;
import com.quatelin.livemodule.liveshow.schedule.ScheduleMailDialogHelper;
import com.quatelin.livemodule.liveshow.schedule.ScheduleOOODetailActivity;

import app.im.result.ResponseResult;
import app.util.ScheduleDurationDisplay;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class PendingFragment extends BaseRecyclerViewFragment implements PendingAdapter.OnEventListener {

    /**
     * The selector is inflated in onCreateView and placed above the list by addTopView. Tapping it
     * opens the popup.
     */
    private View typeSelectorView;
    /**
     * Content of the popup: two choice rows, each with a tick image.
     */
    private View pendingTypeListView;
    private TextView typeTextView;

    private PendingAdapter adapter;
    private List<LSScheduleInviteItem> scheduleItems = new ArrayList<>();
    private ScheduleInviteManager scheduleManager;

    /**
     * Starts as Anchor. The popup only ever assigns Anchor or Man.
     */
    private LSScheduleSendFlagType sendFlagType = LSScheduleSendFlagType.Anchor;

    /**
     * Shows the tick next to the current choice. A flag other than Anchor or Man leaves both ticks
     * unchanged.
     */
    private void updateTypeSelection() {
        if(sendFlagType == LSScheduleSendFlagType.Anchor)
        {
            pendingTypeListView.findViewById(R.id.img_selected_1).setVisibility(View.VISIBLE);
            pendingTypeListView.findViewById(R.id.img_selected_2).setVisibility(View.GONE);
        }
        else if(sendFlagType  == LSScheduleSendFlagType.Man)
        {
            pendingTypeListView.findViewById(R.id.img_selected_1).setVisibility(View.GONE);
            pendingTypeListView.findViewById(R.id.img_selected_2).setVisibility(View.VISIBLE);
        }
    }

    private void setupTypeSelector(){
        // One popup is built here and shared by the three listeners below. setupTypeSelector runs
        // once from onActivityCreated. The popup is created non-focusable and set to accept
        // outside touches.
        final PopupWindow popupView = new PopupWindow(pendingTypeListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupView.setOutsideTouchable(true);
        pendingTypeListView.findViewById(R.id.fl_pending_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before refreshList, so the label, the ticks and the request all
                // use the new value. The popup closes after the load starts.
                sendFlagType = LSScheduleSendFlagType.Anchor;
                refreshList();

                popupView.dismiss();
            }
        });

        pendingTypeListView.findViewById(R.id.fl_pending_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFlagType = LSScheduleSendFlagType.Man;
                refreshList();

                popupView.dismiss();
            }
        });

        typeSelectorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Above API 18, the overload with a gravity argument is used. Otherwise the
                // two-offset form is used. A y offset of minus the selector height lines up the
                // popup's top with the selector's top. For example, a 48px selector gives -48.
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){
                    popupView.showAsDropDown(typeSelectorView, 0, -typeSelectorView.getHeight(), Gravity.LEFT);
                }else {
                    popupView.showAsDropDown(typeSelectorView, 0, -typeSelectorView.getHeight());
                }

                // Re-syncs the ticks with sendFlagType each time the popup opens.
                updateTypeSelection();
            }
        });
    }

    /**
     * Shows the indicator, sets the selector label and ticks from sendFlagType, then loads. Only
     * Anchor and Man change the label.
     */
    private void refreshList() {
        refreshRecyclerView.showRefreshing();

        if(sendFlagType == LSScheduleSendFlagType.Anchor){
            typeTextView.setText(getText(R.string.schedule_ooo_pending_list_type1));
        }else if(sendFlagType == LSScheduleSendFlagType.Man){
            typeTextView.setText(getText(R.string.schedule_ooo_pending_list_type2));
        }

        updateTypeSelection();
        loadPendingSchedules(sendFlagType);
    }

    private void loadPendingSchedules(LSScheduleSendFlagType type){
        // The empty view is hidden first and shown again from the callback only if no rows return.
        hideEmptyView();
        scheduleManager.getInviteList(LSScheduleInviteHandleStatus.Pending, type, new Consumer<List<LSScheduleInviteItem>>() {
            @Override
            public void accept(List<LSScheduleInviteItem> baseInviteItems) throws Exception {
                // Clearing first means a null or empty response leaves the list empty and shows
                // the empty state.
                scheduleItems.clear();
                if(baseInviteItems != null && baseInviteItems.size() > 0){
                    scheduleItems.addAll(baseInviteItems);
                }

                if (scheduleItems.size() == 0) {
                    showEmptyState();
                }

                stopRefreshing();
                adapter.notifyDataSetChanged();
                // After each completed load, the unread count is reloaded from the shared
                // ScheduleInviteUnreadManager instance.
                ScheduleInviteUnreadManager.peekInstance().loadMainUnreadNum();
            }
        });
    }

    private void showEmptyState() {
        // Skipped when no activity is attached, because the message string comes from the
        // activity's resources.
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

        // Retries with the current filter, not the default one.
        beginRefresh();
        loadPendingSchedules(sendFlagType);
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        beginRefresh();
        loadPendingSchedules(sendFlagType);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // typeSelectorView is already inflated, because onCreateView runs before
        // onActivityCreated.
        typeTextView = (TextView)typeSelectorView.findViewById(R.id.tv_type);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        refreshRecyclerView.getRecyclerView().setLayoutManager(mLayoutManager);

        adapter = new PendingAdapter(getContext(), scheduleItems);
        adapter.setOnEventListener(this);
        refreshRecyclerView.setAdapter(adapter);

        int side = DisplayUtil.dip2px(mActivity, 1);;
        int center = DisplayUtil.dip2px(mActivity, 0);
        SpacingDecoration spacingDecoration = new SpacingDecoration(center, side, true);
        refreshRecyclerView.getRecyclerView().addItemDecoration(spacingDecoration);

        // The loaders and onAcceptClicked use this manager. It exists before onResume's first
        // refreshList.
        scheduleManager = new ScheduleInviteManager(LSScheduleInviteType.Unknow);

        // The selector goes above the list before its popup listeners are attached.
        addTopView(typeSelectorView);
        setupTypeSelector();

        refreshRecyclerView.getSwipeRefreshLayout().setEnableLoadMore(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Inflated against the container but not attached to it. This lets addTopView and the
        // PopupWindow take ownership of the views.
        typeSelectorView = inflater.inflate(R.layout.view_schedule_ooo_list_type_selector, container, false);
        pendingTypeListView = inflater.inflate(R.layout.view_schedule_ooo_pending_list_type_list, container, false);

        tag = PendingFragment.class.getSimpleName();
        Log.d(tag, "onCreateView");
        return view;
    }

    @Override
    public void onItemClicked(LSScheduleInviteItem item) {
        ScheduleOOODetailActivity.launch(mActivity, item.scheduleId, item.anchorInfo.anchorId, item.anchorInfo.nickName, item.anchorInfo.avatarImg);
    }

    @Override
    public void onPullDownToRefresh() {
        // Reloads with the current filter without calling refreshList, so the label and ticks stay
        // as they are.
        super.onPullDownToRefresh();

        loadPendingSchedules(sendFlagType);
    }

    @Override
    protected void onReVisible() {
        super.onReVisible();

        // Goes through refreshList, so the label and ticks are re-synced along with the reload.
        refreshList();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume re-syncs the label and ticks with sendFlagType and reloads the pending list.
        refreshList();
    }

    @Override
    public void onAcceptClicked(final LSScheduleInviteItem item) {
        //接受邀约
        scheduleManager.acceptInvite(item.scheduleId, item.duration, new Consumer<ResponseResult>(){
            @Override
            public void accept(ResponseResult response) throws Exception {
                // On success, only the toast depends on an attached activity. The pending list is
                // reloaded with the current filter in either case.
                if (response.success){
                    if (getActivity() != null){
                        ToastUtil.showToast(getActivity(), getResources().getString(R.string.schedule_invite_accept_success_tips));}
                        loadPendingSchedules(sendFlagType);
                    } else {
                    Log.i("Jagger" , "LiveChatTalkActivity doAcceptSchedule onAcceptScheduleInvite:" + response.errorMessage);
                        // Failures do not reload the list. Already-accepted, already-declined and
                        // any unmatched code show the server's message. The two no-credit codes
                        // open the credit purchase dialog with the anchor's id, avatar and name.
                        // The not-read code opens a mail tip dialog built from refId and the
                        // anchor's name.
                        if (IntToEnumUtils.intToHttpErrorType(response.errorCode) ==
                                HttpLccErrType.HTTP_LCC_ERR_SCHEDULE_HAS_ACCEPTED) {
                            ToastUtil.showToast(mActivity, response.errorMessage);
                        } else if (IntToEnumUtils.intToHttpErrorType(response.errorCode) ==
                                HttpLccErrType.HTTP_LCC_ERR_SCHEDULE_HAS_DECLINED) {
                            ToastUtil.showToast(mActivity, response.errorMessage);
                        } else if (IntToEnumUtils.intToHttpErrorType(response.errorCode) ==
                                HttpLccErrType.HTTP_LCC_ERR_NO_CREDIT ||
                                IntToEnumUtils.intToHttpErrorType(response.errorCode) ==
                                        HttpLccErrType.HTTP_LCC_ERR_SCHEDULE_NO_CREDIT) {
                            ScheduleDurationDisplay.showCreditsPurchaseDialog(mActivity,
                                    item.anchorInfo.anchorId,
                                    item.anchorInfo.avatarImg,
                                    item.anchorInfo.nickName, false);
                        } else if (IntToEnumUtils.intToHttpErrorType(response.errorCode) ==
                                HttpLccErrType.HTTP_LCC_ERR_SCHEDULE_NO_READ_BEFORE) {
                            //发送邮件后再接受邀约
                            ScheduleMailDialogHelper mailDialogHelper = new ScheduleMailDialogHelper(mActivity,
                                    item.refId, item.anchorInfo.nickName);
                            mailDialogHelper.showMailTipDialog(response.errorMessage);
                        }
                        else {
                            ToastUtil.showToast(mActivity, response.errorMessage);
                        }
                    }
                }
        });
    }

    @Override
    public void onViewClicked(LSScheduleInviteItem item) {
        // Opens the same detail screen as a row tap, with the same arguments.
        ScheduleOOODetailActivity.launch(mActivity, item.scheduleId, item.anchorInfo.anchorId, item.anchorInfo.nickName, item.anchorInfo.avatarImg);
    }
}
